/*
 * Runs a single level through shared static state. startLevel or startInfinityLevel first resets
 * the per-level collections and flags. It then reads the area rectangles from the Tiled map
 * properties, creates a new Box2D world and walks the map's object layers to build ground bodies,
 * platforms, items, enemies and gates, after which respawnPlayer places the player. Each update
 * steps the world, releases one queued item, refreshes underwater dead zones and finishes any
 * pending boss respawn; in INFINITY_H mode it also tracks the climbed height and streams in
 * further map chunks, stacked upward by mapOffsetY. updateCamera eases the camera toward
 * cameraTarget, clamps it to the current area and scrolls the background. Gate transitions and the
 * boss intro run as actions on the player or boss, so they advance over several frames; a level
 * must be started before update or updateCamera is called.
 */
package app.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.objects.TiledMapTileMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Queue;
import com.core.action.exAction.GSimpleAction;
import com.core.object.GameObject;
import com.game.Logger;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.enums.GateTypeMove;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.model.LdbData;
import com.game.gamelogic.model.Level;
import com.game.gamelogic.model.LostCastleDifficult;
import com.game.gamelogic.model.MapData;
import com.game.gamelogic.model.MapInfo;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.BoundingBoss;
import com.game.gamelogic.objects.BoundingInfinityMode;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.EnemyPipe;
import com.game.gamelogic.objects.enemies.Magma;
import com.game.gamelogic.objects.enemies.MagmaHorizontal;
import com.game.gamelogic.objects.enemies.MagmaInfinityMode;
import com.game.gamelogic.objects.enemies.MagmaVertical;
import com.game.gamelogic.objects.enemies.RockTrap;
import com.game.gamelogic.objects.enemies.SawBlade;
import com.game.gamelogic.objects.enemies.Spider;
import com.game.gamelogic.objects.enemies.SpikeTrap;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.items.Item;
import com.game.gamelogic.objects.items.ItemDef;
import com.game.gamelogic.objects.mapobject.AdsItem;
import com.game.gamelogic.objects.mapobject.Boat;
import com.game.gamelogic.objects.mapobject.BossTrigger;
import com.game.gamelogic.objects.mapobject.Brick;
import com.game.gamelogic.objects.mapobject.BrickItem;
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
import com.game.gamelogic.objects.platform.MovePlatform;
import com.game.gamelogic.objects.platform.Platform;

import app.core.GameApp;

import app.home.PlayScreen;

import app.popup.InfinityModeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import effects.Effect;

import app.util.CloudBackground;
import app.util.MovePath;
import util.ScreenSize;
import app.util.ScrollingBackground;
import app.util.SoundPlayer;

/**
 * Controller class for the game levels.
 * This class acts as a central hub for managing the state of the current level,
 * including entities like the player, enemies, boss, and world physics.
 * It provides static access to various game components and handles level transitions,
 * state updates, and object management.
 */
public abstract class LevelController {

    /**
     * The Box2D world instance for the current level.
     */
    static World world;

    /**
     * Renderer for visualizing Box2D debug shapes.
     */
    static Box2DDebugRenderer debugRenderer;

    /**
     * The game map for the current level.
     */
    static GameMap gameMap;

    /**
     * The player character instance.
     */
    static Player player;

    /**
     * The boss character instance (if present in the level).
     */
    static Boss boss;

    /**
     * The magma hazard instance (if present).
     */
    static GameObject magma;

    /**
     * Checks if a boss is currently active in the level.
     *
     * @return true if the boss is active, false otherwise.
     */
    public static boolean isBossActive() {
        // spawnBoss sets boss and update clears it while handling a boss respawn, so this turns
        // false as soon as that teardown runs, even though a new boss may be spawned again later.
        return boss != null;
    }

    /**
     * The Play Screen (main game session).
     */
    static PlayScreen session;

    /**
     * The NPC Shop object instance.
     */
    static GameObject shopObject;

    /**
     * Current game mode (e.g., NORMAL, INFINITY).
     */
    public static GameMode mode;

    /**
     * Flag indicating if the level is currently paused.
     */
    static boolean paused;

    /**
     * Maximum height reached in Infinity Mode.
     */
    public static int maxHeight = 0;


    /**
     * Game modes available in the application.
     */
    public enum GameMode {
        /**
         * INFINITY_H makes update track the climbed height and leaves vertical clamping off in
         * updateCamera; NORMAL clamps the camera on both axes to the current area.
         */
        NORMAL, INFINITY_H
    }

    /**
     * Camera position from the previous camera update.
     */
    static Vector2 cameraCenter = new Vector2();


    /**
     * The ID of the current level.
     */
    public static int levelId = 1;

    /**
     * The current level instance.
     */
    public static Level level;


    /**
     * Name of the current background (based on area).
     */
    public static String backgroundName;

    /**
     * Spawn index, set to 4 when the player layer is loaded.
     */
    public static int spawnIndex;

    /**
     * Current index of the game area.
     */
    public static int areaIndex = 0;

    /**
     * Map of areas in the current level, keyed by area name.
     */
    static HashMap areas = new HashMap();

    /**
     * Bounding box for the rendered camera view.
     */
    static Rectangle cameraBounds;

    /**
     * Flag indicating if the camera position is locked.
     */
    static boolean cameraLocked;

    /**
     * List of bounding boxes for the boss arena.
     */
    static Array bossBounds = new Array();

    /**
     * List of bounding objects for Infinity Mode.
     */
    static Array infinityBounds = new Array();

    /**
     * List of gates in the current level.
     */
    static Array gates = new Array();

    /**
     * List of checkpoints in the current level.
     */
    static Array checkpoints = new Array();

    /**
     * List of checkpoints specifically for the boss level.
     */
    static Array bossCheckpoints = new Array();

    /**
     * List of game objects removed when the area changes.
     */
    static Array mapObjects = new Array();

    /**
     * List of boss trigger areas.
     */
    static Array bossTriggers = new Array();

    /**
     * List of advertisement item objects.
     */
    static Array adsItems = new Array();

    /**
     * Dead zones marked as under water; updated every step.
     */
    static Array underwaterDead = new Array();

    /**
     * Position where the player spawns (or respawns).
     */
    static Vector2 playerSpawn = new Vector2();

    /**
     * Stack of camera points used for respawn locations or camera scrolling targets.
     */
    static Array cameraPoints = new Array() {
        { this.add(new Vector2()); this.add(new Vector2()); }
    };

    /**
     * Background actor (parallax scrolling background).
     */
    static ScrollingBackground backgroundActor;

    /**
     * Cloud background actor.
     */
    static CloudBackground cloudActor;

    /**
     * The actor that the camera is currently following (usually the player).
     */
    static Actor cameraTarget;

    /**
     * Flag indicating if triple jump ability is enabled for the player.
     */
    static boolean tripleJump;

    /**
     * Number of stars placed in the level.
     */
    static int starCount;

    /**
     * Flag indicating if the boss respawn has been triggered.
     */
    static boolean bossRespawn = false;

    /**
     * MapObject reference used to spawn the boss.
     */
    static MapObject bossSpawnObject;

    /**
     * Scratch position used while placing map objects.
     */
    static Vector2 spawnPos = new Vector2();

    /**
     * Queue of items to be spawned on the map.
     */
    private static Queue itemQueue;

    /**
     * Calculated difference between camera target and current position.
     */
    static Vector2 cameraDelta = new Vector2();

    /**
     * Camera position at the start of a camera update.
     */
    static Vector2 cameraPosition = new Vector2();

    /**
     * Current width of the map.
     */
    static int mapWidth;

    /**
     * Current height of the map.
     */
    static int mapHeight;

    /**
     * Loaded Infinity Mode chunks with their height offsets.
     */
    public static ArrayList mapInfos = new ArrayList<>();

    /**
     * List of difficulty settings for different map sections in Infinity Mode.
     */
    public static ArrayList difficulties = new ArrayList<>();

    /**
     * Start index, set to 44 when Infinity Mode starts.
     */
    static int startIndex = 1;

    /**
     * Temporary array of actors to be removed from the stage.
     */
    static Array actorsToRemove = new Array();

    /**
     * Height offset, in tiles, where the next Infinity Mode chunk is placed.
     */
    static int mapOffsetY = 0;

    /**
     * Checks if the player is currently using triple jump ability.
     *
     * @return true if triple jump is active.
     */
    public static boolean isTripleJump() {
        // Reset to false at the start of either level mode; applyBoosts turns it on for boost key
        // 9, and nothing here turns it off again before the next start.
        return tripleJump;
    }

    /**
     * Timer for score updates.
     */
    static float scoreTimer = 0;

    /**
     * Counter checked before submitting leaderboard scores.
     */
    public static int ldbCooldown = 0;

    /**
     * Current coin combo count.
     */
    public static int comboCount = 0;

    /**
     * Time in milliseconds of the last combo hit.
     */
    public static long lastHitTime = 0L;

    /**
     * Updates the Box2D physics world for a fixed time step.
     *
     * @param delta Time elapsed since the last frame.
     */
    public static void update(float delta) {
        // Pausing only skips the physics step; the queued item spawn, underwater dead-zone updates
        // and boss-respawn handling below still run on every call. The 6 and 2 are Box2D's
        // velocity and position iteration counts, and the step length is the delta passed in.
        if (!paused)
            world.step(delta, 6, 2);

        // At most one queued item leaves the queue per call, so several drops queued in the same
        // frame appear over the following frames rather than together.
        spawnQueuedItems();

        // Only Dead objects flagged UnderWater in a normal level map are put in this list; dead
        // zones built for infinity chunks are never added to it.
        for (Object v : underwaterDead) {
            GroundDead dead = (GroundDead) v;
            dead.update();
        }

        // respawnBoss raises this flag during respawnPlayer, and the teardown happens here on the
        // next update; lowering the flag first makes it run exactly once per request.
        if (bossRespawn) {
            bossRespawn = false;
            // Clearing boss before updateMusic makes the music fall back to the invincible or area
            // track, and makes isBossActive report false from here on.
            boss = null;
            updateMusic();
            // Pushing (0,0) copies the current front camera point into the back slot and zeroes
            // the front, so getRespawnPoint then returns what was the front point before this
            // call.
            pushCameraPoint(0, 0);
            GameApp.getViewport().callHandler("hudPlayHandler", "showBossHealthBar", 0, Boolean.FALSE);

            // Bounds are popped rather than iterated, so bossBounds ends empty and a later
            // spawnBossBounds starts the arena from nothing.
            while (bossBounds.notEmpty()) {
                BoundingBoss bound = (BoundingBoss) bossBounds.pop();
                bound.removeObjectWhenRespawn();
            }
            // Every gate recorded while loading the Gate layer is re-enabled and the list is then
            // emptied; within this class gates are only filled during layer loading, so a later
            // boss respawn before the next level start finds none.
            for (Object v : gates) {
                Gate gate = (Gate) v;
                gate.setEnable(true);
            }
            gates.clear();
        }

        // Height tracking, chunk streaming and the leaderboard checks run only in INFINITY_H mode,
        // after the physics step and item spawn above.
        if (mode == GameMode.INFINITY_H) {
            updateHeightProgress(delta);
        }
    }

    /* ------------------ GameObject Getters & Checks ------------------ */

    /**
     * Gets the current player instance.
     *
     * @return The Player object.
     */
    public static Player getPlayer() {
        return player;
    }

    /**
     * Gets the boss trigger areas.
     *
     * @return The boss triggers.
     */
    public static Array getBossTriggers() {
        // Returns the live array, so callers see the triggers added while loading layers and the
        // emptying done by removeBossTriggers.
        return bossTriggers;
    }

    /*------------------GATE -------------*/
    private static final float speedGate = 0.4f;
    /**
     * Seconds accumulated by whichever gate phase is running; each phase resets it to 0 when it
     * reaches 1, which hands a zeroed counter to the next phase.
     */
    static float progressGate = 0f;

