package com.game.gamelogic.model;

/**
 * One infinity-mode chunk: the tile row it starts at and its map name.
 */
public class MapInfo {
	public int height;
	public String map;

	public static MapInfo of(int height, String map) {
		MapInfo info = new MapInfo();
		info.height = height;
		info.map = map;
		return info;
	}
}
