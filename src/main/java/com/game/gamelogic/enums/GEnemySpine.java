/*
 * Maps each enemy kind to four values: a display name, a Spine skeleton name, a skin name and the
 * game object type it spawns as. Callers can start from a constant and read its fields through the
 * getters. They can also start from a display name and resolve it with getByName. No constant
 * changes after construction, so the table is fixed at class load.
 */
package com.game.gamelogic.enums;

import com.game.gamelogic.objects.BillyGameObjectType;

public enum GEnemySpine {

	/**
	 * The second argument selects the Spine skeleton. An empty third argument means no particular
	 * skin is named for that enemy.
	 */
	mushroom("Mushroom", "Map01_E1", "", BillyGameObjectType.MUSHROOM),
	turtlerock("TurtleRock", "Map03_E1", "", BillyGameObjectType.TURTLEROCK),
	eagle("Eagle", "Map03_E3", "", BillyGameObjectType.EAGLE),
	vulture("Vulture", "Map04_E3", "", BillyGameObjectType.VULTURE),
	spider("Spider", "Map02_E2", "", BillyGameObjectType.SPIDER),
	slime("Slime", "Map01_E3", "", BillyGameObjectType.SLIME),
	snell("Snell", "Map01_E4", "", BillyGameObjectType.SNELL),
	plant("Plant", "Map01_E2", "", BillyGameObjectType.PLANT),
	ladybug("LadyBug", "Map02_E3", "", BillyGameObjectType.LADYBUG),
	bat("Bat", "Map02_E1", "", BillyGameObjectType.BAT),
	boxrock("BoxRock", "Map03_E2", "", BillyGameObjectType.BOXROCK),
	snake("Snake", "Map04_E1", "", BillyGameObjectType.SNAKE),
	mummy("Mummy", "Map04_E2", "", BillyGameObjectType.MUMMY),
	cactustrap("CactusTrap", "Map04_Trap", "", BillyGameObjectType.CACTUSTRAP),

	slimered("SlimeRed", "Map5_E1", "", BillyGameObjectType.SLIMERED),
	crab("Crab", "Map05_E2", "", BillyGameObjectType.CRAB),
	
	ghostfly("GhostFly", "Map5_E4", "", BillyGameObjectType.GHOSTFLY),
	worm("Worm", "Map05_E5", "", BillyGameObjectType.WORM),
	carnivorousfish("CarnivorousFish", "Map05_E6", "", BillyGameObjectType.CARNIVOROUSFISH),

	frog("Frog", "Map06_E1", "", BillyGameObjectType.FROG),
	/**
	 * getByName("WormGreen") returns this constant, because lookup matches the first argument
	 * rather than the constant's own identifier.
	 */
	worm_blue("WormGreen", "Map06_E2", "", BillyGameObjectType.WORMGREEN),
	gecko("Gecko", "Map06_E3", "", BillyGameObjectType.GECKO),
	/**
	 * Shares the skeleton "Map06_E3" with gecko and differs only in its game object type. mosquito
	 * and mosquitoherd pair up the same way on "Map06_E4".
	 */
	geckov2("GeckoV2", "Map06_E3", "", BillyGameObjectType.GECKOV2),
	mosquito("Mosquito", "Map06_E4", "", BillyGameObjectType.MOSQUITO),
	mosquitoherd("MosquitoHerd", "Map06_E4", "", BillyGameObjectType.MOSQUITOHERD),
	poisonousflowers("PoisonousFlowers", "Map06_Trap", "", BillyGameObjectType.POISONOUSFLOWERS),

	polarbear("PolarBear", "Map07_E1", "", BillyGameObjectType.POLARBEAR),
	snowworm("SnowWorm", "Map07_E2", "", BillyGameObjectType.SNOWWORM),
	snowturtle("SnowTurtle", "Map07_E3", "", BillyGameObjectType.SNOWTURTLE),
	snowowl("SnowOwl", "Map07_E4", "", BillyGameObjectType.SNOWOWL),
	penguin("Penguin", "Map07_E5", "", BillyGameObjectType.PENGUIN),

	/**
	 * Uses the skeleton "object" instead of a per-map enemy skeleton.
	 */
	cannonfireball("CannonFireball", "object", "", BillyGameObjectType.CANNONFIREBALL),

	/**
	 * The two boss1 entries share one skeleton and are told apart only by their skins, "02" and
	 * "01". The boss2 pair works the same way.
	 */
	bossmushroom("Boss_MushRoom", "boss1", "02", BillyGameObjectType.BOSSMUSHROOM),
	bossmushroommini("Boss_MushRoomMini", "boss1", "01", BillyGameObjectType.BOSSMUSHROOMMINI),
	bossladybug("Boss_LadyBug", "boss2", "boss2", BillyGameObjectType.BOSSLADYBUG),
	bossladybugmini("Boss_LadyBugMini", "boss2", "boss2_mini", BillyGameObjectType.BOSSLADYBUGMINI),
	bossrock("Boss_Rock", "boss_rock", "", BillyGameObjectType.BOSSROCK),
	bossrockmini("Boss_RockMini", "boss_minirock", "", BillyGameObjectType.BOSSROCKMINI),
	bosspharaon("Boss_Pharaon", "Map04_bigB", "", BillyGameObjectType.BOSSPHARAON),
	bosspharaonmini("Boss_PharaonMini", "Map04_miniB", "", BillyGameObjectType.BOSSPHARAONMINI),
	bossfishmini("Boss_FishMini", "Map5_MiniB", "", BillyGameObjectType.BOSSFISHMINI),
	bosssatan("Boss_Satan", "Map5_Boss", "", BillyGameObjectType.BOSSSATAN),
	bossfrog("Boss_Frog", "Map06_BB", "", BillyGameObjectType.BOSSFROG),
	bossfrogmini("Boss_FrogMini", "Map06_SB", "", BillyGameObjectType.BOSSFROGMINI),
	bosssnowgolem("Boss_SnowGolem", "Map07_BB", "", BillyGameObjectType.BOSSSNOWGOLEM),
	bosssnowgolemmini("Boss_SnowGolemMini", "Map07_SB", "", BillyGameObjectType.BOSSSNOWGOLEMMINI),
	;

	/**
	 * getName returns this display string, which differs from Enum.name(). For example,
	 * bossmushroom.getName() is "Boss_MushRoom", while name() is "bossmushroom".
	 */
	private final String name;
	private final String spineName;
	private final String spineSkin;
	private final BillyGameObjectType gameObjectType;

	private GEnemySpine(String name, String spineName, String spineSkin, BillyGameObjectType gameObjectType) {
		this.name = name;
		this.spineName = spineName;
		this.spineSkin = spineSkin;
		this.gameObjectType = gameObjectType;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose display name equals the
	 * argument exactly, case included. So "Boss_MushRoom" finds bossmushroom, but "bossmushroom"
	 * returns null. A null argument throws NullPointerException, because equals is called on it.
	 */
	public static GEnemySpine getByName(String name) {
		for (GEnemySpine t : values())
			if (name.equals(t.getName()))
				return t;
		return null;
	}

	public BillyGameObjectType getGameObjectType() {
		return gameObjectType;
	}

	public String getName() {
		return name;
	}

	public String getSpineName() {
		return spineName;
	}

	public String getSpineSkin() {
		return spineSkin;
	}
	
}