    /**
     * Initiates the entry sequence into a gate.
     */
    public static void enterGate() {
        // Without a body there is no velocity to drive, so the call does nothing; the same holds
        // when the player is not currently at a gate.
        if (getPlayer().getBody() == null) return;

        Gate gate = getPlayer().getCurGate();
        if (gate == null) return;

        // The gate is marked as in use and the player is detached from the gate and ground and
        // locked; on this path the only unlock is setLock(false) at the end of updateGateExit.
        gate.setInGate(true);
        getPlayer().onGate(null);
        getPlayer().onGround(false);
        getPlayer().setLock(true);
        SoundPlayer.play("downcellar.mp3");
        System.out.println("goto gate: " + gate.area);
        // One vector is shared by the enter and exit actions: updateGateEnter zeroes its axes as
        // the player lines up, then overwrites it with the exit velocity before handing it to the
        // exit action.
        Vector2 velocityGate = new Vector2();

        // Speed is 1.5 on each axis. For a DOWN gate the player slides down and toward the gate's
        // x, e.g. standing right of it gives (-1.5, -1.5). For RIGHT and LEFT gates the horizontal
        // sign follows the gate direction and the vertical sign heads toward gate y + 1. Any other
        // move type leaves the vector at zero.
        if (gate.getTypeMove() == GateTypeMove.DOWN) {
            if (player.getPosition().x > gate.getPosition().x) {
                velocityGate.set(-1.5f, -1.5f);
            } else velocityGate.set(1.5f, -1.5f);
        } else if (gate.getTypeMove() == GateTypeMove.RIGHT) {
            if (player.getPosition().y > gate.getPosition().y + 1) {
                velocityGate.set(1.5f, -1.5f);
            } else velocityGate.set(1.5f, 1.5f);
        } else if (gate.getTypeMove() == GateTypeMove.LEFT) {
            if (player.getPosition().y > gate.getPosition().y + 1) {
                velocityGate.set(-1.5f, -1.5f);
            } else velocityGate.set(-1.5f, 1.5f);
        }

        // The body turns kinematic, so Box2D stops applying gravity and contact responses to it,
        // and the simple action drives it each frame until updateGateEnter reports completion by
        // returning true.
        getPlayer().addAction(
            Actions.parallel(
                ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody),
                GSimpleAction.simpleAction((delta, actor) -> {
                    // Passes a heightOffset of 1, matching the gate y + 1 line chosen above, and
                    // an exit velocity of 1.5 upward once the player is through.
                    return updateGateEnter(gate, velocityGate, 1, 1.5f, delta, actor);
                })
            )
        );
    }

    /**
     * Updates the player's movement while exiting a gate.
     *
     * @param gate         The gate object.
     * @param velocityGate The target velocity vector.
     * @param deltaTime    Time elapsed.
     * @param actor        The actor moving through the gate.
     * @return true when the movement is complete, false otherwise.
     */
    private static boolean updateGateExit(Gate gate, Vector2 velocityGate, float deltaTime, Actor actor) {
        // Side gates keep the exit velocity for one second of accumulated delta; any other gate
        // type sets progress straight to 1, so its exit finishes on its first frame.
        if (gate.getTypeMove() == GateTypeMove.LEFT || gate.getTypeMove() == GateTypeMove.RIGHT) {
            progressGate += deltaTime;
        } else {
            progressGate = 1;
        }
        // On the final frame the body is switched back to dynamic while still carrying this
        // velocity, so gravity takes over from that speed.
        player.getBody().setLinearVelocity(velocityGate);
        if (progressGate >= 1f) {
            progressGate = 0f;
            getPlayer().getBody().setType(BodyDef.BodyType.DynamicBody);
            getPlayer().setLock(false);
            setCameraTarget(getPlayer());
            getPlayer().changeAnimation("idle", true);
            // The exit position becomes the respawn point; x is truncated to a whole unit, e.g.
            // 12.8 becomes 12, while y is kept exact.
            setPlayerSpawn((int) player.getPosition().x, player.getPosition().y);
            return true;
        }
        return false;
    }

    /**
     * Updates the player's movement while entering a gate.
     *
     * @param gate                   The gate object.
     * @param velocityGate           The target velocity vector.
     * @param heightOffset           Vertical offset adjustment.
     * @param velocityExitY          Vertical velocity setting for exit.
     * @param deltaTime              Time elapsed.
     * @param actor                  The actor moving through the gate.
     * @return true when the transition is complete, false otherwise.
     */
    private static boolean updateGateEnter(Gate gate, Vector2 velocityGate, float heightOffset, float velocityExitY, float deltaTime, Actor actor) {
        // For a DOWN gate horizontal motion stops once the player is within 0.1 of the gate's x,
        // leaving only the downward 1.5.
        if (gate.getTypeMove() == GateTypeMove.DOWN) {
            if (Math.abs(player.getPosition().x - gate.getPosition().x) < 0.1f) {
                velocityGate.x = 0;
            }
        } else if (gate.getTypeMove() == GateTypeMove.LEFT || gate.getTypeMove() == GateTypeMove.RIGHT) {
            // deltaY is the gap to gate y + heightOffset; with heightOffset 1, a gate at y 4 and
            // the player at 5.05, the gap 0.05 is under 0.1 and vertical motion stops.
            float deltaY = player.getPosition().y - (gate.getPosition().y + heightOffset);
            // Side gates change the sprite scale while the player passes: Y scale drops by 0.4 per
            // second, and X scale moves by +0.4 per second for LEFT and -0.4 for RIGHT, so after
            // one second a RIGHT entry from scale 1 reaches 0.6 on both axes.
            float scale = player.getScaleX();
            if (gate.getTypeMove() == GateTypeMove.LEFT)
                scale += deltaTime * speedGate;
            else scale -= deltaTime * speedGate;

            player.setScale(scale, player.getScaleY() - deltaTime * speedGate);

            if (Math.abs(deltaY) < 0.1f) {
                velocityGate.y = 0;
            }
        }
        player.getBody().setLinearVelocity(velocityGate);
        // Entry always lasts until one second of delta has accumulated, whether or not the player
        // has finished lining up with the gate.
        progressGate += deltaTime;
        if (progressGate >= 1f) {
            // switchArea swaps camera bounds, background and music and removes the map objects of
            // the area being left before the player is moved, so the placement below lands in the
            // new area.
            switchArea(gate.area);
            player.setScale(1);
            // Gate spawn points store y counted from the top of the map, so it is flipped as
            // mapHeight - posSpawn.y; on a 40-row map a spawn y of 10 puts the player at 30. The
            // camera jumps there directly instead of easing over.
            getPlayer().setPhysicsPosition(gate.posSpawn.x, mapHeight - gate.posSpawn.y);
            gameMap.getCamera().position.set(gate.posSpawn.x, mapHeight - gate.posSpawn.y,0);
            // The shared vector becomes (0, velocityExitY), an upward push, and the exit phase is
            // queued as a new action while this one reports completion.
            velocityGate.set(0, velocityExitY);
            progressGate = 0f;
            getPlayer().addAction(GSimpleAction.simpleAction((delta, ac) -> {
                return updateGateExit(gate, velocityGate, delta, ac);
            }));
            return true;
        }
        return false;
    }

    /* ------------------ Level Setup & Loading ------------------ */

    /**
     * Starts a new level session.
     * Initializes the world, player, map, and game state.
     *
     * @param level   The ID of the level to load.
     * @param session The play screen instance.
     */
    public static void startLevel(int level, PlayScreen session) {
        // Every per-level collection and flag is reset before anything is loaded, because all of
        // this state is static and would otherwise carry over from the previous level.
        tripleJump = false;
        LevelController.session = session;
        starCount = 0;
        magma = null;
        boss = null;
        bossSpawnObject = null;
        paused = false;
        checkpoints.clear();
        bossCheckpoints.clear();
        mapObjects.clear();
        gates.clear();
        adsItems.clear();
        bossTriggers.clear();
        underwaterDead.clear();
        bossBounds.clear();
        infinityBounds.clear();
        // A zero spawn makes respawnPlayer fall back to the level start point read from the Player
        // layer.
        playerSpawn.set(0, 0);
        // Load level data
        LevelController.level = new Level(level);
        // The HP cap starts at 5; boost key 11 in applyBoosts can replace it with the heart bundle
        // value from GameConfig.
        LevelController.level.setMaxHP(5); // Normal mode HP
        GameApp.getViewport().callHandler("hudPlayHandler", "maxHP", 5, Boolean.TRUE);

        // initMap reads the areas and switches to the starting one, which loads background and
        // music; it runs before the new world is created, so it must not create bodies.
        LevelController.initMap(LevelController.level.getMap());

        // The previous world is disposed only after the map switch, which also destroys every body
        // from the previous level; the new world has a gravity of 25 units per second squared
        // downward.
        if (world != null) world.dispose();
        world = new World(new Vector2(0, -25f), true);
        world.setContactListener(new PhysicsContactListener());
        debugRenderer = new Box2DDebugRenderer();

        if (LevelController.player != null) {
            LevelController.player.resetActiveItem();
            LevelController.player.clearEffectType();
        }

        // Loads all object layers into the new world and then places the player, so both need the
        // world created just above.
        initPlayerCheckpoint();

        // Hearts come from the session's play data and are pushed to the HUD, independent of the
        // max HP set above.
        setHeart(GameApp.getSession().playData.heart);
        GameApp.getViewport().callHandler("hudPlayHandler", "updateLevel", level, null);
        GameApp.getViewport().callHandler("hudPlayHandler", "showBossHealthBar", 0, Boolean.FALSE);

        // A fresh queue drops any items still pending from the previous level; it must exist
        // before the first update, since spawnQueuedItems reads it without a null check.
        itemQueue = new Queue();
        // starCount was accumulated while loading from Star spawns, bricks whose WhatItem is 3 and
        // enemies whose DropItem starts with 3; a count other than three is only logged.
        if (starCount != 3) Gdx.app.error("Init", "Star not enough: " + starCount);

        // Adding zero bullets only pushes the current bullet count to the HUD.
        addBullets(0);
        setCameraTarget(LevelController.player);
        // The camera is placed on the player at once, so the first updateCamera eases from here
        // rather than from the previous level's position.
        getGameMap().getCamera().position.set(LevelController.player.getPosition().x, LevelController.player.getPosition().y, 0);
        System.out.println("world cam: " + getGameMap().getCamera().position);
        GameApp.getViewport().callHandler("shopInGameHandler", "reset", 0, null);
    }

    /**
     * Mirrors startLevel, but also resets the climbed height, the chunk list and the difficulty
     * table, and builds the base level with loadMap so mapOffsetY begins at the base map's height.
     * After the player is placed it schedules the infinity side bounds and appends the first
     * random chunk above the base map.
     */
    public static void startInfinityLevel(PlayScreen session) {
        tripleJump = false;
        LevelController.session = session;
        starCount = 0;
        LevelController.maxHeight = 0;
        magma = null;
        boss = null;
        bossSpawnObject = null;
        paused = false;
        checkpoints.clear();
        bossCheckpoints.clear();
        mapObjects.clear();
        gates.clear();
        adsItems.clear();
        bossTriggers.clear();
        underwaterDead.clear();
        bossBounds.clear();
        infinityBounds.clear();
        LevelController.mapInfos.clear();

        difficulties.clear();
        playerSpawn.set(0, 0);
        // Load level data
        LevelController.level = new Level();
        LevelController.level.setMaxHP(5);
        GameApp.getViewport().callHandler("hudPlayHandler", "maxHP", 5, Boolean.TRUE);

        // loadMap, unlike initMap, also seeds mapOffsetY, which decides where the first chunk is
        // stacked.
        LevelController.loadMap(LevelController.level.getMap());

        if (world != null) world.dispose();
        world = new World(new Vector2(0, -25f), true);
        world.setContactListener(new PhysicsContactListener());
        debugRenderer = new Box2DDebugRenderer();

        if (LevelController.player != null)
            LevelController.player.resetActiveItem();

        initPlayerCheckpoint();

        setHeart(GameApp.getSession().playData.heart);
        GameApp.getViewport().callHandler("hudPlayHandler", "updateLevel", 18, null);
        GameApp.getViewport().callHandler("hudPlayHandler", "showBossHealthBar", 0, Boolean.FALSE);

        itemQueue = new Queue();
        addBullets(0);
        setCameraTarget(LevelController.player);
        getGameMap().getCamera().position.set(player.getPosition().x, player.getPosition().y, 0);
        System.out.println("world cam: " + getGameMap().getCamera().position);
        GameApp.getViewport().callHandler("shopInGameHandler", "reset", 0, null);
        LevelController.startIndex = 44;
        // Bounds creation is posted to run on a later frame, while the first chunk below is loaded
        // immediately in this call.
        spawnInfinityBounds();
        // loadNextInfinityMap first removes actors more than 20 units below maxHeight; with
        // maxHeight just reset to 0 that only affects actors below y -20.
        loadNextInfinityMap();
    }

    /**
     * Initializes player position and loads checkpoint data.
     */
    private static void initPlayerCheckpoint() {
        // Layer objects must exist before respawnPlayer, which uses the start point from the
        // Player layer and restores any recorded checkpoints.
        initLayerObjects();
        System.out.println("checkpoint at init");
        // false selects the normal spawn path rather than the boss respawn.
        respawnPlayer(false);
    }

    /**
     * Property keys in path order: shorter names first, then by name, so Point2 comes before
     * Point10. MapProperties alone gives its keys in hash order.
     */
    private static Iterator<String> sortedKeys(MapProperties properties) {
        Array<String> keys = new Array<>();
        for (Iterator<String> it = properties.getKeys(); it.hasNext(); )
            keys.add(it.next());
        // Keys of equal length fall back to String.compareTo, so Point3 precedes Point7; keys with
        // other names, such as Time, are mixed into the order and callers skip them by checking
        // for Point.
        keys.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        // The iterator walks a new array of the keys, so callers read properties in this fixed
        // order.
        return keys.iterator();
    }

    /**
     * Loads a map from TMX data.
     *
     * @param map The GameMap instance to load.
     */
    public static void initMap(GameMap map) {
        // Area entries are map properties whose key starts with area, each a comma list of x, y,
        // width, height and background name; e.g. 0,0,60,20,cave gives camera bounds 60 by 20
        // tiles from the origin and background cave.
        LevelController.gameMap = map;
        LevelController.areas.clear();
        TiledMap tiledMap = map.getMap();
        // Width and height are in tiles; mapHeight is used later to flip y values that the map
        // measures from the top.
        mapWidth = (int) tiledMap.getProperties().get("width", Integer.class);
        mapHeight = (int) tiledMap.getProperties().get("height", Integer.class);

        Iterator<String> iter = tiledMap.getProperties().getKeys();

        while (iter.hasNext()) {
            String key = iter.next();
            // Every matching property is parsed; fewer than five comma fields throws
            // ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException.
            if (key.startsWith("area")) {
                String[] data = tiledMap.getProperties().get(key, String.class).split(",");
                Rectangle bounds = new Rectangle(Float.parseFloat(data[0]), Float.parseFloat(data[1]), Float.parseFloat(data[2]), Float.parseFloat(data[3]));
                String bgMap = data[4];
                MapData mapData = new MapData(bgMap, bounds);
                LevelController.areas.put(key, mapData);
            }
        }
        // areaIndex defaults to 0, so a level starts in area0; the key must exist, because
        // switchArea dereferences the looked-up MapData directly.
        LevelController.switchArea("area" + areaIndex);
    }

    /**
     * Loads the base map of Infinity Mode; the next chunk starts above it.
     *
     * @param map The GameMap instance to load.
     */
    public static void loadMap(GameMap map) {
        // Same area parsing as initMap; the difference is that mapOffsetY starts at the base map's
        // height, so the first infinity chunk sits directly above it.
        LevelController.gameMap = map;
        LevelController.areas.clear();
        TiledMap tiledMap = map.getMap();
        mapWidth = (int) tiledMap.getProperties().get("width", Integer.class);
        // e.g. a 30-row base map sets both values to 30, and the first chunk's rows then begin at
        // y 30.
        mapHeight = mapOffsetY = (int) tiledMap.getProperties().get("height", Integer.class);

        Iterator<String> iter = tiledMap.getProperties().getKeys();

        while (iter.hasNext()) {
            String key = iter.next();
            if (key.startsWith("area")) {
                String[] data = tiledMap.getProperties().get(key, String.class).split(",");
                Rectangle bounds = new Rectangle(Float.parseFloat(data[0]), Float.parseFloat(data[1]), Float.parseFloat(data[2]), Float.parseFloat(data[3]));
                String bgMap = data[4];
                MapData mapData = new MapData(bgMap, bounds);
                LevelController.areas.put(key, mapData);
            }
        }
        LevelController.switchArea("area" + areaIndex);
    }

    /**
     * Schedules creation of the Infinity Mode bounds.
     */
    public static void spawnInfinityBounds() {
        // updateMusic runs now; the bound is created through postRunnable, so infinityBounds stays
        // empty until the posted runnables run on a later frame.
        System.out.println("create bound boss");
        updateMusic();
        Gdx.app.postRunnable(() -> createInfinityBound());
    }

    /**
     * Creates the boundary for the infinity mode.
     */
    private static void createInfinityBound() {
        // The bound is built from the current area's MapData and an empty RectangleMapObject;
        // updateCamera then moves it each frame to the camera's y while keeping its own x.
        BoundingInfinityMode bound = new BoundingInfinityMode();
        bound.init(world, (MapData) areas.get("area" + areaIndex), new RectangleMapObject());
        infinityBounds.add(bound);
    }

    /**
     * Loads the next segment of the infinity mode map.
     */
    public static void loadNextInfinityMap() {
        // Actors more than 20 units below maxHeight are disposed before anything new is added, so
        // old chunks' actors leave the stage as the player climbs.
        removeOffscreenActors();
        String mapName = pickInfinityMapName();
        System.out.println("init next map: " + mapName);
        // Chunks are loaded by name from the infinity folder of the data store.
        TiledMap tiledMap = GameApp.getDataStore().loadTiledMap("infinity/" + mapName);

        // mapHeight now holds this chunk's height, replacing the base map's value; the object
        // placement below flips point y values against it.
        mapWidth = (int) tiledMap.getProperties().get("width", Integer.class);
        mapHeight = (int) tiledMap.getProperties().get("height", Integer.class);
        // mapInfos records where each chunk starts, in load order, which updateHeightProgress
        // walks to find the chunk under the player.
        LevelController.mapInfos.add(MapInfo.of(mapOffsetY, mapName));
        // The chunk renders at x 0 and at the current offset, directly above everything loaded so
        // far.
        TileMapRenderer.MapScroll chunk = new TileMapRenderer.MapScroll(tiledMap, 0, mapOffsetY);
        level.getMap().addView(chunk);
        // Objects are placed with the same offset before it advances, so their tile rows line up
        // with the rendered chunk.
        loadInfinityObjects(tiledMap, mapOffsetY);
        // e.g. with a 30-row base map and 20-row chunks, chunks start at rows 30, 50, 70 and so
        // on.
        mapOffsetY += mapHeight;
    }

    /**
     * Selects a random map for infinity mode based on difficulty rules.
     *
     * @return The name of the selected map.
     */
    static String pickInfinityMapName() {
        // The map number is drawn uniformly from 1 to 50 inclusive, so each difficulty needs a
        // chunk file for every number in that range.
        int rand = MathUtils.random(1, 50);
        String fileName = "Easy";
        // The difficulty table is parsed afresh from GameConfig on every pick, replacing the
        // contents of the public difficulties list.
        difficulties.clear();
        JsonReader reader = new JsonReader();
        JsonValue jsonMap = reader.parse(GameConfig.getLostCastleDifficulty());

        for (JsonValue data : jsonMap) {
            LostCastleDifficult item = new LostCastleDifficult();
            item.start = data.getInt("start");
            item.end = data.getInt("end");
            item.easyPc = data.getFloat("easy");
            item.normalPc = data.getFloat("normal");
            item.hardPc = data.getFloat("hard");
            difficulties.add(item);
        }
        // The first row whose range holds maxHeight decides: start is exclusive, end is inclusive
        // and an end of -1 means no upper limit. If no row matches, the name stays Easy.
        for (Object obj : difficulties) {
            LostCastleDifficult diff = (LostCastleDifficult) obj;
            if (maxHeight <= diff.start) {
                continue;
            }
            if (maxHeight > diff.end && diff.end != -1) {
                continue;
            }
            // MathUtils.random(100) gives a float from 0 to 100. The thresholds are cumulative and
            // cast to int: normal is the easy share, hard adds the normal share and end adds the
            // hard share. Shares 50, 30 and 20 give 50, 80 and 100, so a roll of 65 picks Normal;
            // a roll above end moves on to the next matching row.
            float rand2 = MathUtils.random(100);
            int easy = 0;
            int normal = (int) (easy + diff.easyPc);
            int hard = (int) (normal + diff.normalPc);
            int end = (int) (hard + diff.hardPc);
            if (rand2 <= normal) fileName = "Easy";
            else if (rand2 <= hard) fileName = "Normal";
            else if (rand2 <= end) fileName = "Hard";
            else continue;
            break;
        }
        // e.g. a Normal pick with rand 17 gives InfinityNormal_17.
        return "Infinity" + fileName + "_" + rand;
    }

    /**
     * Spawns extra items in the level based on configuration data.
     *
     * @param level The level ID.
     */
    private static void spawnExtraItems(int level) {
        // Entries come from a JSON list in GameConfig for the given level, each with Name, X, Y
        // and Respawn; they are wrapped in a new RectangleMapObject so SpawnItem.init receives the
        // same shape as an item placed in the map.
        JsonReader reader = new JsonReader();
        JsonValue jsonMap = reader.parse(GameConfig.getExtraItemObject(level));

        for (JsonValue data : jsonMap) {
            RectangleMapObject r = new RectangleMapObject();
            r.setName(data.get("Name").asString());
            r.getRectangle().setX(data.get("X").asFloat());
            r.getRectangle().setY(data.get("Y").asFloat());
            r.getProperties().put("Respawn", data.get("Respawn").asBoolean());

            Rectangle rec = r.getRectangle();
            String spName = r.getName();
            float unit = GameMap.unitScale;
            // X and Y are in map pixels with y from the top; with a unitScale of 32 on a 40-row
            // map, (64, 320) becomes (2, 30).
            float x = rec.getX() / unit;
            float y = mapHeight - rec.getY() / unit;

            int id = Item.getItemID(spName);
            // Names that Item.getItemID cannot resolve give a negative id and are skipped.
            if (id < 0) continue;

            SpawnItem item = (SpawnItem) GameObject.createGameObject(BillyGameObjectType.SPAWNITEM);
            item.init(world, r, spName, id);
            item.setPhysicsPosition(x, y);
            gameMap.addActor2(GTileLayer.spawn, item);
        }
    }

    /**
     * Builds one infinity chunk's objects in the shared world, shifting every object up by offsetY
     * tiles. It handles Ground, Line, Platform, Brick, BrickItem, Dead, Spawn and Enemies layers;
     * any other layer in the chunk is ignored.
     */
    public static void loadInfinityObjects(TiledMap chunk, int offsetY) {
        for (MapLayer layer : chunk.getLayers()) {
            Logger.debug("init object " + layer.getName());
            switch (layer.getName()) {
                case "Ground":
                    createGroundBodies(layer, offsetY);
                    break;
                case "Line":
                    createLineBodies(layer, offsetY);
                    break;
                case "Platform":
                    for (MapObject mapObject : layer.getObjects()) {
                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        // Tiled rectangles are in pixels, so the tile offset is scaled by
                        // unitScale first; offsetY 30 with a unitScale of 32 adds 960 pixels. A
                        // new Rectangle is used so the map object's own rectangle is left
                        // unchanged.
                        rectangle = new Rectangle(rectangle.x, rectangle.y + offsetY * gameMap.unitScale, rectangle.width, rectangle.height);
                        // Platforms are centred on their rectangle: 96 by 32 pixels at (64, 960)
                        // with a unitScale of 32 gives (2 + 1.5, 30 + 0.5) = (3.5, 30.5).
                        spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale)
                            .add(rectangle.getWidth() / gameMap.unitScale / 2, rectangle.getHeight() / gameMap.unitScale / 2);

                        Platform platform = null;
                        switch (mapObject.getName()) {
                            case "Platform":
                                platform = (Platform) GameObject.createGameObject(BillyGameObjectType.PLATFORM);
                                break;
                            case "FallPlatform":
                                platform = (Platform) GameObject.createGameObject(BillyGameObjectType.FALLPLATFORM);
                                break;
                            case "MovePlatform":
                                Platform movePlatform = (Platform) GameObject.createGameObject(BillyGameObjectType.MOVEPLATFORM);
                                // For move platforms spawnPos is reset to the rectangle's corner;
                                // it only matters when no Point properties exist, since otherwise
                                // the path's first point sets the start.
                                spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);
                                MovePath movePath = new MovePath();
                                float moveTime = mapObject.getProperties().get("Time", 4f, Float.class);

                                Iterator<String> iter = sortedKeys(mapObject.getProperties());
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key.contains("Point")) {
                                        String[] data = mapObject.getProperties().get(key, String.class).split(",");
                                        // Point values are tile x,y with y from the chunk's top,
                                        // so y becomes mapOffsetY + mapHeight - y, then half the
                                        // platform's size is added in x and subtracted in y to
                                        // centre it. mapOffsetY is still this chunk's base here,
                                        // because loadNextInfinityMap advances it only after this
                                        // call.
                                        movePath.addPoint(new Vector2(Integer.parseInt(data[0]), mapOffsetY + mapHeight - Integer.parseInt(data[1])).add(rectangle.getWidth() / gameMap.unitScale / 2, -rectangle.getHeight() / gameMap.unitScale / 2), moveTime);
                                    }
                                }
                                // Without Point properties the path gets a single point at the
                                // platform's centre with time 1.
                                if (movePath.isEmpty()) {
                                    movePath.addPoint(new Vector2(spawnPos.x + rectangle.getWidth() / gameMap.unitScale / 2, spawnPos.y + rectangle.getHeight() / gameMap.unitScale / 2), 1);
                                }
                                movePlatform.init(world, mapObject);
                                movePlatform.setPhysicsPosition(movePath.getStartPoint().x, movePath.getStartPoint().y);
                                gameMap.addActor2(GTileLayer.ground, movePlatform);
                                ((MovePlatform) movePlatform).setPath(movePath);
                                break;
                            case "FallResetPlatform":
                                platform = (Platform) GameObject.createGameObject(BillyGameObjectType.FALLRESETPLATFORM);
                                break;
                        }
                        // Unknown names, and MovePlatform, which is fully set up inside its own
                        // case, leave platform null and are skipped here.
                        if (platform == null) continue;
                        platform.init(world, mapObject);
                        platform.setPhysicsPosition(spawnPos.x, spawnPos.y);
                        // The chunk's tile offset is passed on to the platform itself as well as
                        // being used for its position.
                        platform.setOffsetY(offsetY);
                        gameMap.addActor2(GTileLayer.ground, platform);
                    }
                    break;
                case "Brick":
                    for (MapObject mapObject : layer.getObjects()) {
                        // Unnamed objects in this layer are skipped.
                        if (mapObject.getName() == null) continue;
                        Brick brick = (Brick) GameObject.createGameObject(BillyGameObjectType.BRICK);
                        brick.init(world, mapObject);
                        // Each brick keeps the chunk's TiledMap rather than the base map.
                        brick.setTiledMap(chunk);

                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        rectangle = new Rectangle(rectangle.x, rectangle.y + offsetY * gameMap.unitScale, rectangle.width, rectangle.height);
                        // Bricks sit at their rectangle's corner plus half a unit on each axis,
                        // i.e. centred on a one-tile cell.
                        brick.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                        gameMap.addActor2(GTileLayer.brick, brick);

                    }
                    break;
                case "BrickItem":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        BrickItem brick = (BrickItem) GameObject.createGameObject(BillyGameObjectType.BRICKITEM);
                        brick.init(world, mapObject);
                        brick.setTiledMap(chunk);

                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        rectangle = new Rectangle(rectangle.x, rectangle.y + offsetY * gameMap.unitScale, rectangle.width, rectangle.height);
                        brick.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                        gameMap.addActor2(GTileLayer.brickitem, brick);
                        // WhatItem 3 is the id that spawnQueuedItems labels Star, so such bricks
                        // count toward starCount; a missing WhatItem reads as -1.
                        int item = mapObject.getProperties().get("WhatItem", -1, Integer.class);
                        if (item == 3) starCount++;
                    }
                    break;
                case "Dead":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        GroundDead dead = (GroundDead) GameObject.createGameObject(BillyGameObjectType.GROUNDDEAD);
                        // Dead zones receive the chunk offset and the world gravity in init;
                        // unlike normal levels, none are added to underwaterDead.
                        dead.init(world, mapObject, offsetY, world.getGravity());
                    }
                    break;
                case "Spawn":
                    for (MapObject mapObject : layer.getObjects()) {
                        String objectType = mapObject.getName();
                        if (objectType == null) continue;

                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        rectangle = new Rectangle(rectangle.x, rectangle.y + offsetY * gameMap.unitScale, rectangle.width, rectangle.height);
                        spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);

                        switch (objectType) {
                            case "Spring":
                                Springs spring = (Springs) GameObject.createGameObject(BillyGameObjectType.SPRING);
                                spring.init(world, mapObject);
                                spring.setPhysicsPosition(spawnPos.x + .5f, spawnPos.y + .5f);
                                gameMap.addActor2(GTileLayer.ground, spring);
                                break;
                            case "Heart":
                            case "HeartBundle":
                            case "Coin":
                            case "Star":
                            case "GoldenHeart":
                            case "invincible":
                            case "Invincible":
                            case "Shield":
                            case "Bullet":
                            case "Magnet":
                            case "TripleJump":
                            case "DoubleCoin":
                            case "FreezeTime":
                                // Star spawns count toward starCount before the disposable check
                                // below, so a claimed star still counts.
                                if (objectType.equals("Star")) {
                                    starCount++;
                                }
                                // Items use the rectangle's corner in tiles, with the chunk offset
                                // already in y, and are not centred.
                                float x = rectangle.getX() / gameMap.unitScale, y = rectangle.getY() / gameMap.unitScale;
                                int id = Item.getItemID(objectType);
                                // Disposable items register their id and whole-tile position with
                                // the profile under levelId; once claimed they are skipped on
                                // later loads.
                                if (mapObject.getProperties().get("Disposable", false, Boolean.class)) {
                                    if (GameApp.getSession().profile.putDisposableItem(levelId, id, (int) x, (int) y).isClaimed()) continue;
                                }
                                SpawnItem spawnItem = (SpawnItem) GameObject.createGameObject(BillyGameObjectType.SPAWNITEM);
                                spawnItem.init(world, mapObject, objectType, id);
                                spawnItem.setPhysicsPosition(x, y);
                                gameMap.addActor2(GTileLayer.spawn, spawnItem);
                                break;
                            case "BossTrigger":
                                BossTrigger b = (BossTrigger) GameObject.createGameObject(BillyGameObjectType.BOSSTRIGGER);
                                b.init(world, mapObject);
                                // Triggers are centred on their rectangle and not added to any
                                // layer; they are reachable only through bossTriggers.
                                b.setPhysicsPosition(spawnPos.x + rectangle.getWidth() / gameMap.unitScale / 2, spawnPos.y + rectangle.getHeight() / gameMap.unitScale / 2);
                                bossTriggers.add(b);
                                break;
                            case "Ads":
                                // Ads items are created only while the TV item is enabled in
                                // GameConfig, and each one is tracked so removeAdsItems can clear
                                // them together.
                                if (GameConfig.isItemTvEnabled()) {
                                    AdsItem adsItem = (AdsItem) GameObject.createGameObject(BillyGameObjectType.ADSITEM);
                                    adsItem.init(world, mapObject);
                                    adsItem.setPhysicsPosition(spawnPos.x, spawnPos.y);
                                    gameMap.addActor2(GTileLayer.spawn, adsItem);
                                    adsItems.add(adsItem);
                                }
                                break;
                            case "Shop":
                                NPCShop shop = (NPCShop) GameObject.createGameObject(BillyGameObjectType.SHOP);
                                shop.init(world, mapObject);
                                shop.setPhysicsPosition(spawnPos.x, spawnPos.y);
                                // Only the last Shop loaded stays in shopObject.
                                LevelController.shopObject = shop;
                                gameMap.addActor2(GTileLayer.spawn, shop);
                                break;

                            case "Tutorial":
                                TutorialPoint t = (TutorialPoint) GameObject.createGameObject(BillyGameObjectType.TUTORIAL);
                                t.init(world,mapObject);
                                t.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                                gameMap.addActor2(GTileLayer.spawn, t);
                                break;
                        }
                    }
                    // Extra items are added after this layer's own spawns; a missing or malformed
                    // config throws, is only logged, and stops any entries after the failing one.
                    try {
                        spawnExtraItems(levelId);
                    } catch (Exception e) {
                        Gdx.app.log("getExtraItemObject", e.getMessage());
                    }
                    break;
                case "Enemies":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        // Enemies use the same builder as normal levels, with the chunk's tile
                        // offset.
                        loadEnemyWithOffset(mapObject, offsetY);
                    }
                    break;
            }
        }
    }


    /**
     * Iterates through map layers to load objects like spawns, gates, and boss triggers.
     */
    public static void initLayerObjects() {
        // Walks the base map's layers in order and creates their objects in the current world;
        // layers with other names are ignored. It needs world, gameMap and mapHeight to be set
        // already.
        for (MapLayer layer : LevelController.gameMap.getMap().getLayers()) {
            Logger.debug("init object " + layer.getName());
            switch (layer.getName()) {
                case "HiddenTrigger":
                    for (MapObject mapObject : layer.getObjects()) {
                        String objectType = mapObject.getName();
                        if (objectType == null) continue;

                        RectangleMapObject rect = (RectangleMapObject) mapObject;
                        Rectangle rectangle = rect.getRectangle();
                        spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);

                        if ("HiddenTrigger".equals(objectType)) {
                            Rectangle mapRectangle = rect.getRectangle();
                            float boundsX = mapRectangle.getX();
                            float boundsY = mapRectangle.getY();

                            HiddenTrigger h = (HiddenTrigger) GameObject.createGameObject(BillyGameObjectType.HIDDENTRIGGER);
                            h.init(world, mapObject);
                            // Hidden triggers are centred on their rectangle and placed on the
                            // behind layer.
                            h.setPhysicsPosition((boundsX + mapRectangle.getWidth() / 2) / gameMap.unitScale, (boundsY + mapRectangle.getHeight() / 2) / gameMap.unitScale);
                            gameMap.addActor2(GTileLayer.behind, h);
                        }
                    }
                    break;
                case "Ground":
                    loadGroundLayer(layer);
                    break;
                case "Line":
                    loadLineLayer(layer);
                    break;
                case "Platform":

                    for (MapObject mapObject : layer.getObjects()) {
                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale)
                            .add(rectangle.getWidth() / gameMap.unitScale / 2, rectangle.getHeight() / gameMap.unitScale / 2);

                        Platform platform = null;
                        switch (mapObject.getName()) {
                            case "Platform":
                                platform = (Platform) GameObject.createGameObject(BillyGameObjectType.PLATFORM);
                                break;
                            case "FallPlatform":
                                platform = (Platform) GameObject.createGameObject(BillyGameObjectType.FALLPLATFORM);
                                break;
                            case "MovePlatform":
                                Platform movePlatform = (Platform) GameObject.createGameObject(BillyGameObjectType.MOVEPLATFORM);
                                spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);
                                MovePath movePath = new MovePath();
                                float moveTime = mapObject.getProperties().get("Time", 4f, Float.class);

                                Iterator<String> iter = sortedKeys(mapObject.getProperties());
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key.contains("Point")) {
                                        String[] data = mapObject.getProperties().get(key, String.class).split(",");
                                        // In a normal level point y values are flipped against the
                                        // whole map; on a 40-row map, a point 5,12 on a 64 by 32
                                        // pixel platform with a unitScale of 32 becomes (5 + 1, 28
                                        // - 0.5) = (6, 27.5).
                                        movePath.addPoint(new Vector2(Integer.parseInt(data[0]), mapHeight - Integer.parseInt(data[1])).add(rectangle.getWidth() / gameMap.unitScale / 2, -rectangle.getHeight() / gameMap.unitScale / 2), moveTime);
                                    }
                                }
                                if (movePath.isEmpty()) {
                                    movePath.addPoint(new Vector2(spawnPos.x + rectangle.getWidth() / gameMap.unitScale / 2, spawnPos.y + rectangle.getHeight() / gameMap.unitScale / 2), 1);
                                }
                                // Render is written into the map object's properties before init
                                // receives the object.
                                mapObject.getProperties().put("Render", true);
                                movePlatform.init(world, mapObject);
                                movePlatform.setPhysicsPosition(movePath.getStartPoint().x, movePath.getStartPoint().y);
                                gameMap.addActor2(GTileLayer.ground, movePlatform);
                                ((MovePlatform) movePlatform).setPath(movePath);
                                break;
                            case "FallResetPlatform":
                                platform = (Platform) GameObject.createGameObject(BillyGameObjectType.FALLRESETPLATFORM);
                                break;
                        }
                        if (platform == null) continue;
                        platform.init(world, mapObject);
                        platform.setPhysicsPosition(spawnPos.x, spawnPos.y);
                        gameMap.addActor2(GTileLayer.ground, platform);
                    }
                    break;
                case "Player":
                    // The Player layer needs an object named Spawn; its corner in tiles becomes
                    // the level start point that respawnPlayer uses when no spawn is recorded, and
                    // a missing object fails with a NullPointerException.
                    Rectangle spawn = ((RectangleMapObject) layer.getObjects().get("Spawn")).getRectangle();
                    level.setLevelStartPoint(spawn.getX() / gameMap.unitScale, spawn.getY() / gameMap.unitScale);
                    spawnIndex = 4;
                    break;
                case "prototypeobjects":
                case "prototype":
                    System.out.println("layer prototype");
                    // Prototype layers are hidden and none of their objects are created.
                    if (layer.isVisible()) layer.setVisible(false);
                    break;
                case "Enemies":

                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        loadEnemy(mapObject);
                    }
                    break;
                case "Brick":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        Brick brick = (Brick) GameObject.createGameObject(BillyGameObjectType.BRICK);
                        brick.init(world, mapObject);
                        // Normal-level bricks keep the base TiledMap.
                        brick.setTiledMap(LevelController.gameMap.getMap());

                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        brick.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                        gameMap.addActor2(GTileLayer.brick, brick);
                    }

                    break;
                case "BrickItem":

                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        BrickItem brick = (BrickItem) GameObject.createGameObject(BillyGameObjectType.BRICKITEM);
                        brick.init(world, mapObject);
                        brick.setTiledMap(LevelController.gameMap.getMap());

                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        brick.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                        gameMap.addActor2(GTileLayer.brickitem, brick);
                        int item = mapObject.getProperties().get("WhatItem", -1, Integer.class);
                        if (item == 3) LevelController.starCount++;
                    }

                    break;
                case "Dead":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        GroundDead dead = (GroundDead) GameObject.createGameObject(BillyGameObjectType.GROUNDDEAD);
                        // Normal-level dead zones get an offset of 0; those with UnderWater true
                        // are also refreshed on every update.
                        dead.init(world, mapObject, 0, world.getGravity());
                        boolean u = mapObject.getProperties().get("UnderWater", false, Boolean.class);
                        if (u) underwaterDead.add(dead);
                    }

                    break;

                case "Spawn":

                    for (MapObject mapObject : layer.getObjects()) {
                        String objectType = mapObject.getName();
                        if (objectType == null) continue;

                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);

                        switch (objectType) {
                            case "Spring":
                                Springs spring = (Springs) GameObject.createGameObject(BillyGameObjectType.SPRING);
                                spring.init(world, mapObject);
                                spring.setPhysicsPosition(spawnPos.x + .5f, spawnPos.y + .5f);
                                gameMap.addActor2(GTileLayer.ground, spring);
                                break;
                            case "Heart":
                            case "HeartBundle":
                            case "Coin":
                            case "Star":
                            case "GoldenHeart":
                            case "invincible":
                            case "Invincible":
                            case "Shield":
                            case "Bullet":
                            case "Magnet":
                            case "TripleJump":
                            case "DoubleCoin":
                            case "FreezeTime":
                                if (objectType.equals("Star")) {
                                    starCount++;
                                }
                                float x = rectangle.getX() / gameMap.unitScale, y = rectangle.getY() / gameMap.unitScale;
                                int id = Item.getItemID(objectType);
                                if (mapObject.getProperties().get("Disposable", false, Boolean.class)) {
                                    if (GameApp.getSession().profile.putDisposableItem(levelId, id, (int) x, (int) y).isClaimed()) continue;
                                }
                                SpawnItem spawnItem = (SpawnItem) GameObject.createGameObject(BillyGameObjectType.SPAWNITEM);
                                spawnItem.init(world, mapObject, objectType, id);
                                spawnItem.setPhysicsPosition(x, y);
                                gameMap.addActor2(GTileLayer.spawn, spawnItem);
                                break;
                            case "Ads":
                                if (GameConfig.isItemTvEnabled()) {
                                    AdsItem adsItem = (AdsItem) GameObject.createGameObject(BillyGameObjectType.ADSITEM);
                                    adsItem.init(world, mapObject);
                                    adsItem.setPhysicsPosition(spawnPos.x, spawnPos.y);
                                    gameMap.addActor2(GTileLayer.spawn, adsItem);
                                    adsItems.add(adsItem);
                                }
                                break;
                            case "Shop":
                                NPCShop shop = (NPCShop) GameObject.createGameObject(BillyGameObjectType.SHOP);
                                shop.init(world, mapObject);
                                shop.setPhysicsPosition(spawnPos.x, spawnPos.y);
                                LevelController.shopObject = shop;
                                gameMap.addActor2(GTileLayer.spawn, shop);
                                break;

                            case "Boat":
                                Boat boat = (Boat) GameObject.createGameObject(BillyGameObjectType.BOAT);
                                boat.init(world, mapObject);
                                // Boats are placed half a unit in from their corner; infinity
                                // chunks do not create them.
                                boat.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                                gameMap.addActor2(GTileLayer.spawn, boat);
                                break;

                            case "Tutorial":
                                TutorialPoint t = (TutorialPoint) GameObject.createGameObject(BillyGameObjectType.TUTORIAL);
                                t.init(world, mapObject);
                                t.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                                gameMap.addActor2(GTileLayer.spawn, t);
                                break;

                            case "BossTrigger":
                                BossTrigger b = (BossTrigger) GameObject.createGameObject(BillyGameObjectType.BOSSTRIGGER);
                                b.init(world, mapObject);
                                b.setPhysicsPosition(spawnPos.x + rectangle.getWidth() / gameMap.unitScale / 2, spawnPos.y + rectangle.getHeight() / gameMap.unitScale / 2);
                                bossTriggers.add(b);
                                break;
                        }
                    }
                    try {
                        spawnExtraItems(levelId);
                    } catch (Exception e) {
                        Gdx.app.log("getExtraItemObject", e.getMessage());
                    }
                    break;
                // Gates are positioned at their corner and kept in gates rather than added to a
                // layer here; a boss respawn re-enables them and empties the list.
                case "Gate":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        System.out.println("create gate");
                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        Gate f = (Gate) GameObject.createGameObject(BillyGameObjectType.GATE);
                        f.init(world, mapObject);
                        f.setPhysicsPosition(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);
                        gates.add(f);
                    }

                    break;
                case "Finish":
                    for (MapObject mapObject : layer.getObjects()) {
                        if (mapObject.getName() == null) continue;
                        System.out.println("create Finish");
                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        Finish f = (Finish) GameObject.createGameObject(BillyGameObjectType.FINISH);
                        f.init(world, mapObject);
                        f.setPhysicsPosition(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);
                        // Finish objects go on the player layer, positioned at their rectangle's
                        // corner.
                        gameMap.addActor2(GTileLayer.player, f);
                    }

                    break;
                case "PlantDecorate":
                    for (MapObject mapObject : layer.getObjects()) {
                        Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
                        PlantDecorate plantDecorate = (PlantDecorate) GameObject.createGameObject(BillyGameObjectType.PLANTDECORATE);
                        plantDecorate.init(world, mapObject);
                        // PlantDecorate is positioned with setPosition, the actor position,
                        // instead of setPhysicsPosition, and objects here are created whether or
                        // not they have a name.
                        plantDecorate.setPosition(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);
                        gameMap.addActor2(GTileLayer.player, plantDecorate);
                    }

                    break;
            }
        }
    }

    /* ------------------ Boss Management ------------------ */

    /**
     * Continues the boss intro animation sequence.
     * Spawns boss bounds and unlocks player movement.
     */
    private static void bossIntroEnd() {
        // Runs between the boss's appear and behavior actions: the arena bounds are scheduled and
        // the player is unlocked.
        spawnBossBounds();
        player.setLock(false);
    }

    /**
     * Spawns the boss in the level.
     * Initializes boss entity, triggers intro animation, and updates HUD.
     *
     * @param sequenceId The attack sequence ID for the boss.
     */
    public static void spawnBoss(int sequenceId) {
        System.out.println("spawn boss");
        // bossSpawnObject is set while loading Enemies, to the last object whose name contains
        // Boss; without one nothing spawns.
        if (bossSpawnObject == null) {
            Gdx.app.error("SPAWN BOSS", "bossObject is null");
            return;
        }
        // The boss's Spine name, skin and game object type are looked up from that object's name.
        GEnemySpine spine = GEnemySpine.getByName(bossSpawnObject.getName());
        if (spine == null) {
            Gdx.app.error("spawn boss", "Spine is null: " + bossSpawnObject.getName());
            return;
        }

        // Remove previous boss bullet if exists
        if (boss != null) {
            System.out.println("remove bullet current boss");
            // Before the field is replaced below, the existing boss's spawned objects are cleared.
            boss.removeObjectSpawns();
        }

        // Create the boss
        Boss boss = (Boss) GameObject.createGameObject(spine.getGameObjectType());
        boss.init(spine.getSpineName(), spine.getSpineSkin(), world, bossSpawnObject, 2f);

        // Calculate spawn position
        Rectangle mapRectangle = ((RectangleMapObject) bossSpawnObject).getRectangle();
        spawnPos.set(mapRectangle.getX() / gameMap.unitScale, mapRectangle.getY() / gameMap.unitScale);
        gameMap.addActor2(GTileLayer.enemies, boss);
        // The boss is placed half a unit in from the spawn rectangle's corner.
        boss.setPhysicsPosition(spawnPos.x + .5f, spawnPos.y + .5f);

        // Boss intro animation
        Action appearAction = boss.appearAction(sequenceId);
        Action behaviorAction = boss.behaviorAction();
        // The actions run in order: the appear action for this sequence id, then bossIntroEnd,
        // then the ongoing behavior, so the bounds and the unlock wait for the intro to finish.
        boss.addAction(Actions.sequence(appearAction, Actions.run(() -> bossIntroEnd()), behaviorAction));

        // Only now is the field set, so isBossActive and updateMusic see the new boss from this
        // point; the music itself switches when spawnBossBounds runs after the intro.
        LevelController.boss = boss;
        // The health bar is shown with the boss's max HP and then filled to its current HP.
        GameApp.getViewport().callHandler("hudPlayHandler", "showBossHealthBar", boss.getMaxHp(), Boolean.TRUE);
        GameApp.getViewport().callHandler("hudPlayHandler", "updateBossHealthBar", boss.getHp(), null);
    }

    /**
     * Schedules creation of the boss arena bounds.
     */
    public static void spawnBossBounds() {
        System.out.println("create bound boss");
        // When called from bossIntroEnd the boss is already set, so the boss track plays; the
        // bound itself is created through postRunnable on a later frame.
        updateMusic();
        Gdx.app.postRunnable(() -> createBossBound());
    }

    /**
     * Creates the bounding box for the boss battle area.
     */
    private static void createBossBound() {
        // Each call adds another bound; updateCamera moves every bound to the clamped camera
        // centre each frame, and a boss respawn pops them all.
        BoundingBoss boundingBoss = new BoundingBoss();
        boundingBoss.init(world, new RectangleMapObject());
        bossBounds.add(boundingBoss);
    }

    /* ------------------ Gameplay State & Updates ------------------ */

    /**
     * Checks if the game simulation is stopped.
     *
     * @return true if stopped.
     */
    public static boolean isStopped() {
        return stopped;
    }

    /**
     * Flag indicating if the game simulation is stopped.
     */
    static boolean stopped;

    /**
     * Checks if the camera is locked in place.
     *
     * @return true if camera is locked.
     */
    public static boolean isCameraLocked() {
        return cameraLocked;
    }

    /**
     * Checks if the level is currently paused.
     *
     * @return true if paused.
     */
    public static boolean isPaused() {
        return paused;
    }

    /**
     * Pauses or resumes the level and its object layers.
     *
     * @param pause Pause status.
     */
    public static void setPaused(boolean pause) {
        // Pausing stops the physics step in update and pauses the enemies, player, spawn, behind,
        // graphics and ground groups; the brick, brickitem, background and cloud groups keep
        // running.
        paused = pause;
        GTileLayer.enemies.getGroup().setPause(pause);
        GTileLayer.player.getGroup().setPause(pause);
        GTileLayer.spawn.getGroup().setPause(pause);
        GTileLayer.behind.getGroup().setPause(pause);
        GTileLayer.graphics.getGroup().setPause(pause);
        GTileLayer.ground.getGroup().setPause(pause);
    }

    /**
     * Removes actors that have scrolled off-screen (below the current visible area).
     * Only applies to Infinity Mode.
     */
    private static void removeOffscreenActors() {
        // Each layer's children are collected into actorsToRemove first and removed afterwards, so
        // a group's child array is not changed while it is being iterated.
        for (GTileLayer layer : GTileLayer.values()) {
            actorsToRemove.clear();

            for (Actor actor : layer.getGroup().getChildren()) {
                // The player and the scrolling background are kept whatever their y.
                if (actor instanceof Player || actor instanceof ScrollingBackground) continue;

                // The cut is 20 units below the highest height reached; at maxHeight 100 anything
                // with y under 80 goes. Only actors are touched, so static ground bodies stay in
                // the world.
                if (actor.getY() < LevelController.maxHeight - 20) actorsToRemove.add(actor);
            }

            for (Object obj : actorsToRemove) {
                Actor actor = (Actor) obj;
                // Game objects are disposed, effects are returned through free, and any other
                // actor is simply removed from its parent.
                if (actor instanceof GameObject) {
                    GameObject go = (GameObject) actor;
                    go.dispose();
                } else if (actor instanceof Effect) {
                    Effect effect = (Effect) actor;
                    effect.free();
                } else {
                    actor.remove();
                }
            }
        }
    }

    /**
     * Main time step update for Infinity Mode progression.
     * Updates max height, generates new map segments, tracks scores, and cleans up old map data.
     *
     * @param delta Time elapsed since last frame.
     */
    public static void updateHeightProgress(float delta) {
        // scoreTimer grows on every call and limits the overtake notices below to at most one per
        // second.
        scoreTimer += delta;
        if (player != null) {
            // Height is the player's actor y truncated to an int; everything below runs only when
            // it beats the previous best, so nothing happens while falling or standing still.
            int currentHeight = (int) player.getY();
            if (currentHeight > maxHeight) {
                LevelController.maxHeight = currentHeight;
                // The HUD shows the height less 6, e.g. y 56 shows 50, and the same adjusted value
                // is compared against leaderboard scores.
                int displayHeight = currentHeight - 6;
                GameApp.getViewport().callHandler("hudPlayHandler", "updateHeight", displayHeight, Boolean.FALSE);
                // A new chunk loads once the climb comes within 50 of the top of the loaded
                // chunks; with mapOffsetY 70, reaching 21 triggers it and mapOffsetY then grows by
                // the new chunk's height.
                if (LevelController.maxHeight > mapOffsetY - 50)
                    loadNextInfinityMap();
                // Submit the score once the leaderboard list is used up
                if (InfinityModeScreen.leaderboardData.size == 0 && ldbCooldown > 80) {
                    // The submission needs the leaderboard list empty and ldbCooldown above 80;
                    // resetting it here means it must climb past 80 again before another
                    // submission.
                    ldbCooldown = 0;
                    List submitTargets = Arrays.asList("ldb_all", "ldb_daily", "ldb_weekly");
                    GameApp.getPlatform().getPlayService().updateScore(submitTargets, GameApp.getSession().playData.score);
                    // Two seconds later, through the stage's action queue, the daily leaderboard
                    // around the player is requested.
                    ScreenSize.getStage().addAction(Actions.delay(2, Actions.run(() -> {
                        submitDailyScore();
                    })));
                }
                // The player's own entry is dropped and entries whose score is below the shown
                // height are removed; the loop stops at the first entry still ahead, so each call
                // clears only the run of beaten entries at the front. i-- keeps the index on the
                // element that slid into the removed slot.
                for (int i = 0; i < InfinityModeScreen.leaderboardData.size; i++) {
                    LdbData data = (LdbData) InfinityModeScreen.leaderboardData.get(i);
                    if (data.isMe) {
                        InfinityModeScreen.leaderboardData.removeValue(data, true);
                        i--;
                    } else if (displayHeight > data.score) {
                        InfinityModeScreen.leaderboardData.removeValue(data, true);
                        i--;
                        // The overtake notice appears only if a second has passed since the last
                        // one; otherwise the beaten entry is dropped without a notice.
                        if (scoreTimer > 1) {
                            scoreTimer = 0;
                            GameApp.getViewport().callHandler("hudPlayHandler", "overcomeScore", 0, data);
                        }
                    } else {
                        break;
                    }
                }
                // mapInfos holds each chunk's starting height in load order; the chunk under the
                // player is the one whose start is below currentHeight and whose successor's start
                // is above it, and the loop stops one short of the last entry because that has no
                // successor.
                for (int i = 0; i < mapInfos.size() - 1; i++) {
                    MapInfo info = (MapInfo) mapInfos.get(i);
                    MapInfo nextInfo = (MapInfo) mapInfos.get(i + 1);
                    String mapName = info.map;
                    if (currentHeight > info.height && currentHeight < nextInfo.height) {
                        // The HUD is told only when the chunk name changes, and the previous name
                        // is kept in prevMapName.
                        if (!GameApp.getSession().playData.curMapName.equals(mapName)) {
                            GameApp.getSession().playData.prevMapName = GameApp.getSession().playData.curMapName;
                            GameApp.getSession().playData.curMapName = mapName;

                            GameApp.getViewport().callHandler("hudPlayHandler", "updateMapName", 0, mapName);
                        }
                        GameApp.getSession().playData.curMapName = mapName;
                    }
                }
            }
        }
    }

    private static void submitDailyScore() {
        // Requests 100 entries of ldb_daily around the player from the platform's play service.
        GameApp.getPlatform().getPlayService().getLeaderboardAroundPlayer("ldb_daily", 100);
    }

    /* ------------------ Checkpoints & Respawn ------------------ */

    /**
     * Sets the player's spawn position for the next restart.
     *
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     */
    public static void setPlayerSpawn(float x, float y) {
        // A non-zero value here takes priority over the level start point in respawnPlayer; (0,0)
        // means no spawn is recorded.
        playerSpawn.set(x, y);
    }

    /**
     * Gets the player's current spawn position.
     *
     * @return Vector2 containing spawn coordinates.
     */
    public static Vector2 getPlayerSpawn() {
        return playerSpawn;
    }

    /**
     * Pushes a new camera point to the camera points queue/array.
     * Used for setting camera triggers or boss arena locations.
     *
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     */
    public static void pushCameraPoint(float x, float y) {
        ((Vector2) cameraPoints.peek()).set((Vector2) cameraPoints.first());
        ((Vector2) cameraPoints.first()).set(x, y);
    }

    /**
     * Pushes a Vector2 camera point to the camera points array.
     *
     * @param vector The Vector2 containing coordinates.
     */
    public static void pushCameraVector(Vector2 vector) {
        ((Vector2) cameraPoints.peek()).set((Vector2) cameraPoints.first());
        ((Vector2) cameraPoints.first()).set(vector);
    }

    /**
     * Gets the last recorded respawn point from the camera points array.
     *
     * @return Vector2 containing respawn coordinates.
     */
    public static Vector2 getRespawnPoint() {
        // cameraPoints starts with two vectors, front and back; a push copies front into back and
        // then writes front. A zero front means no current point, so the back one is returned;
        // after pushing (12,8) and then (0,0), this returns (12,8).
        return ((Vector2) cameraPoints.first()).isZero() ? (Vector2) cameraPoints.peek() : (Vector2) cameraPoints.first();
    }

    /**
     * Adds a checkpoint for the boss battle.
     *
     * @param objectType The type of the boss object.
     * @param mapObject  The map object definition.
     */
    public static void addBossCheckpoint(BillyGameObjectType objectType, MapObject mapObject) {
        // Boss checkpoints carry no live game object; respawnBoss recreates each one from its type
        // and then empties the list.
        CheckpointObject checkpoint = new CheckpointObject(objectType, mapObject, LevelController.world, null);
        if (!bossCheckpoints.contains(checkpoint, true)) {
            bossCheckpoints.add(checkpoint);
        }
    }

    /**
     * Adds a checkpoint for the current level.
     *
     * @param objectType The type of the object at checkpoint.
     * @param mapObject  The map object definition.
     * @param gameObject The game object instance associated with the checkpoint.
     */
    public static void addCheckpoint(BillyGameObjectType objectType, MapObject mapObject, GameObject gameObject) {
        // respawnPlayer rebuilds each recorded object through respawn and then clears the list, so
        // a recorded object is restored once per death.
        CheckpointObject checkpoint = new CheckpointObject(objectType, mapObject, LevelController.world, gameObject);
        if (!checkpoints.contains(checkpoint, true)) {
            checkpoints.add(checkpoint);
        }
    }

    /**
     * Respawns the player after death.
     * Re-initializes player entity, restores checkpoint state, and resets level objects.
     *
     * @param isReloadInfinityMap true to respawn at the boss checkpoint when one is recorded.
     */
    public static void respawnPlayer(boolean isReloadInfinityMap) {
        updateMusic();
        // Create new player
        player = (Player) GameObject.createGameObject(BillyGameObjectType.PLAYER);
        player.setEffectType(CreatureEffectType.HARMLESS);
        player.init(world);
        // Position choice: the boss respawn when requested and a respawn point exists, else the
        // saved spawn if non-zero, else the level start. On first load the flag is false and
        // playerSpawn is zero, so the Player layer's Spawn corner is used. respawnBoss
        // dereferences boss, so the first branch needs a spawned boss.
        if (isReloadInfinityMap && !getRespawnPoint().isZero()) {
            respawnBoss();
        } else if (!getPlayerSpawn().isZero()) {
            player.setPhysicsPosition(getPlayerSpawn().x, getPlayerSpawn().y);
        } else {
            player.setPhysicsPosition(level.startX, level.startY);
        }
        System.out.println("checkpoint player at " + player.getPosition().x + "-" + player.getPosition().y);
        // The player joins the map only after its position is set.
        player.addToWorld(gameMap);
        // The camera is re-targeted only if it was following a player; a camera pinned to another
        // actor stays on it.
        if (cameraTarget instanceof Player) {
            LevelController.setCameraTarget(player);
        }

        // Reset Magma position if dead
        if (LevelController.getMagma() != null) {
            ((Magma) LevelController.getMagma()).moveBackWhenPlayerDead();
        }

        // Restore persisted checkpoint objects (moving platforms, etc.)
        Iterator iterator = checkpoints.iterator();
        // Each recorded checkpoint is rebuilt as a new object of its type, which restores itself
        // from the record; the list is then emptied so a later death does not restore the same
        // objects again.
        while (iterator.hasNext()) {
            CheckpointObject checkpoint = (CheckpointObject) iterator.next();
            GameObject tmp = GameObject.createGameObject(checkpoint.getObjectType());
            tmp.respawn(checkpoint);
        }
        checkpoints.clear();
    }

    /**
     * Adds hearts and updates the HUD.
     *
     * @param i Number of hearts to add.
     */
    public static void addHearts(int i) {
        // Adds to the session's heart count and refreshes the HUD; a negative value subtracts.
        GameApp.getSession().playData.heart+=i;
        GameApp.getViewport().callHandler("hudPlayHandler", "updateHeart", GameApp.getSession().playData.heart, null);

    }

    /**
     * Raises bossRespawn so the next update tears down boss state, bounds and gates; the boss
     * actor is removed now and the player is put one unit left of and one unit above the respawn
     * point, with the camera jumping there.
     */
    private static void respawnBoss() {
        LevelController.setBossRespawn(true);
        boss.removeGameObject();
        player.setPhysicsPosition(getRespawnPoint().x - 1, getRespawnPoint().y + 1);
        LevelController.setCameraTarget(player);
        gameMap.getCamera().position.set(getRespawnPoint().x - 1, getRespawnPoint().y + 1,0);
        // Objects recorded for the boss fight are recreated from their records and the list is
        // emptied.
        Iterator iterator = bossCheckpoints.iterator();
        while (iterator.hasNext()) {
            CheckpointObject object = (CheckpointObject) iterator.next();
            GameObject tmp = GameObject.createGameObject(object.getObjectType());
            tmp.respawn(object);
            System.out.println("respawn boss object: " + tmp);
        }
        bossCheckpoints.clear();
    }

    /**
     * Sets whether the boss should respawn on the next cycle.
     *
     * @param isRespawn Respawn status.
     */
    public static void setBossRespawn(boolean isRespawn) {
        bossRespawn = isRespawn;
    }


    /**
     * Returns the current game map instance
     *
     * @return The game map instance
     */
    public static GameMap getGameMap() {
        return gameMap;
    }

    /**
     * Spawns the next queued item, if any.
     */
    public static void spawnQueuedItems() {
        // Called from every update; takes a single item per call from the front of the queue.
        if (itemQueue.isEmpty()) return;

        ItemDef def = (ItemDef) itemQueue.removeFirst();
        SpawnItem spawnItem = (SpawnItem) GameObject.createGameObject(BillyGameObjectType.SPAWNITEM);
        // Ids outside 0 to 10 leave the label empty and nothing is shown for them.
        String label = "";
        switch (def.itemId) {
            case 0:
                // Coins play a combo sound numbered 1 to 6: updateCombo returns 0 to 5, so three
                // coins each within 800 ms of the last play 1.mp3, 2.mp3 and 3.mp3.
                int jump = LevelController.updateCombo() + 1;
                SoundPlayer.play(jump + ".mp3");
                // The coin is spawned half a unit above the drop point, marked claimed and sent
                // behind its siblings, and its value is credited to the session at once while only
                // the pickup animation plays.
                spawnItem.init(world, null, "Coin", def.itemId);
                spawnItem.setPhysicsPosition(def.position.x, def.position.y + 0.5f);
                gameMap.addActor2(GTileLayer.spawn, spawnItem);
                spawnItem.setClaimed(true);
                spawnItem.toBack();

                spawnItem.actionClaim();
                // The coin value comes from GameConfig and doubles while item 6, labelled Coin_x2
                // below, is active; a config value of 5 gives 10.
                int coin = GameConfig.getCoinCollect();
                if (getPlayer().isActiveItem(6)) coin *= 2;
                spawnItem.lbCoin(coin);
                GameApp.getSession().playData.coin += coin;
                spawnItem.flyItem(coin);
                return;
            case 10:
                label = "Freeze_Time";
                break;
            case 6:
                label = "Coin_x2";
                break;
            case 8:
                label = "Invincible";
                break;
            case 5:
                label = "Golden_Heart";
                break;
            case 1:
                label = "Heart";
                break;
            case 3:
                label = "Star";
                break;
            case 4:
                label = "Bullet";
                break;
            case 7:
                label = "Magnet";
                break;
            case 2:
                label = "Shield";
                break;
            case 9:
                label = "Triple_Jump";
                break;
        }
        // Power-ups play the spawn sound, are initialised with their label and take their body
        // type from the ItemDef.
        if (!label.isEmpty()) {
            SoundPlayer.play("powerup_spawn.mp3");
            spawnItem.init(world, null, label, def.itemId);
            spawnItem.getBody().setType(def.bodyType);

            spawnItem.setPhysicsPosition(def.position.x, def.position.y + .1f);
            // Dynamic drops start their claim action and, after a one-second delay, bob 0.1 up and
            // down with 0.3 seconds each way; other body types first rise 0.9 over 0.7 seconds and
            // then bob the same way.
            if (def.bodyType == BodyDef.BodyType.DynamicBody) {
                spawnItem.actionClaim();
                spawnItem.addAction(
                    Actions.delay(1, Actions.forever(Actions.sequence(
                            GameObjectBodyMoveByAction.New(0, .1f, .3f),
                            GameObjectBodyMoveByAction.New(0, -.1f, .3f)
                        )
                        )
                    ));
            } else {
                spawnItem.addAction(
                    Actions.sequence(
                        GameObjectBodyMoveByAction.New(0, .9f, .7f),
                        Actions.forever(Actions.sequence(
                                GameObjectBodyMoveByAction.New(0, .1f, .3f),
                                GameObjectBodyMoveByAction.New(0, -.1f, .3f)
                            )
                        )
                    )
                );
            }

            // The item joins the spawn layer only after its actions are set.
            gameMap.addActor2(GTileLayer.spawn, spawnItem);

        }
    }

    public static void queueItem(ItemDef def) {
        // Items are pushed onto the front and spawnQueuedItems also takes from the front, so the
        // most recently queued item spawns first; queuing A then B spawns B on the next update and
        // A on the one after.
        itemQueue.addFirst(def);
    }

    /* ------------------ Camera Management ------------------ */

    /**
     * Renders the debug Box2D world.
     */
    public static void renderDebug() {
        // Draws the world's fixtures with the map camera's combined matrix, so shapes line up with
        // the tiles in world units.
        debugRenderer.render(world, gameMap.getCamera().combined);
    }

    /**
     * Sets the bounds for the camera.
     *
     * @param bounds The bounding rectangle.
     */
    public static void setCameraBounds(Rectangle bounds) {
        // Bounds are an area rectangle in tiles with y measured from the top of the map, as
        // updateCamera expects.
        cameraBounds = bounds;
    }

    /**
     * Sets the target actor for camera to follow.
     *
     * @param actor The target actor.
     */
    public static void setCameraTarget(Actor actor) {
        LevelController.cameraTarget = actor;
    }

    /**
     * Moves the camera towards its target inside the camera bounds
     * and scrolls the background layers with it.
     */
    public static void updateCamera() {
        // A locked camera skips both following and background scrolling and leaves cameraCenter
        // unchanged, so the first frame after unlocking scrolls the background by all movement
        // since the lock.
        if (isCameraLocked()) return;

        Creature creature = player;
        // While the player is dead or missing the camera holds still, but the background below is
        // still repositioned against it.
        if (creature != null && creature.getCurState() != Creature.State.DEAD) {
            cameraPosition.set(gameMap.getCamera().position.x, gameMap.getCamera().position.y);
            // Each frame the camera covers 7% of the remaining distance; from x 10 toward a target
            // at 20 it moves to 10.7, then about 11.35 on the next frame.
            cameraDelta.set(cameraTarget.getX(), cameraTarget.getY());
            cameraDelta.sub(cameraPosition);
            // Ease the camera towards the target
            gameMap.getCamera().position.set(cameraPosition.x + cameraDelta.x * 0.07f, cameraPosition.y + cameraDelta.y * 0.07f, 0);
            float halfWidth = gameMap.getCamera().viewportWidth * 0.5f;
            float halfHeight = gameMap.getCamera().viewportHeight * 0.5f;
            // x is clamped so the view stays inside the area, its centre ranging from bounds.x +
            // halfWidth to bounds.x + width - halfWidth. If the area is narrower than the view the
            // camera centres on the area instead; a 10-wide area at x 0 with a 16-wide view
            // centres at 5.
            float x = Math.max(cameraBounds.x + halfWidth, Math.min(gameMap.getCamera().position.x, cameraBounds.x + cameraBounds.width - halfWidth));
            if (halfWidth + x > cameraBounds.x + cameraBounds.width) {
                x = cameraBounds.x + cameraBounds.width / 2f;
            }
            // Area bounds are measured from the top of the map
            float flippedY = mapHeight - gameMap.getCamera().position.y;
            if (mode == GameMode.NORMAL) {
                // Only NORMAL clamps vertically; in infinity mode the two flips cancel and the
                // eased y is kept as is. With mapHeight 40, an area at y 0 of height 20 and
                // halfHeight 6, flippedY stays within 6 to 14, so world y stays between 26 and 34.
                flippedY = Math.max(halfHeight + cameraBounds.y, Math.min(flippedY, cameraBounds.y + cameraBounds.height - halfHeight));
            }
            float y = mapHeight - flippedY;
            gameMap.getCamera().position.set(x, y, 0);
            // Boss bounds are moved to the camera centre each frame, so the arena travels with the
            // view.
            for (Object obj : bossBounds) {
                ((BoundingBoss) obj).setPhysicsPosition(x, y);
            }
            // Infinity bounds keep their own x and only follow the camera's y.
            for (Object obj : infinityBounds) {
                BoundingInfinityMode bound = (BoundingInfinityMode) obj;
                bound.setPhysicsPosition(bound.getX(), y);
            }
        }
        if (backgroundActor != null) {
            // The background is recentred on the camera each frame; scrollX is the camera's
            // horizontal movement since the previous recorded centre and drives the parallax
            // offset.
            float bgX = gameMap.getCamera().position.x - backgroundActor.getWidth() / 2f;
            float bgY = gameMap.getCamera().position.y - backgroundActor.getHeight() / 2f;
            float scrollX = gameMap.getCamera().position.x - cameraCenter.x;
            // Vertical parallax is disabled
            float scrollY = (gameMap.getCamera().position.y - cameraCenter.y) * -1.0f * 0.0f;
            backgroundActor.setPosition(bgX, bgY);
            backgroundActor.scroll(scrollX, scrollY);
            if (cloudActor != null) {
                // Clouds share the background's position and scroll amounts.
                cloudActor.setPosition(bgX, bgY);
                cloudActor.scroll(scrollX, scrollY);
            }
        }
        // Recorded after all moves, so the next frame's scrollX is exactly this frame's movement;
        // it is also updated while the player is dead.
        cameraCenter.set(gameMap.getCamera().position.x, gameMap.getCamera().position.y);
    }

    /* ------------------ Game Logic & Events ------------------ */

    /**
     * Sets the lock state of the camera.
     *
     * @param lock Lock status.
     */
    public static void setCameraLocked(boolean lock) {
        cameraLocked = lock;
    }

    /**
     * Enables or disables the triple jump ability.
     *
     * @param tripleJump Triple jump status.
     */
    public static void setTripleJump(boolean tripleJump) {
        LevelController.tripleJump = tripleJump;
    }

    /**
     * Gets the magma hazard of the level.
     *
     * @return The magma object, or null.
     */
    public static GameObject getMagma() {
        // Set by loadEnemyWithOffset for Magma objects, where the last one loaded wins;
        // respawnPlayer moves it back after a death.
        return magma;
    }

    /**
     * Applies purchased boosts or item effects.
     *
     * @param boosted Boosts keyed by item id.
     */
    public static void applyBoosts(IntMap boosted) {
        // The HUD lock follows the menu screen's pause state.
        GameApp.getViewport().callHandler("hudPlayHandler", "lockUI", 0, GameApp.getMenuScreen().isPaused());
        // All boosts, true or false, are merged into the session, but only entries whose value is
        // true take effect below.
        GameApp.getSession().playData.boosted.putAll(boosted);
        for (IntMap.Entry entry : (Iterable<IntMap.Entry>) boosted) {
            // A value that isn't a Boolean fails this cast with a ClassCastException.
            if ((boolean) entry.value) {
                int key = entry.key;
                if (key == 6) {
                    // Key 6 activates item 6 on the player for 200 and shows its buff; key 9 turns
                    // on triple jump and shows a 200 buff; key 11 sets max HP, session hearts and
                    // player HP to the heart bundle value from GameConfig.
                    LevelController.getPlayer().activeItemType(6, 200f);
                    GameApp.getViewport().callHandler("hudPlayHandler", "buffItem", 6, 200f);
                } else if (key == 9) {
                    LevelController.setTripleJump(true);
                    GameApp.getViewport().callHandler("hudPlayHandler", "buffItem", 9, 200f);
                } else if (key == 11) {
                    int max_hp=GameConfig.getHeartBundle();
                    level.setMaxHP(max_hp);
                    GameApp.getSession().playData.heart=max_hp;
                    LevelController.getPlayer().setHp(max_hp);
                    GameApp.getViewport().callHandler("hudPlayHandler", "maxHP", max_hp, Boolean.TRUE);
                }
            }
        }
    }

    /**
     * Removes all advertisement items from the level.
     */
    public static void removeAdsItems() {
        // Every ads item is removed from the game and the list is emptied, so a second call does
        // nothing.
        Iterator iterator = adsItems.iterator();
        while (iterator.hasNext()) {
            ((GameObject) iterator.next()).removeGameObject();
        }
        adsItems.clear();
    }

    /**
     * Removes all boss triggers from the level.
     */
    public static void removeBossTriggers() {
        // Every trigger is removed from the game and the list is emptied, so a second call does
        // nothing.
        Iterator iterator = bossTriggers.iterator();
        while (iterator.hasNext()) {
            ((GameObject) iterator.next()).removeGameObject();
        }
        bossTriggers.clear();
    }

    /* ------------------ HUD & Stats ------------------ */

    /**
     * Increments the star count.
     */
    public static void addStar() {
        // Counts stars collected in the session; starCount separately counts the stars placed in
        // the map while loading.
        GameApp.getSession().playData.star++;
        GameApp.getViewport().callHandler("hudPlayHandler", "collectStar", GameApp.getSession().playData.star, null);
    }

    /**
     * Increases the score.
     *
     * @param score Score to add.
     */
    public static void addScore(int score) {
        // Adds to the session score and pushes the new total to the HUD.
        GameApp.getSession().playData.score += score;
        GameApp.getViewport().callHandler("hudPlayHandler", "updateScore", GameApp.getSession().playData.score, null);
    }

    /**
     * Hits within 800 ms of the previous one raise the count by one, capped at 5, and a longer gap
     * resets it to 0. Starting from lastHitTime 0, hits at 0, 500, 1200 and 2500 ms give 0, 1, 2
     * and 0.
     */
    public static int updateCombo() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - LevelController.lastHitTime < 800) {
            LevelController.comboCount = Math.min(LevelController.comboCount + 1, 5);
        } else {
            LevelController.comboCount = 0;
        }
        LevelController.lastHitTime = currentTime;
        return LevelController.comboCount;
    }

    /* ------------------ Bullet & Enemies ------------------ */

    /**
     * Adds bullets (ammo) to the player.
     *
     * @param count Number of bullets.
     */
    public static void addBullets(int count) {
        // A negative count subtracts; the HUD always gets the resulting total.
        GameApp.getSession().playData.bullet += count;
        GameApp.getViewport().callHandler("hudPlayHandler", "updateBullet", GameApp.getSession().playData.bullet, null);

    }

    /**
     * Loads an enemy or hazard from a map object definition.
     *
     * @param mapObject The enemy map object.
     */
    private static void loadEnemy(MapObject mapObject) {
        loadEnemyWithOffset(mapObject, 0);
    }

    /**
     * Fires a bullet from the player.
     */
    public static void fireBullet() {
        // A shot needs cantAtk to return true and at least one bullet; in every other case only
        // the empty sound plays and no bullet is spent.
        if (player.cantAtk() && GameApp.getSession().playData.bullet > 0) {
            SoundPlayer.play("shooting.mp3");
            player.useSkill();
            GameApp.getSession().playData.bullet--;
            GameApp.getViewport().callHandler("hudPlayHandler", "updateBullet", GameApp.getSession().playData.bullet, null);

        } else {
            SoundPlayer.play("out_bullet.mp3");
        }
    }

    /**
     * Loads an enemy from map object with a row offset for Infinity Mode.
     *
     * @param mapObject The enemy map object.
     * @param rowOffset Y-offset in tiles.
     */
    private static void loadEnemyWithOffset(MapObject mapObject, int rowOffset) {
        // spawnPos is the rectangle's corner for rectangle objects and the tile's centre for tile
        // objects, both in tiles; a 64 by 64 pixel tile at (128, 256) with a unitScale of 32 gives
        // (4 + 1, 8 + 1) = (5, 9).
        if (mapObject instanceof RectangleMapObject) {
            Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
            spawnPos.set(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale);
        } else if (mapObject instanceof TiledMapTileMapObject) {
            TextureMapObject obj = (TiledMapTileMapObject) mapObject;
            spawnPos.set(obj.getX() / gameMap.unitScale + obj.getTextureRegion().getRegionWidth() / 2f / gameMap.unitScale,
                obj.getY() / gameMap.unitScale + obj.getTextureRegion().getRegionHeight() / 2f / gameMap.unitScale);
        }
        // The row offset is added in tiles, moving the enemy into its infinity chunk; normal
        // levels pass 0.
        spawnPos.y += rowOffset;

        // DropItem is a comma list whose first number is an item id; id 3, labelled Star in
        // spawnQueuedItems, counts toward starCount, and a non-numeric first value throws
        // NumberFormatException.
        if (mapObject.getProperties().containsKey("DropItem") && Integer.parseInt(mapObject.getProperties().get("DropItem", String.class).split(",")[0]) == 3) {
            starCount++;
        }
        Rectangle rectangle;
        if (mapObject instanceof RectangleMapObject) {
            rectangle = ((RectangleMapObject) mapObject).getRectangle();
        } else {
            TextureMapObject obj = (TextureMapObject) mapObject;
            // Tile objects get a rectangle from their position and texture region size, so the
            // named cases below share one code path.
            rectangle = new Rectangle(obj.getX(), obj.getY(), obj.getTextureRegion().getRegionWidth(), obj.getTextureRegion().getRegionHeight());
        }
        // The offset is added in pixels to a copy, leaving the map object's rectangle unchanged.
        rectangle = new Rectangle(rectangle.x, rectangle.y + rowOffset * gameMap.unitScale, rectangle.width, rectangle.height);
        // Named hazards are built here and return; any other name falls through to the boss check
        // and then to Spine enemies.
        switch (mapObject.getName()) {
            case "Pin":
                FirePin e = (FirePin) GameObject.createGameObject(BillyGameObjectType.FIREPIN);
                e.init(world, mapObject);
                e.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                gameMap.addActor2(GTileLayer.enemies, e);
                return;
            case "FireBallJump":
                FireJump fireJump = (FireJump) GameObject.createGameObject(BillyGameObjectType.FIREJUMP);
                // FireJump receives the row offset itself in init as well as through its position.
                fireJump.init(world, mapObject, rowOffset);
                fireJump.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                gameMap.addActor2(GTileLayer.enemies, fireJump);
                return;
            case "SawBlade":
                SawBlade s = (SawBlade) GameObject.createGameObject(BillyGameObjectType.SAWBLADE);
                MovePath movePath = new MovePath();
                // Each path point is added with the Time property, default 4, and Delay defaults
                // to 0.
                float moveTime = mapObject.getProperties().get("Time", 4f, Float.class),
                    delayTime = mapObject.getProperties().get("Delay", 0f, Float.class);
                Iterator<String> iter = sortedKeys(mapObject.getProperties());
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (key.contains("Point")) {
                        String[] data = mapObject.getProperties().get(key, String.class).split(",");
                        // Saw points are not shifted by half the size and use rowOffset for the
                        // chunk base; on a 20-row chunk at row offset 30, point 3,5 becomes (3,
                        // 45).
                        movePath.addPoint(new Vector2(Integer.parseInt(data[0]), rowOffset + mapHeight - Integer.parseInt(data[1])), moveTime);
                    }
                }
                if (movePath.isEmpty()) {
                    // Without points the one-point path is the rectangle's corner in tiles, which
                    // already includes the row offset.
                    movePath.addPoint(new Vector2(rectangle.getX() / gameMap.unitScale, rectangle.getY() / gameMap.unitScale), 1);
                }
                s.init(world, mapObject);
                s.setPhysicsPosition(movePath.getStartPoint().x, movePath.getStartPoint().y);
                s.setPath(movePath);
                s.setDelay(delayTime);
                gameMap.addActor2(GTileLayer.enemies, s);
                return;
            case "SpikeTrap":
                SpikeTrap spike = (SpikeTrap) GameObject.createGameObject(BillyGameObjectType.SPIKETRAP);
                spike.init(world, mapObject);
                // Spike traps are centred on their rectangle rather than offset by half a unit.
                spike.setPhysicsPosition((rectangle.getX() + rectangle.getWidth() / 2) / gameMap.unitScale, (rectangle.getY()+ rectangle.getHeight() / 2) / gameMap.unitScale);
                gameMap.addActor2(GTileLayer.enemies, spike);

                return;
            case "RockTrap":
            // Both names build the same RockTrap type; any difference between them comes from the
            // map object passed to init.
            case "RockTrapRed":
                RockTrap rockTrap = (RockTrap) GameObject.createGameObject(BillyGameObjectType.ROCKTRAP);
                rockTrap.init(world, mapObject);
                rockTrap.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                gameMap.addActor2(GTileLayer.enemies, rockTrap);
                return;
            case "Cannon":
                Cannon cannon = (Cannon) GameObject.createGameObject(BillyGameObjectType.CANNON);
                cannon.init(world, mapObject);
                cannon.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                gameMap.addActor2(GTileLayer.enemies, cannon);
                return;
            case "Magma":
                GameObject magma = null;
                // InfinityMode true takes precedence, then Direction 2 or 3 gives the vertical
                // kind, and anything else, including a missing Direction read as -1, the
                // horizontal kind.
                boolean isInfinity = mapObject.getProperties().get("InfinityMode", false, Boolean.class);
                int dir = mapObject.getProperties().get("Direction", -1, Integer.class);
                if (isInfinity) {
                    magma = GameObject.createGameObject(BillyGameObjectType.MAGMAINFINITY);
                    MagmaInfinityMode ins = (MagmaInfinityMode) magma;
                    ins.init(world, mapObject);
                    System.out.println("magma infinity");
                } else if (dir == 2 || dir == 3) {
                    magma = GameObject.createGameObject(BillyGameObjectType.MAGMAVERTICAL);
                    MagmaVertical ins = (MagmaVertical) magma;
                    ins.init(world, mapObject);
                    System.out.println("magma verticle");
                } else {
                    magma = GameObject.createGameObject(BillyGameObjectType.MAGMA);
                    MagmaHorizontal ins = (MagmaHorizontal) magma;
                    ins.init(world, mapObject);
                    System.out.println("magma horizontal");
                }
                magma.setPhysicsPosition(rectangle.getX() / gameMap.unitScale + .5f, rectangle.getY() / gameMap.unitScale + .5f);
                // The last magma loaded is the one kept in the field and moved back by
                // respawnPlayer after a death.
                LevelController.magma = magma;
                gameMap.addActor2(GTileLayer.enemies, magma);
                return;
        }
        // Names containing Boss are only remembered; spawnBoss builds the boss from this object
        // later. Names matched by an earlier case never get here.
        if (mapObject.getName().contains("Boss")) {
            bossSpawnObject = mapObject;
            return;
        }
        // Remaining names must match a GEnemySpine entry; unknown ones are logged and skipped.
        GEnemySpine spine = GEnemySpine.getByName(mapObject.getName());
        if (spine == null) {
            Gdx.app.error("createEnemy", "Spine is null: " + mapObject.getName());
            return;
        }
        Enemy enemy = (Enemy) GameObject.createGameObject(spine.getGameObjectType());
        // EnemyPipe and Spider take the row offset in init; other enemies only get it through
        // spawnPos.
        if (enemy instanceof EnemyPipe) {
            EnemyPipe pipe = (EnemyPipe) enemy;
            pipe.init(spine.getSpineName(), spine.getSpineSkin(), world, mapObject, rowOffset);
        } else if (enemy instanceof Spider) {
            Spider spider = (Spider) enemy;
            spider.init(spine.getSpineName(), spine.getSpineSkin(), world, mapObject, 2f, rowOffset);
        } else {
            enemy.init(spine.getSpineName(), spine.getSpineSkin(), world, mapObject, 2f);
        }
        // Added to the enemies layer first, then placed half a unit in from spawnPos.
        gameMap.addActor2(GTileLayer.enemies, enemy);
        enemy.setPhysicsPosition(spawnPos.x + .5f, spawnPos.y + .5f);
    }

    /* ------------------ Map & Environment ------------------ */

    /**
     * Loads the ground collision layer.
     *
     * @param objectLayer MapLayer for ground.
     */
    private static void loadGroundLayer(MapLayer objectLayer) {
        createGroundBodies(objectLayer, 0);
    }

    /**
     * Loads the parallax background and cloud textures of the current background.
     */
    private static void loadBackground() {
        // The previous background actor is detached before a new one is built, so area switches
        // don't stack backgrounds.
        if (backgroundActor != null) {
            backgroundActor.remove();
        }
        Array sp = new Array();
        // Layers load as name_1.png up to name_4.png and stop at the first one that is missing or
        // whose lookup throws; if only 1 and 2 exist the background has two layers.
        for (int i = 1; i <= 4; i++) {
            try {
                Texture texture = GameApp.getDataStore().getTexture("background/" + backgroundName + "_" + i + ".png");
                if (texture != null) sp.add(texture);
                else break;
            } catch (Exception e) {
                System.out.println("load map background done");
                break;
            }
        }
        backgroundActor = new ScrollingBackground(sp);
        // Sized to the screen in world units by dividing the pixel size by unitScale.
        backgroundActor.setSize(ScreenSize.width() / LevelController.gameMap.unitScale,
            ScreenSize.height() / LevelController.gameMap.unitScale);
        level.getMap().addActor2(GTileLayer.background, backgroundActor);
        // Clouds load only when the map has a layer named Cloud, and only the first cloud texture
        // is used.
        if (level.getMap().getMap().getLayers().get("Cloud") != null) {

            if (cloudActor != null) {
                cloudActor.remove();
            }
            Array cloudList = new Array();
            try {
                Texture cloud = GameApp.getDataStore().getTexture("background/" + backgroundName + "_cloud" + "_" + 1 + ".png");
                if (cloud != null) {
                    cloudList.add(cloud);
                }
            } catch (Exception e) {
                System.out.println("load cloud: " + e.getMessage());
            }
            // If no cloud texture loaded, no new cloud actor is created even though the previous
            // one was removed above.
            if (cloudList.size > 0) {
                cloudActor = new CloudBackground(cloudList);
                cloudActor.setSize(ScreenSize.width() / LevelController.gameMap.unitScale, ScreenSize.height() / LevelController.gameMap.unitScale);
                level.getMap().addActor2(GTileLayer.cloud, cloudActor);

            }
        }
    }

    /**
     * Loads the line/boundary collision layer.
     *
     * @param objectLayer MapLayer for lines.
     */
    private static void loadLineLayer(MapLayer objectLayer) {
        createLineBodies(objectLayer, 0);
    }

    /**
     * Switches the current active map area for camera bounds and rendering.
     *
     * @param areaName The name of the area to switch to.
     */
    public static void switchArea(String areaName) {
        // The name must be a key stored by initMap or loadMap; any other name fails with a
        // NullPointerException here.
        setCameraBounds(((MapData) areas.get(areaName)).bounds);
        backgroundName = ((MapData) areas.get(areaName)).bgMap;
        // Background textures are looked up with the name exactly as written in the map, before
        // the capitalisation below.
        loadBackground();
        // updateMusic lowercases the name before testing it, so the capitalisation done afterwards
        // doesn't change its choice.
        updateMusic();
        // From here on backgroundName starts with a capital, e.g. cave_below becomes Cave_below.
        backgroundName = backgroundName.substring(0, 1).toUpperCase() + backgroundName.substring(1);
        // Objects registered through addMapObject belong to the area being left and are all
        // removed on every switch.
        Iterator iterator = mapObjects.iterator();
        while (iterator.hasNext()) {
            GameObject obj = (GameObject) iterator.next();
            obj.removeGameObject();
        }
        mapObjects.clear();
    }

    /**
     * Adds a map object to the current area.
     *
     * @param gameObject The game object instance.
     */
    public static void addMapObject(GameObject gameObject) {
        // Duplicates by reference are ignored, so each object is removed once at the next area
        // switch.
        if (!mapObjects.contains(gameObject, true)) {
            mapObjects.add(gameObject);
        }
    }
    /**
     * Creates static ground body fixtures.
     *
     * @param objectLayer MapLayer containing ground objects.
     * @param offsetY     Y-offset for positioning.
     */
    private static void createGroundBodies(MapLayer objectLayer, int offsetY) {
        // One BodyDef, shape and FixtureDef are reused for every rectangle; Box2D copies the shape
        // into each fixture, so the shape can be refilled each time and disposed once after the
        // loop.
        BodyDef bodyDef = new BodyDef();
        PolygonShape polygonShape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        for (MapObject obj : objectLayer.getObjects()) {
            Rectangle rec = ((RectangleMapObject) obj).getRectangle();
            rec = new Rectangle(rec.x, rec.y + offsetY * gameMap.unitScale, rec.width, rec.height);
            bodyDef.type = BodyDef.BodyType.StaticBody;
            // Each rectangle becomes a static box centred on it: 128 by 32 pixels at (0, 64) with
            // a unitScale of 32 gives centre (2, 2.5) and half-sizes 2 and 0.5.
            bodyDef.position.set((rec.getX() + rec.getWidth() / 2) / gameMap.unitScale,
                (rec.getY() + rec.getHeight() / 2) / gameMap.unitScale);
            Body body = world.createBody(bodyDef);
            polygonShape.setAsBox(rec.getWidth() / 2 / gameMap.unitScale, rec.getHeight() / 2 / gameMap.unitScale);
            fixtureDef.shape = polygonShape;
            // Fixtures use the FixtureDef defaults for density, friction and restitution.
            body.createFixture(fixtureDef);
        }
        polygonShape.dispose();
    }

    /**
     * Creates static line/boundary body fixtures.
     *
     * @param objectLayer MapLayer containing line objects.
     * @param offsetY     Y-offset for positioning.
     */
    private static void createLineBodies(MapLayer objectLayer, int offsetY) {
        // Polylines become chain shapes and polygons become polygon shapes; other object kinds are
        // skipped. Vertices are taken after the object's transform and divided by unitScale into
        // world units.
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();
        for (MapObject object : objectLayer.getObjects()) {
            boolean flag = object instanceof PolylineMapObject;
            float[] vertices = null;
            Shape shape;
            if (flag) {
                shape = new ChainShape();
                PolylineMapObject polyline = (PolylineMapObject) object;
                vertices = polyline.getPolyline().getTransformedVertices();
            } else if (object instanceof PolygonMapObject) {
                PolygonMapObject polygonMapObject = (PolygonMapObject) object;
                vertices = polygonMapObject.getPolygon().getTransformedVertices();
                shape = new PolygonShape();
            } else {
                shape = null;
            }
            if (vertices == null) continue;
            float[] rVertices = new float[vertices.length];
            for (int i = 0; i < vertices.length; i++) rVertices[i] = vertices[i] / gameMap.unitScale;

            // The body is created at the BodyDef default origin and then lifted by offsetY tiles,
            // so the vertices stay in map coordinates and the chunk offset comes from the body's
            // position.
            Body body = world.createBody(bodyDef);
            body.setTransform(body.getPosition().x, body.getPosition().y + offsetY, 0);

            if (flag) ((ChainShape) shape).createChain(rVertices);
            else ((PolygonShape) shape).set(rVertices);

            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
            // Each shape is disposed right after its fixture is made, since the fixture holds its
            // own copy.
            shape.dispose();
        }
    }

    /* ------------------ Audio ------------------ */

    /**
     * Selects background music based on the current area and state.
     */
    public static void updateMusic() {
        // Boss music first, then the invincible track, otherwise the area track.
        if (boss != null) {
            SoundPlayer.playMusic("boss.mp3");
        } else if (getPlayer() != null && getPlayer().isActiveItem(8)) {
            SoundPlayer.playMusic("invincible_bg.mp3");
        } else {
            // Areas whose background name contains below, in any case, get ingame_B.mp3 and all
            // others get ingame.mp3; backgroundName must already be set by a switchArea.
            if (backgroundName.toLowerCase().contains("below")) {
                SoundPlayer.playMusic("ingame_B.mp3");
            } else {
                SoundPlayer.playMusic("ingame.mp3");
            }
        }
    }

    /**
     * Disposes resources associated with the level.
     * Includes map, debug renderer, background, and clouds.
     */
    public static void disposeLevel() {
        // Frees the level and debug renderer and detaches the background actors; the Box2D world
        // is kept until the next startLevel or startInfinityLevel disposes it.
        level.dispose();
        debugRenderer.dispose();
        if (backgroundActor != null) {
            backgroundActor.remove();
        }
        if (cloudActor != null) {
            cloudActor.remove();
        }
    }

    /**
     * Sets the session's heart count rather than adding to it, then refreshes the HUD; both level
     * starts use it to show the stored hearts.
     */
    public static void setHeart(int heart) {
        GameApp.getSession().playData.heart=heart;
        GameApp.getViewport().callHandler("hudPlayHandler", "updateHeart", GameApp.getSession().playData.heart, null);
    }

}
