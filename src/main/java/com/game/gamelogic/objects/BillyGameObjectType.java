/*
 * Registers every pooled game object kind as an enum constant holding a lookup name, a skeleton
 * flag, a pool capacity and the Java class to instantiate. Each constant's constructor passes its
 * class and capacity to ObjectPool.get while the enum class is initialized, so first touching any
 * constant makes that call for all of them in declaration order. Callers resolve a constant from a
 * class with getByClassType or from the name string with getByName, and then read its settings
 * through the GameObjectType getters.
 */
package com.game.gamelogic.objects;

import com.core.object.GameObjectType;
import com.game.gamelogic.objects.enemies.Bat;
import com.game.gamelogic.objects.enemies.BoxRock;
import com.game.gamelogic.objects.enemies.CactusTrap;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.enemies.CarnivorousFish;
import com.game.gamelogic.objects.enemies.Crab;
import com.game.gamelogic.objects.enemies.Eagle;
import com.game.gamelogic.objects.enemies.Frog;
import com.game.gamelogic.objects.enemies.GeckoV2;
import com.game.gamelogic.objects.enemies.GhostFly;
import com.game.gamelogic.objects.enemies.LadyBug;
import com.game.gamelogic.objects.enemies.MagmaHorizontal;
import com.game.gamelogic.objects.enemies.MagmaInfinityMode;
import com.game.gamelogic.objects.enemies.MagmaVertical;
import com.game.gamelogic.objects.enemies.Mosquito;
import com.game.gamelogic.objects.enemies.MosquitoHerd;
import com.game.gamelogic.objects.enemies.Mummy;
import com.game.gamelogic.objects.enemies.MushRoom;
import com.game.gamelogic.objects.enemies.Penguin;
import com.game.gamelogic.objects.enemies.Plant;
import com.game.gamelogic.objects.enemies.PoisonousFlowers;
import com.game.gamelogic.objects.enemies.PolarBear;
import com.game.gamelogic.objects.enemies.RockTrap;
import com.game.gamelogic.objects.enemies.SawBlade;
import com.game.gamelogic.objects.enemies.Slime;
import com.game.gamelogic.objects.enemies.SlimeRed;
import com.game.gamelogic.objects.enemies.Snake;
import com.game.gamelogic.objects.enemies.Snell;
import com.game.gamelogic.objects.enemies.SnowOwl;
import com.game.gamelogic.objects.enemies.SnowTurtle;
import com.game.gamelogic.objects.enemies.SnowWorm;
import com.game.gamelogic.objects.enemies.Spider;
import com.game.gamelogic.objects.enemies.SpikeTrap;
import com.game.gamelogic.objects.enemies.TurtleRock;
import com.game.gamelogic.objects.enemies.Vulture;
import com.game.gamelogic.objects.enemies.Worm;
import com.game.gamelogic.objects.enemies.WormGreen;
import com.game.gamelogic.objects.enemies.boss.BossFishMini;
import com.game.gamelogic.objects.enemies.boss.BossFrog;
import com.game.gamelogic.objects.enemies.boss.BossFrogMini;
import com.game.gamelogic.objects.enemies.boss.BossLadyBug;
import com.game.gamelogic.objects.enemies.boss.BossLadyBugMini;
import com.game.gamelogic.objects.enemies.boss.BossMushRoom;
import com.game.gamelogic.objects.enemies.boss.BossMushRoomMini;
import com.game.gamelogic.objects.enemies.boss.BossPharaon;
import com.game.gamelogic.objects.enemies.boss.BossPharaonMini;
import com.game.gamelogic.objects.enemies.boss.BossRock;
import com.game.gamelogic.objects.enemies.boss.BossRockMini;
import com.game.gamelogic.objects.enemies.boss.BossSatan;
import com.game.gamelogic.objects.enemies.boss.BossSnowGolem;
import com.game.gamelogic.objects.enemies.boss.BossSnowGolemMini;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.AdsItem;
import com.game.gamelogic.objects.mapobject.Boat;
import com.game.gamelogic.objects.mapobject.BossTrigger;
import com.game.gamelogic.objects.mapobject.Brick;
import com.game.gamelogic.objects.mapobject.BrickItem;
import com.game.gamelogic.objects.mapobject.BrickPiece;
import com.game.gamelogic.objects.mapobject.Finish;
import com.game.gamelogic.objects.mapobject.FireJump;
import com.game.gamelogic.objects.mapobject.FirePin;
import com.game.gamelogic.objects.mapobject.Gate;
import com.game.gamelogic.objects.mapobject.GroundDead;
import com.game.gamelogic.objects.mapobject.HiddenTrigger;
import com.game.gamelogic.objects.mapobject.NPCShop;
import com.game.gamelogic.objects.mapobject.PlantDecorate;
import com.game.gamelogic.objects.mapobject.SpawnItem;
import com.game.gamelogic.objects.mapobject.Springs;
import com.game.gamelogic.objects.mapobject.TutorialPoint;
import com.game.gamelogic.objects.platform.FallPlatform;
import com.game.gamelogic.objects.platform.FallResetPlatform;
import com.game.gamelogic.objects.platform.MovePlatform;
import com.game.gamelogic.objects.platform.Platform;
import com.game.gamelogic.objects.weapons.Bullet;
import com.game.gamelogic.objects.weapons.CannonFireBall;
import com.game.gamelogic.objects.weapons.FireBall;
import com.game.gamelogic.objects.weapons.FireSatan;
import com.game.gamelogic.objects.weapons.FrogBall;
import com.game.gamelogic.objects.weapons.FrogCannonBullet;
import com.game.gamelogic.objects.weapons.FrogClapper;
import com.game.gamelogic.objects.weapons.HandBones;
import com.game.gamelogic.objects.weapons.IceSpikeGolem;
import com.game.gamelogic.objects.weapons.LazeSatan;
import com.game.gamelogic.objects.weapons.MeteoriteSatan;
import com.game.gamelogic.objects.weapons.MushRoomBall;
import com.game.gamelogic.objects.weapons.SkullSatan;
import com.game.gamelogic.objects.weapons.SnakeBall;
import com.game.gamelogic.objects.weapons.SnowBallBoss;
import com.game.gamelogic.objects.weapons.SnowBallBossMini;
import com.game.gamelogic.objects.weapons.WindPharaon;

