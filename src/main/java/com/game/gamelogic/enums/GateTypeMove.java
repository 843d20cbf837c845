package com.game.gamelogic.enums;

/**
 * The way the player walks through a gate.
 */
public enum GateTypeMove {
	DOWN, LEFT, RIGHT
}
