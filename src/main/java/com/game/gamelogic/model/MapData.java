/*
 * Pairs a background map name with its bounding rectangle. toString prints both fields.
 */
package com.game.gamelogic.model;

import com.badlogic.gdx.math.Rectangle;

public class MapData {
	public MapData(String mapName,Rectangle bounds) {
		this.bgMap = mapName;
		this.bounds = bounds;
	}
	public String bgMap;
	public Rectangle bounds;
	@Override
	public String toString() {
		return "MapData{" +
				"bgMap='" + bgMap + '\'' +
				", bounds=" + bounds +
				'}';
	}
}
