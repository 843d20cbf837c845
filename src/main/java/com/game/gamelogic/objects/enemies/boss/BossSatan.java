/*
 * Drives a boss that lands in view, then loops forever over four weighted attacks: a laser pinned
 * to its skull bone, a ring of four flying skulls circling beside it, three fire spawns at random
 * spots in view, and a hover that drops three waves of meteorites. Each attack is an action
 * sequence built by a private factory method. behaviorAction builds all four once and hands them,
 * with their weights, to IfRandomAction. Spawn spots go through the inherited spawnPos and
 * centerBoss; centerBoss is set by appearAction and read when each spawn runs. The skull attack
 * keeps its progress in static fields that it resets when it starts.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.action.exAction.GCameraShakeAction;
import com.core.action.exAction.GSimpleAction;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.CreatureJumpToAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.actions.SpriteObjectAlphaAction;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.GhostFly;
import com.game.gamelogic.objects.weapons.FireSatan;
import com.game.gamelogic.objects.weapons.LazeSatan;
import com.game.gamelogic.objects.weapons.MeteoriteSatan;

import com.esotericsoftware.spine.Bone;

import app.config.GameMap;
import app.config.LevelController;

import util.WeightedAction;
import app.util.SoundPlayer;

public class BossSatan extends Boss {

    /**
     * Switching to a kinematic body lets the boss rise 3 units over 1 s without gravity pulling it
     * back. It then runs three meteorite waves back to back, each with 2 s of warning before its
     * rocks spawn. Making the body dynamic again before the landing jump lets it fall back under
     * physics.
     */
    private Action flySummonAction() {
        return Actions.sequence(
                Actions.delay(3),
                ChangeAnimationAction.New("fly_up", "fly_fire_summon", true), Actions.delay(0.3f),
                ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody),
                GameObjectBodyMoveByAction.New(0, 3, 1),
                ChangeAnimationAction.New("fly_fire_summon", true),
                summonMeteorite(), summonMeteorite(), summonMeteorite(),
                Actions.delay(3),
                ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody),
                CreatureJumpToAction.New(0, 0, "landing"));
    }

    /**
     * Waits 4 s, starts the non-looping shoot animation and fires the laser 0.7 s into it.
     */
    private Action shootAction() {
        return Actions.sequence(Actions.delay(4), ChangeAnimationAction.New("lazer_shoot", false), Actions.delay(0.7f), shootLaze());
    }

    /**
     * The laser spawns 1.7 units right of the boss. A per-frame step pins it to the "skull" bone,
     * and it is removed after 0.6 s. That step ends once the laser is removed or the boss is dead.
     */
    private Action shootLaze() {
        return Actions.run(() -> {
            LazeSatan laze = (LazeSatan) GameObject.createGameObject(BillyGameObjectType.LAZESATAN);
            laze.init(world, getX() + 1.7f, getY());
            getParent().addActor(laze);
            laze.showParticle();
            // A one-element array, so the lambdas can flip the flag; the follow step below checks
            // it to stop once the laser is gone.
            boolean[] removed = {false};
            this.addAction(Actions.parallel(Actions.delay(0.6f, Actions.run(() -> {
                laze.removeGameObject();
                removed[0] = true;
                changeAnimation("idle", true);
            })), GSimpleAction.simpleAction((diff, arg) -> {
                // Returning true finishes this step; returning false keeps it running on the next
                // frame.
                if (this.isDead() || removed[0]) return true;
                Bone bone = this.getBone("skull");
                laze.setPhysicsPosition(bone.getWorldX(), bone.getWorldY());
                return false;
            })));
        });
    }

    /**
     * These are shared by every BossSatan: spawnSkullAction resets the flags and the list when it
     * starts, and its per-frame step advances them.
     */
    static Array<GhostFly> skulls = new Array<>();
    static boolean initSpawnSkull, startRoll, completed;
    /**
     * Skull count; it also splits the circle, so 4 skulls sit 90 degrees apart.
     */
    int numberSkull = 4;
    static Vector2 posSkullRoll = new Vector2();
    /**
     * Angle in degrees added to every skull's slot. It is only ever increased, so a new ring
     * starts from wherever the last one stopped.
     */
    static float rotate = 0;

    /**
     * Works in three phases driven by the flags. On the first frame the skulls spawn at the skull
     * bone and fly out to their ring slots. Once a skull reaches its slot, startRoll spins the
     * ring. The step ends early when every skull is dead; otherwise, 15 s after arrival, completed
     * pulls the skulls back into the bone, fades them and removes them.
     */
    private Action spawnSkullAction() {
        return Actions.sequence(Actions.delay(3, Actions.run(() -> {
            initSpawnSkull = false;
            startRoll = false;
            completed = false;
            skulls.clear();
            changeAnimation("spawn_skull", true);
        })), GSimpleAction.simpleAction((diff, target) -> {
            Bone bone = this.getBone("skull");
            if (!initSpawnSkull) {
                initSpawnSkull = true;
                for (int i = 0; i < numberSkull; i++) {
                    GEnemySpine ghostFly = GEnemySpine.ghostfly;
                    MapObject object = new RectangleMapObject();
                    object.setName(ghostFly.getName());
                    GhostFly ghost = (GhostFly) GameObject.createGameObject(BillyGameObjectType.GHOSTFLY);
                    ghost.init(ghostFly.getSpineName(), ghostFly.getSpineSkin(), world, object, 0f);
                    ghost.setPhysicsPosition(bone.getWorldX(), bone.getWorldY());
                    if (!objectSpawns.contains(ghost, true)) objectSpawns.add(ghost);
                    LevelController.getGameMap().addActor2(GTileLayer.enemies, ghost);
                    // Slot i lies 3 units from the spawn point at i*90 degrees: for i = 1, (0,3)
                    // rotated 90 degrees gives (-3,0). The move-to shifts the slot by (-7,2), the
                    // same offset as the preceding move-by, so the skulls land on a circle centred
                    // 7 units left of the bone and 2 units above it.
                    posSkullRoll.set(0, 3).rotateDeg(i * (360f / numberSkull)).add(ghost.getPosition());
                    ghost.addAction(Actions.sequence(GameObjectBodyMoveByAction.New(-7, 2, 1, Interpolation.pow4Out),
                            GameObjectMoveToAction.New(posSkullRoll.x - 7, posSkullRoll.y + 2, 1, Interpolation.pow4Out),
                            Actions.run(() -> startRoll = true),
                            Actions.delay(15f, Actions.run(() -> {
                                completed = true;
                            }))
                    ));
                    skulls.add(ghost);
                }
            }
            if (startRoll) {
                // Advances about one degree per frame, plus that frame's delta.
                rotate += diff + 1f;
                // stays true only while every skull is dead
                boolean flag = true;
                for (int i = 0; i < numberSkull; i++) {
                    GhostFly ghost = skulls.get(i);
                    if (!ghost.isDead()) {
                        if (flag) flag = false;
                        // The ring centre tracks the bone, 7 units left and 2 up, and sways
                        // sideways by up to 6 units with sin(rotate*0.01). For example, at rotate
                        // 157 the sine is near 1, so the centre sits about 13 units left of the
                        // bone.
                        posSkullRoll.set(0, 3).rotateDeg(rotate + i * (360f / numberSkull)).add(bone.getWorldX() - 7 - (float) Math.sin(rotate * 0.01f) * 6, bone.getWorldY() + 2);
                        ghost.setPhysicsPosition(posSkullRoll.x, posSkullRoll.y);
                    }
                }
                if (flag) {
                    changeAnimation("idle", true);
                    return true;
                }
            }
            // This is reached only while some skull still lives, because an all-dead ring has
            // already returned above. Each skull heads for the bone's position as of this frame.
            if (completed) {
                for (GhostFly ghost : skulls) {

                    ghost.addAction(Actions.sequence(GameObjectMoveToAction.New(bone.getWorldX(), bone.getWorldY(), 1.4f, Interpolation.pow4Out),
                            SpriteObjectAlphaAction.New(0, 0.5f),
                            Actions.run(() -> {
                                changeAnimation("idle", true);
                                ghost.removeGameObject();
                            })
                    ));
                }
                return true;
            }
            return false;
        }), Actions.delay(3));
    }

    /**
     * The fire lands at a random x across the camera view around centerBoss, kept 1 unit from each
     * edge. The view width is read when this action is built, and x when it runs. The y is the
     * boss's y, minus half its height divided by unitScale, plus 4. A 2 s warning comes before the
     * fire spawns, and the fire is removed 5 s later.
     */
    private Action summonFire() {
        float width = LevelController.getGameMap().getCamera().viewportWidth;
        return Actions.sequence(
                Actions.run(() -> {
                    float x = MathUtils.random(centerBoss - width / 2 + 1, centerBoss + width / 2 - 1);
                    float y = getY() - getHeight() / GameMap.unitScale / 2;
                    // spawnPos is shared and read again after the delay, so the three fires in
                    // summonFireAction must run one after another.
                    spawnPos.set(x, y + 4);
                    warningAction(spawnPos, 2);
                }), Actions.delay(2),
                ChangeAnimationAction.New("fire_summon", "idle", true), Actions.run(() -> {
                    FireSatan fire = (FireSatan) GameObject.createGameObject(BillyGameObjectType.FIRESATAN);
                    fire.init(world, spawnPos.x, spawnPos.y);
                    if (!objectSpawns.contains(fire, true)) objectSpawns.add(fire);
                    fire.addAction(Actions.delay(5f, Actions.run(() -> fire.removeGameObject())));
                    getParent().addActor(fire);
                })
        );
    }

    /**
     * Three fires back to back, then 3 s of the exhausted animation before returning to idle.
     */
    private Action summonFireAction() {
        return Actions.sequence(Actions.delay(3), summonFire(), summonFire(), summonFire(),
                Actions.delay(3),
                ChangeAnimationAction.New("exhausted", true),
                Actions.delay(3),
                ChangeAnimationAction.New("idle", true));
    }

    /**
     * The camera y and view size are captured when the action is built, so the warning sits at
     * centerBoss, 1 unit below the top of the view as it was then. Six meteorites then drop 0.1 s
     * apart (delays 0 to 0.5 s). Each lands at a random x inset 2 units from the view edges, 2
     * units above the spawnPos it reads when it fires.
     */
    private Action summonMeteorite() {
        float y = LevelController.getGameMap().getCamera().position.y;
        float w = LevelController.getGameMap().getCamera().viewportWidth;
        float h = LevelController.getGameMap().getCamera().viewportHeight;

        return Actions.sequence(Actions.run(() -> {
            spawnPos.set(centerBoss, y + h / 2 - 1);
            warningAction(spawnPos, 2);
        }), Actions.delay(2), ChangeAnimationAction.New("fly_fire_summon", "idle", true), Actions.run(() -> {
            for (int i = 0; i < 6; i++) {
                // These are queued on the boss itself, so the six spawns run on later frames after
                // this run returns.
                addAction(Actions.delay(0.1f * i, Actions.run(() -> {
                    SoundPlayer.play("firejumpmove.mp3");
                    float x = MathUtils.random(centerBoss - w / 2 + 2, centerBoss + w / 2 - 2);
                    MeteoriteSatan meteo = (MeteoriteSatan) GameObject.createGameObject(BillyGameObjectType.METEORITESATAN);
                    meteo.init(world, x, spawnPos.y + 2);
                    if (!objectSpawns.contains(meteo, true)) objectSpawns.add(meteo);
                    getParent().addActor(meteo);
                    meteo.showParticle();
                })));
            }
        }));
    }

    public BossSatan() {
    }

    @Override
    public void initPhysics(World world) {
        createBody(2.1f, 2.1f, new Vector2(0, 0.5f), (short) 16,
                (short) 119, false, true, false);

    }

    @Override
    public void init(String atlasName, String skinName, World world, MapObject mapObject, float healthMax) {
        super.init(atlasName, skinName, world, mapObject, healthMax);
        changeAnimation("idle", true);
        initPhysics(world);
        setScale(0.65F);
        setSpeed(2);
        // Clears any velocity left from the base init, so the boss starts still.
        velocity.set(0, 0);
    }

    @Override
    public void hitOnHead(Player player) {
        // Each stomp costs exactly one health, whatever the player's state.
        this.hurt(1);
    }

    @Override
    public Action appearAction(int centerPos) {
        this.centerBoss = centerPos;
        float h = LevelController.getGameMap().getCamera().position.y;
        float w = LevelController.getGameMap().getCamera().viewportWidth / 2;
        float hD = LevelController.getGameMap().getCamera().viewportHeight / 2;
        // The boss starts 3 units left of the view's right edge and 1 unit above its top, then
        // jumps down to land, with a landing sound and a 0.5 s camera shake. For example,
        // centerPos 50 with a 20-unit view gives x = 57.
        setPhysicsPosition(centerPos + w - 3, h + hD + 1);
        return Actions.sequence(CreatureJumpToAction.New(0, 0, "landing"),
                Actions.run(() -> SoundPlayer.play("boss_landing.mp3")),
                GCameraShakeAction.screenShake(0.5f, LevelController.getGameMap().getCamera()));
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> weightedActions = new Array<>();
        // An empty behaviorBoss gives every attack weight 10, so all have equal odds. Otherwise it
        // holds JSON whose Behavior_1 to Behavior_4 weight shoot, skulls, fire and fly in that
        // order. A parse error or a missing key ends in the catch, which falls back to equal
        // weights.
        if (behaviorBoss.isEmpty()) {
            WeightedAction shoot = new WeightedAction(10f, shootAction());
            WeightedAction spawn = new WeightedAction(10f, spawnSkullAction());
            WeightedAction fire = new WeightedAction(10f, summonFireAction());
            WeightedAction fly = new WeightedAction(10f, flySummonAction());
            weightedActions.add(shoot, spawn, fire, fly);
        } else {
            try {
                JsonValue json = new JsonReader().parse(behaviorBoss);
                float b1 = json.get("Behavior_1").asFloat();
                float b2 = json.get("Behavior_2").asFloat();
                float b3 = json.get("Behavior_3").asFloat();
                float b4 = json.get("Behavior_4").asFloat();
                WeightedAction shoot = new WeightedAction(b1, shootAction());
                WeightedAction spawn = new WeightedAction(b2, spawnSkullAction());
                WeightedAction fire = new WeightedAction(b3, summonFireAction());
                WeightedAction fly = new WeightedAction(b4, flySummonAction());
                weightedActions.add(shoot, spawn, fire, fly);
            } catch (Exception ex) {
                Gdx.app.error("serialize", ex.getMessage());
                WeightedAction shoot = new WeightedAction(10f, shootAction());
                WeightedAction spawn = new WeightedAction(10f, spawnSkullAction());
                WeightedAction fire = new WeightedAction(10f, summonFireAction());
                WeightedAction fly = new WeightedAction(10f, flySummonAction());
                weightedActions.add(shoot, spawn, fire, fly);
            }
        }
        // The attacks are built once here and replayed each time forever restarts the random pick.
        return Actions.forever(IfRandomAction.New(weightedActions));
    }
}
