/*
 * Reads tuning values for the game from the platform's key–value store, each getter asking
 * GameApp.getPlatform() for one key and supplying a built-in default. The boss HP, boss behavior
 * and play time getters first look the key up in a static ObjectMap of default JSON strings, so a
 * missing remote value falls back to that table and then to a hard-coded number. The JSON-based
 * getters pick the entry whose field name matches the current profile's userSkillEvaluate,
 * compared without case, so their result depends on the session profile being loaded before the
 * call.
 */
package app.config;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import app.core.GameApp;

public abstract class GameConfig {

	public static boolean isItemTvEnabled() {
		return Boolean.parseBoolean(GameApp.getPlatform().getString("enableItemTV", "true"));
	}

	/**
	 * Default per-level boss HP keyed by level; each value maps a skill label to HP, e.g.
	 * getBossHP(15) for a "pro" profile yields 3 when the platform holds no override.
	 */
	public static final ObjectMap bossHpConfig = new ObjectMap() {
		{
			put("v3_getBossHP_7", "{\"noob\":1,\"normal\":2,\"pro\":2}");
			put("v3_getBossHP_15", "{\"noob\":2,\"normal\":2,\"pro\":3}");
			put("v3_getBossHP_22", "{\"noob\":2,\"normal\":3,\"pro\":4}");
			put("v3_getBossHP_30", "{\"noob\":2,\"normal\":3,\"pro\":4}");
			put("v3_getBossHP_37", "{\"noob\":3,\"normal\":3,\"pro\":4}");
			put("v3_getBossHP_45", "{\"noob\":3,\"normal\":4,\"pro\":5}");
			put("v3_getBossHP_52", "{\"noob\":4,\"normal\":4,\"pro\":5}");
			put("v3_getBossHP_60", "{\"noob\":4,\"normal\":5,\"pro\":5}");
		}
	};

	/**
	 * Default boss behavior JSON for levels 15 and 30 only; other levels get an empty string from
	 * getBossBehavior.
	 */
	public static final ObjectMap behaviorBossConfig = new ObjectMap() {
		{
			put("v3_getBehaviorBoss_15", "{\"Behavior_1\":25,\"Behavior_2\":10}");
			put("v3_getBehaviorBoss_30", "{\"Behavior_1\":40,\"Behavior_2\":10}");
		}
	};
	
	/**
	 * Holds no entries, so getPlayTime falls back to "{}" unless the platform supplies the key.
	 */
	public static final ObjectMap playTimeConfig = new ObjectMap() {
	};

	public static String getBossBehavior(int level) {
		String key = "v3_getBehaviorBoss_" + level;
		// The string is returned unparsed; a level with no platform value and no table entry gives
		// "".
		String result = GameApp.getPlatform().getString(key, (String) behaviorBossConfig.get(key, ""));
		return result;
	}
	

	public static int getBossHP(int level) {
		String key = "v3_getBossHP_" + level;
		// With neither a platform value nor a table entry, "{}" parses to an empty object, the
		// loop never runs and the result is 5.
		String result = GameApp.getPlatform().getString(key, (String) bossHpConfig.get(key, "{}"));
		int hp = 5;
		try {
			JsonValue json = new JsonReader().parse(result);
			for (JsonValue v : json) {
				// A null userSkillEvaluate throws here and is caught below, returning 5 like a
				// parse failure.
				if (GameApp.getSession().profile.userSkillEvaluate.equalsIgnoreCase(v.name)) {
					hp = v.asInt();
					GameApp.getPlatform().log("get boss hp success: " + hp);
					return hp;
				}
			}
		} catch (Exception e) {
			GameApp.getPlatform().log("getBoss HP: " + e.getMessage());
			// hp is still 5 here, because any successful assignment returns at once.
			return hp;
		}

		GameApp.getPlatform().log("get default boss HP: " + 5);
		return 5;
	}

	public static int getBulletBuyCount() {
		return GameApp.getPlatform().getInt("bulletBuy", 10);
	}

	public static int getBulletCollectCount() {
		return GameApp.getPlatform().getInt("bulletCollect", 5);
	}

	public static int getCoinAds() {
		return GameApp.getPlatform().getInt("coinAds", 500);
	}

	public static int getCoinCollect() {
		return GameApp.getPlatform().getInt("coinCollect", 1);
	}

