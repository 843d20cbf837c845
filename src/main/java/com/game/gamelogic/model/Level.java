/*
 * Loads a map and wires up touch handling for one session. The numbered constructor picks a map
 * from the level number. The no-argument constructor picks a random endless-mode map. Both add a
 * stage listener that turns a touch into map coordinates and calls objectHit on any GameObject
 * under it. Both also reset the player spawn to (0, 0) and set the starting hearts.
 */
package com.game.gamelogic.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.core.object.GameObject;

import app.core.GameApp;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;

import util.ScreenSize;

public class Level {
	public Level(int levelNumber) {
		int levelPerBg = 15;
		// Fifteen levels share each background. For level 17, bgN is 16/15+1 = 2 and the index is
		// 17-(30-15) = 2, giving "Map_2_2". Level 15 stays on background 1 as "Map_1_15".
		int bgN = (levelNumber - 1) / levelPerBg + 1;
		String mapName = "Map_" + bgN + "_" + ((levelNumber) - (levelPerBg * bgN - levelPerBg));

		System.out.println("init level: " + mapName);
		map.load(mapName, ScreenSize.width(), ScreenSize.height());

		InputListener listener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchPos.set(x, y);
				float t = ScreenSize.height();
				// Stage coordinates have y pointing up, but Viewport.unproject expects screen
				// coordinates with y pointing down. Flipping against the screen height bridges the
				// two before scaling.
				touchPos.y = t - touchPos.y;
				touchPos.scl(GameApp.scale);
				// unproject converts the scaled screen point into world coordinates, so hitLayer
				// tests against map positions.
				touchPos = map.getViewport().unproject(touchPos);

				Actor actor = GameMap.getRenderer().hitLayer(touchPos.x, touchPos.y);
				if (actor instanceof GameObject)
					((GameObject) actor).objectHit();

				return true;
			}

		};
		ScreenSize.getStage().addListener(listener);
		LevelController.setPlayerSpawn(0, 0);
		GameApp.getSession().playData.heart = GameConfig.getStartHP();
	}

	/**
	 * Separate from the heart count set in the constructors. Stays 3 unless setMaxHP changes it.
	 */
	private int maxHP = 3;
	public float startX, startY;
	/**
	 * Field initializers run before either constructor body, so map already exists when the
	 * constructors call load.
	 */
	GameMap map = new GameMap();

	/**
	 * Static, so every Level instance and its listener share this one vector.
	 */
	static Vector2 touchPos = new Vector2();

	/**
	 * 进入无尽模式
	 */
	public Level () {
		// MathUtils.random(1, 10) includes both ends, so the name ranges from "InfinityBase_1" to
		// "InfinityBase_10".
		String mapName= "infinity/InfinityBase" + "_" + MathUtils.random(1,10);
		LevelController.mapInfos.add(MapInfo.of(1, mapName));
		map.load(mapName, ScreenSize.width(), ScreenSize.height());
		InputListener listener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchPos.set(x, y);
				float t = ScreenSize.height();
				touchPos.y = t - touchPos.y;
				touchPos.scl(GameApp.scale);
				touchPos = map.getViewport().unproject(touchPos);

				Actor actor = GameMap.getRenderer().hitLayer(touchPos.x, touchPos.y);
				if (actor instanceof GameObject)
					((GameObject) actor).objectHit();

				return true;
			}

		};
		ScreenSize.getStage().addListener(listener);
		LevelController.setPlayerSpawn(0, 0);
		// Endless mode starts with a single heart, instead of GameConfig.getStartHP() used for
		// numbered levels.
		GameApp.getSession().playData.heart = 1;
		
	}
	


	public void dispose() {
		map.clearLayers();
	}

	public GameMap getMap() {
		return map;
	}

	public int getMaxHP() {
		return maxHP;
	}

	public void setLevelStartPoint(float x, float y) {
		this.startX = x;
		this.startY = y;
	}

	public void setMaxHP(int maxHP) {
		this.maxHP = maxHP;
	}

	int levelPerBg = 15;

	
}
