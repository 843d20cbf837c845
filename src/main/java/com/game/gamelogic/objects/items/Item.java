/*
 * Assigns fixed integer ids to item kinds and maps item names read as text onto those ids, so the
 * rest of the game can switch on plain ints.
 */
package com.game.gamelogic.objects.items;

public class Item {
	public static final int NONE = -1;
	public static final int COIN = 0;
	public static final int HEART = 1;
	public static final int SHIELD = 2;
	public static final int STAR = 3;
	public static final int BULLET = 4;
	public static final int GOLDEN_HEART = 5;
	public static final int DOUBLE_COIN = 6;
	public static final int MAGNET = 7;
	public static final int INVINCIBLE = 8;
	public static final int TRIPLE_JUMP = 9;
	public static final int FREEZE_TIME = 10;
	public static final int HEART_BUNDLE = 11;
	public static final int PLAYER_TIRED = 12;

	/**
	 * Matching is exact and case-sensitive, except that invincible accepts both capitalizations.
	 * Any other string yields -1, the NONE value. A null argument throws NullPointerException from
	 * the string switch.
	 */
	public static int getItemID(String item) {
		int itemId = -1;
		switch (item) {
			case "Coin":
				itemId = 0;
				break;
			case "Heart":
				itemId = 1;
				break;
			case "Shield":
				itemId = 2;
				break;
			case "Star":
				itemId = 3;
				break;
			case "Bullet":
				itemId = 4;
				break;
			case "GoldenHeart":
				itemId = 5;
				break;
			case "DoubleCoin":
				itemId = 6;
				break;
			case "Magnet":
				itemId = 7;
				break;
			case "Invincible":
			case "invincible":
				itemId = 8;
				break;
			case "TripleJump":
				itemId = 9;
				break;
			case "FreezeTime":
				itemId = 10;
				break;
			case "PlayerTired":
				itemId = 12;
				break;
		}

		return itemId;
	}
}