	public static String getExtraItemObject(int level) {
		return GameApp.getPlatform().getString("getExtraItemObject_" + level, "[]");
	}

	public static int getHeartBundle() {
		return GameApp.getPlatform().getInt("heartBundle", 4);
	}

	public static int getLayoutConfig() {
		return GameApp.getPlatform().getInt("getLayoutConfig", 1);
	}
	

	public static int getPlayTime(int level) {
		String key = "v2_playTime_" + level;
		// Because playTimeConfig is empty, a level without a platform value parses "{}" and
		// returns 200.
		String result = GameApp.getPlatform().getString(key, (String) playTimeConfig.get(key, "{}"));
		int time = 200;
		try {
			JsonValue json = new JsonReader().parse(result);
			for (JsonValue v : json) {
				if (GameApp.getSession().profile.userSkillEvaluate.equalsIgnoreCase(v.name)) {
					time = v.asInt();
					GameApp.getPlatform().log("get play time success: " + time);
					return time;
				}
			}
			return 200;
		} catch (Exception e) {
			GameApp.getPlatform().log("get play time: " + e.getMessage());
			return time;
		}
	}

	public static int getReviveGoldenHeart() {
		return GameApp.getPlatform().getInt("getReviveGoldenHeart", 2);
	}

	public static int getScoreKillEnemy() {
		return GameApp.getPlatform().getInt("scoreKillEnemy", 100);
	}

	public static int getStartHP() {
		// No built-in table backs this key, so a missing value or a profile whose skill label has
		// no field gives 1.
		String result = GameApp.getPlatform().getString("v2_startHP", "{}");
		int hp = 1;
		try {
			JsonValue json = new JsonReader().parse(result);
			for (JsonValue v : json) {
				if (GameApp.getSession().profile.userSkillEvaluate.equalsIgnoreCase(v.name)) {
					hp = v.asInt();
					GameApp.getPlatform().log("get boss hp success: " + hp);
					return hp;
				}
			}
			return 1;
		} catch (Exception e) {
			GameApp.getPlatform().log("getBoss HP: " + e.getMessage());
			return hp;
		}
	}

	public static float getLoadingStage2Time() {
		return GameApp.getPlatform().getInt("getTimeLoadingStage2", 2000);
	}

	public static float getZoomMapScale() {
		// An unparsable string throws NumberFormatException to the caller; nothing here catches
		// it.
		return Float.parseFloat(GameApp.getPlatform().getString("getZoomMapScl", "1.1"));
	}

	public static int getLevelRestartFullscreenCount() {
		return GameApp.getPlatform().getInt("levelRestartShowFullscreen", 5);
	}

	public static int getLevelShowRate() {
		return GameApp.getPlatform().getInt("levelShowRate", 6);
	}

	public static int getLevelToShowFullscreen() {
		return GameApp.getPlatform().getInt("levelToShowFullscreen", 1);
	}

	public static String getLostCastleDifficulty() {
		// Default is an array of four score ranges starting at 0, 200, 400 and 600, each with
		// easy, normal and hard weights that add up to 100.
		return GameApp.getPlatform().getString("lostCastleDifficult",
				"[\n  {\n    \"start\": 0,\n    \"end\": 200,\n    \"easy\": 100,\n    \"normal\": 0,\n    \"hard\": 0\n  },\n  {\n    \"start\": 200,\n    \"end\": 400,\n    \"easy\": 50,\n    \"normal\": 50,\n    \"hard\": 0\n  },\n  {\n    \"start\": 400,\n    \"end\": 600,\n    \"easy\": 0,\n    \"normal\": 100,\n    \"hard\": 0\n  },\n  {\n    \"start\": 600,\n    \"end\": -1,\n    \"easy\": 0,\n    \"normal\": 0,\n    \"hard\": 100\n  }\n]");
	}

	public static boolean isPopupItemTv() {
		return Boolean.parseBoolean(GameApp.getPlatform().getString("popupItemTV", "false"));
	}

	public static boolean isShowBtnReplay() {
		return Boolean.parseBoolean(GameApp.getPlatform().getString("showBtnReplay", "false"));
	}

	public static boolean isShowNativeFailed() {
		return Boolean.parseBoolean(GameApp.getPlatform().getString("showNativeFailed", "false"));
	}

	public static int getUnlockLostCastle() {
		return GameApp.getPlatform().getInt("unlockLostCastle", 10);
	}
}
