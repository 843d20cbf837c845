package com.game.gamelogic.model;

/**
 * One leaderboard row, as shown and overtaken during an infinity run.
 */
public class LdbData {
	public int rank;
	public int score;
	public int avtId;
	public String name;
	public boolean isMe;

	public LdbData(int rank, int score, int avtId, String name, boolean isMe) {
		this.rank = rank;
		this.score = score;
		this.avtId = avtId;
		this.name = name;
		this.isMe = isMe;
	}
}