import app.util.ObjectPool;

/**
 * Each constant lists its arguments as name, skeleton flag, pool capacity and class. This differs
 * from the field declaration order, so take care not to swap the boolean second argument and the
 * int third argument when adding an entry.
 */
public enum BillyGameObjectType implements GameObjectType {
    /**
     * The player is the only entry here that pairs a capacity of 1 with the skeleton flag set.
     */
    PLAYER("Player", true, 1, Player.class),

    FIREBALL("FireBall", false, 10, FireBall.class),
    BULLET("Bullet", false, 10, Bullet.class),
    MUSHROOMBALL("MushRoomBall", false, 10, MushRoomBall.class),
    HANDBONES("HandBones", false, 10, HandBones.class),
    SNAKEBALL("SnakeBall", true, 10, SnakeBall.class),
    WINDPHARAON("WindPharaon", true, 10, WindPharaon.class),
    CANNONFIREBALL("CannonFireBall", true, 10, CannonFireBall.class),
    SKULLSATAN("SkullSatan", false, 20, SkullSatan.class),
    FIRESATAN("FireSatan", true, 20, FireSatan.class),
    /**
     * At 100, this is the largest capacity among the weapon entries; the others use 5, 10 or 20.
     */
    METEORITESATAN("MeteoriteSatan", false, 100, MeteoriteSatan.class),
    LAZESATAN("LazeSatan", false, 10, LazeSatan.class),
    FROGBALL("FrogBall", true, 5, FrogBall.class),
    FROGCLAPPER("FrogClapper", false, 5, FrogClapper.class),
    FROGCANNONBULLET("FrogCannonBullet", false, 5, FrogCannonBullet.class),
    SNOWBALLBOSS("SnowBallBoss", false, 5, SnowBallBoss.class),
    SNOWBALLBOSSMINI("SnowBallBossMini", false, 5, SnowBallBossMini.class),
    ICESPIKEGOLEM("IceSpikeGolem", true, 5, IceSpikeGolem.class),

