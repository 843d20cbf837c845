package com.game.gamelogic.model;

/**
 * A one-time pickup placed in a level, saved with the profile so it stays taken once claimed.
 */
public class DisposableItems {
	public int levelFind;
	public int levelId;
	public int requiredLevel;
	public int entityId;
	public boolean claimed;

	/**
	 * For Json, which reads saved items back.
	 */
	public DisposableItems() {
	}

	public DisposableItems(int levelFind, int levelId, int requiredLevel, int entityId) {
		this.levelFind = levelFind;
		this.levelId = levelId;
		this.requiredLevel = requiredLevel;
		this.entityId = entityId;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public void setClaimed(boolean claimed) {
		this.claimed = claimed;
	}
}
