/*
 * Lists the effect states a creature can carry, with NONE meaning no effect.
 */
package com.game.gamelogic.enums;

public enum CreatureEffectType {
	NONE,
	IMMORTAL,
	INVINCIBLE,
	HARMLESS,
	ENEMY_RED,
}