    MUSHROOM("MushRoom", false, 10, MushRoom.class),
    TURTLEROCK("TurtleRock", false, 10, TurtleRock.class),
    EAGLE("Eagle", false, 10, Eagle.class),
    VULTURE("Vulture", false, 10, Vulture.class),
    SPIDER("Spider", true, 10, Spider.class),
    SLIME("Slime", false, 10, Slime.class),
    SNELL("Snell", false, 10, Snell.class),
    PLANT("Plant", false, 10, Plant.class),
    LADYBUG("LadyBug", true, 10, LadyBug.class),
    BAT("Bat", true, 10, Bat.class),
    BOXROCK("BoxRock", false, 10, BoxRock.class),
    SNAKE("Snake", false, 10, Snake.class),
    MUMMY("Mummy", false, 10, Mummy.class),

    ROCKTRAP("RockTrap", false, 10, RockTrap.class),
    FIREPIN("FirePin", false, 10, FirePin.class),
    FIREJUMP("FireJump", false, 10, FireJump.class),
    /**
     * The lookup name differs from the constant identifier. getByName("MagmaHorizontal") returns
     * MAGMA, while getByName("MAGMA") returns null.
     */
    MAGMA("MagmaHorizontal", false, 1, MagmaHorizontal.class),
    MAGMAVERTICAL("MagmaVertical", false, 1, MagmaVertical.class),
    MAGMAINFINITY("MagmaInfinityMode", false, 1, MagmaInfinityMode.class),
    CANNON("Cannon", false, 10, Cannon.class),
    SPIKETRAP("SpikeTrap", true, 10, SpikeTrap.class),

    SLIMERED("SlimeRed", false, 10, SlimeRed.class),
    CRAB("Crab", false, 10, Crab.class),
    GHOSTFLY("GhostFly", false, 10, GhostFly.class),
    WORM("Worm", false, 10, Worm.class),
    CARNIVOROUSFISH("CarnivorousFish", false, 10, CarnivorousFish.class),
    CACTUSTRAP("CactusTrap", false, 10, CactusTrap.class),
    /**
     * GECKO and GECKOV2 share GeckoV2.class, so getByClassType(GeckoV2.class) always returns GECKO
     * because it comes first. GECKOV2 is reachable only by its name or directly, and
     * ObjectPool.get receives GeckoV2.class twice, with 10 each time.
     */
    GECKO("Gecko", false, 10, GeckoV2.class),
    GECKOV2("GeckoV2", false, 10, GeckoV2.class),
    FROG("Frog", false, 10, Frog.class),
    MOSQUITO("Mosquito", false, 10, Mosquito.class),
    MOSQUITOHERD("MosquitoHerd", false, 10, MosquitoHerd.class),
    POISONOUSFLOWERS("PoisonousFlowers", false, 10, PoisonousFlowers.class),
    WORMGREEN("WormGreen", false, 10, WormGreen.class),
    SNOWOWL("SnowOwl", true, 10, SnowOwl.class),
    POLARBEAR("PolarBear", true, 10, PolarBear.class),
    SNOWWORM("SnowWorm", true, 10, SnowWorm.class),
    SNOWTURTLE("SnowTurtle", true, 10, SnowTurtle.class),
    PENGUIN("Penguin", true, 10, Penguin.class),

    BOSSMUSHROOM("BossMushRoom", false, 10, BossMushRoom.class),
    BOSSMUSHROOMMINI("BossMushRoomMini", false, 10, BossMushRoomMini.class),
    BOSSLADYBUG("BossLadyBug", false, 10, BossLadyBug.class),
    BOSSLADYBUGMINI("BossLadyBugMini", false, 10, BossLadyBugMini.class),
    BOSSROCK("BossRock", false, 10, BossRock.class),
    BOSSROCKMINI("BossRockMini", false, 10, BossRockMini.class),
    BOSSPHARAONMINI("BossPharaonMini", false, 10, BossPharaonMini.class),
    BOSSPHARAON("BossPharaon", false, 10, BossPharaon.class),
    BOSSFISHMINI("BossFishMini", false, 10, BossFishMini.class),
    BOSSSATAN("BossSatan", false, 10, BossSatan.class),
    BOSSFROG("BossFrog", false, 10, BossFrog.class),
    BOSSFROGMINI("BossFrogMini", false, 10, BossFrogMini.class),
    BOSSSNOWGOLEM("BossSnowGolem", true, 10, BossSnowGolem.class),
    BOSSSNOWGOLEMMINI("BossSnowGolemMini", true, 10, BossSnowGolemMini.class),

