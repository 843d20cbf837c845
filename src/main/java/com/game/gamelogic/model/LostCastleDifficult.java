package com.game.gamelogic.model;

/**
 * One height band of the lost-castle difficulty table, with the chance in percent of each chunk
 * difficulty. An end of -1 leaves the band open upward.
 */
public class LostCastleDifficult {
	public int start;
	public int end;
	public float easyPc;
	public float normalPc;
	public float hardPc;
}