    /**
     * At 100, this is the largest capacity among the map and item entries.
     */
    SPAWNITEM("SpawnItem", true, 100, SpawnItem.class),
    MAGNET("Magnet", false, 1, Magnet.class),

    BRICKPIECE("BrickPiece", false, 20, BrickPiece.class),
    BRICK("Brick", true, 20, Brick.class),
    BRICKITEM("BrickItem", true, 20, BrickItem.class),
    PLATFORM("Platform", false, 50, Platform.class),
    MOVEPLATFORM("MovePlatform", false, 50, MovePlatform.class),
    FALLPLATFORM("FallPlatform", false, 50, FallPlatform.class),
    FALLRESETPLATFORM("FallResetPlatform", false, 50, FallResetPlatform.class),
    GROUNDDEAD("GroundDead", false, 20, GroundDead.class),

    /**
     * Name lookups must use the class-style string "NPCShop", not "Shop".
     */
    SHOP("NPCShop", false, 5, NPCShop.class),
    ADSITEM("AdsItem", false, 5, AdsItem.class),
    SPRING("Springs", false, 5, Springs.class),
    BOSSTRIGGER("BossTrigger", false, 1, BossTrigger.class),
    GATE("Gate", false, 1, Gate.class),
    FINISH("Finish", true, 1, Finish.class),
    TUTORIAL("TutorialPoint", false, 10, TutorialPoint.class),
    SAWBLADE("SawBlade", true, 10, SawBlade.class),
    PLANTDECORATE("PlantDecorate", true, 50, PlantDecorate.class),
    HIDDENTRIGGER("HiddenTrigger", false, 10, HiddenTrigger.class),
    BOAT("Boat", false, 10, Boat.class);

    /**
     * This is the lookup string returned by getName and matched by getByName. It is separate from
     * Enum.name(): SPRING.getName() is "Springs", while SPRING.name() is "SPRING".
     */
    String name;
    /**
     * This is the pool capacity passed to ObjectPool.get and reported by getPoolMaxSize.
     */
    int max;
    /**
     * getByClassType matches this with equals, so a subclass of a registered class does not
     * resolve to its parent's entry.
     */
    Class classType;
    boolean useSkeleton;

    /**
     * This runs inside the enum's static initialization. If ObjectPool.get throws here, the error
     * surfaces as ExceptionInInitializerError on the first use of any constant.
     */
    private <T> BillyGameObjectType(String n, boolean useSkel, int m, Class<T> t) {
        name = n;
        max = m;
        classType = t;
        useSkeleton = useSkel;
        // The returned value is not kept. The call happens once per constant when the enum is
        // initialized.
        ObjectPool.get(t, m);
    }

    /**
     * Scans values() in declaration order and returns the first entry whose class is exactly
     * classT. A null or unregistered class matches nothing, so the result is null.
     */
    public static BillyGameObjectType getByClassType(Class classT) {
        for (BillyGameObjectType e : BillyGameObjectType.values()) {
            if (e.classType.equals(classT)) return e;
        }
        return null;
    }

    /**
     * Compares the name strings with case-sensitive equals. getByName("Springs") gives SPRING,
     * "SPRING" gives null, and a null argument gives null because equals(null) is false.
     */
    public static BillyGameObjectType getByName(String nameT) {
        for (BillyGameObjectType e : BillyGameObjectType.values()) {
            if (e.getName().equals(nameT)) return e;
        }
        return null;
    }


    @Override
    public Class getClassType() {
        return classType;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the third constructor argument, for example 50 for PLATFORM.
     */
    @Override
    public int getPoolMaxSize() {
        return max;
    }

    /**
     * Returns the second constructor argument, for example true for SNOWOWL through PENGUIN and
     * for both snow golem bosses.
     */
    @Override
    public boolean isUseSkeleton() {
        return useSkeleton;
    }
}
