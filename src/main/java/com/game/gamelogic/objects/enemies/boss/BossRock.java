/*
 * Drives a rock boss through Box2D and scene2d actions: appearAction drops it into view from
 * above, then behaviorAction keeps repeating a weighted random pick among rolling across the
 * arena, slamming down to drop BoxRock children, and slamming at the player's height. A 3x3 unit
 * dynamic body carries four small feet sensors on its edge midpoints and a larger thorn sensor
 * masked to the player. While ruffledThorns is set, touching a player sensor hurts the player;
 * otherwise those contacts are disabled. isJump and a 300 ms clock decide whether a landing plays
 * the edge-offset or the centered impact effect, so a feet contact and a scripted hitGround within
 * 300 ms play only once.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.action.exAction.GCameraShakeAction;
import com.core.object.GameObject;
import com.game.Logger;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureJumpToAction;
import com.game.gamelogic.actions.CreatureMoveAngularToDistancePositionAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.actions.GameObjectMoveToPlayerYAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.BoxRock;

import app.config.GameMap;
import app.config.LevelController;
import app.core.GameApp;

import effects.Effect;
import effects.EffectFactory;

import app.util.SoundPlayer;
import util.WeightedAction;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class BossRock extends Boss {

    /**
     * Set by behaviorPush and activeRuffledThorns; OnBeginContact reads it to decide whether a
     * player sensor contact hurts the player or is disabled.
     */
    boolean ruffledThorns;
    /**
     * Sensor box with half-extents 2, masked to the player, so it reaches 0.5 units past each side
     * of the 1.5 half-extent body.
     */
    Fixture thorns;
    /**
     * Wall-clock time in ms of the last impact effect; playHitgroundSound ignores calls within 300
     * ms of it.
     */
    long lastHitGroundTime = 0;
    /**
     * True while a scripted jump or slam runs, so feet sensor contacts stay silent and the slam's
     * own hitGround call plays the centered effect.
     */
    boolean isJump = false;

    /**
     * Wraps the flag change in a run action so it takes effect at its place in a sequence, not
     * when the sequence is built.
     */
    private Action activeRuffledThorns(boolean active) {
        return Actions.run(() -> {
            ruffledThorns = active;
        });
    }

    /**
     * Camera width and setSpeed(5) are read and applied when this method is called, not when the
     * sequence runs. After rolling to the farther of the two x targets it jumps with thorns up,
     * shakes the camera, then queues three warned child drops one after another.
     */
    private Action behaviorJumpSpawn2() {
        float worldWitdh = LevelController.getGameMap().getCamera().viewportWidth;
        setSpeed(5);
        return Actions.sequence(
                Actions.delay(2),
                CreatureMoveAngularToDistancePositionAction.New(CreatureMoveAngularToDistancePositionAction.ToDistance.Farthest, "idle", new float[]{centerBoss - worldWitdh / 2 + 4, centerBoss + 6}),
                Actions.delay(2),
                activeRuffledThorns(true),
                CreatureJumpToAction.New(0, 100, "idle"),
                activeRuffledThorns(false),
                GCameraShakeAction.screenShake(0.5f, LevelController.getGameMap().getCamera()),
                spawnChild(),
                spawnChild(),
                spawnChild()
        );
    }

    /**
     * Sets thorns and speed 5 when the run action fires, then rolls to the farther of two x bounds
     * 4 units inside the view edges around centerBoss; e.g. centerBoss 50 and viewport width 16
     * give targets 46 and 54. The width is the one read at build time.
     */
    private Action behaviorPush() {
        float worldWitdh = LevelController.getGameMap().getCamera().viewportWidth;
        return Actions.sequence(
                Actions.delay(2),
                Actions.run(() -> {
                    ruffledThorns = true;
                    setSpeed(5);
                }),
                CreatureMoveAngularToDistancePositionAction.New(CreatureMoveAngularToDistancePositionAction.ToDistance.Farthest, "idle2", new float[]{centerBoss - worldWitdh/2 + 4, centerBoss + worldWitdh/2 - 4}),
                Actions.run(() -> {
                    ruffledThorns = false;
                })
        );
    }

    /**
     * Reuses the caller's shape and fixtureDef, so each call rewrites them and leaves fixtureDef
     * as a FEET_BIT sensor. The 0.3 half-extent box sits at center plus (x, y); feetFix keeps only
     * the fixture from the latest call.
     */
    private void createFeet(PolygonShape shape, FixtureDef fixtureDef, float x, float y) {
        shape.setAsBox(0.3f, 0.3f, center.cpy().add(x, y), 0);
        fixtureDef.filter.categoryBits = GameObjectMaskBit.FEET_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        feetFix = body.createFixture(fixtureDef);
        feetFix.setUserData(this);
    }

    /**
     * Camera values are captured when this is built; the run action drops one BoxRock at the boss
     * x plus up to 4 units either way, 1 unit above the top of the view, with no warning and
     * without adding it to objectSpawns.
     */
    private Action spawn3Child() {
        float cameraY = LevelController.getGameMap().getCamera().position.y;
        float worldheight = LevelController.getGameMap().getCamera().viewportHeight;

        return Actions.run(() -> {
            GEnemySpine type = GEnemySpine.boxrock;
            BoxRock child = (BoxRock) com.core.object.GameObject.createGameObject(type.getGameObjectType());
            MapObject obj = new RectangleMapObject();
            obj.setName(type.getName());
            child.init(type.getSpineName(), type.getSpineSkin(), world, obj, 2);
            child.setPhysicsPosition(getX() + MathUtils.random(-4f, 4f), cameraY + worldheight / 2 + 1);
            // Randomly flips the child's horizontal direction so drops scatter both ways.
            child.getVelocity().x *= MathUtils.randomBoolean() ? -1 : 1;
            LevelController.getGameMap().addActor2(GTileLayer.enemies, child);
        });
    }

    /**
     * Spawn child ở vị trí trong vùng camera
     */
    private Action spawnChild() {
        // Camera y, width and height are read now, so a spawn queued before the camera moves still
        // uses the view as it was then.
        float cameraY = LevelController.getGameMap().getCamera().position.y;
        float worldWitdh = LevelController.getGameMap().getCamera().viewportWidth;
        float worldheight = LevelController.getGameMap().getCamera().viewportHeight;
        return Actions.sequence(
                Actions.run(() -> {
                    // x stays 1 unit inside each view edge around centerBoss; with centerBoss 50
                    // and width 16 it falls between 43 and 57.
                    float x = MathUtils.random(centerBoss - worldWitdh / 2 + 1, centerBoss + worldWitdh / 2 - 1);
                    float y = cameraY + worldheight / 2;
                    // spawnPos is a shared field that carries the position across the 2 s delay to
                    // the second run action, so each queued drop must finish before the next picks
                    // its spot; a sequence keeps that order.
                    spawnPos.set(x, y + 1);
                    // The warning is placed 2 units below the spawn point, which is 1 unit below
                    // the view top.
                    warningAction(x, y - 1, 2);
                }),
                Actions.delay(2),
                Actions.run(() -> {
                    GEnemySpine type = GEnemySpine.boxrock;
                    BoxRock child = (BoxRock) com.core.object.GameObject.createGameObject(type.getGameObjectType());
                    MapObject obj = new RectangleMapObject();
                    obj.setName(type.getName());
                    child.init(type.getSpineName(), type.getSpineSkin(), world, obj, 2);
                    child.setPhysicsPosition(spawnPos.x, spawnPos.y);
                    child.getVelocity().x *= MathUtils.randomBoolean() ? -1 : 1;
                    // objectSpawns records warned drops; the identity check prevents a second
                    // entry for the same child.
                    if (!objectSpawns.contains(child, true)) {
                        objectSpawns.add(child);
                    }
                    LevelController.getGameMap().addActor2(GTileLayer.enemies, child);
                })
        );
    }

    @Override
    public void OnBeginContact(com.core.object.GameObject gameObject, Fixture myFix, Contact contact, Fixture otherFix) {
        super.OnBeginContact(gameObject, myFix, contact, otherFix);
        // Player sensor contacts: with thorns up, the boss name is recorded as the death reason
        // before dealing 1 damage; otherwise the contact is disabled.
        if (otherFix.isSensor() && gameObject instanceof Player) {
            if (ruffledThorns) {
                GameApp.getSession().playData.reason_dead = getName();
                ((Player) gameObject).hurt(1);
            } else {
                contact.setEnabled(false);
            }
        }
        // feet sensor (32) touching ground (1)
        if ((otherFix.getFilterData().categoryBits | myFix.getFilterData().categoryBits) == 33) {
            // Landings during scripted jumps are left to hitGround, which plays the larger
            // centered effect.
            if (!isJump) {
                playHitgroundSound(1, false);
            }
        }
    }

    @Override
    public void OnEndContact(GameObject gameObject, Fixture myFix, Contact contact, Fixture otherFix) {
        super.OnEndContact(gameObject, myFix, contact, otherFix);
        // Disables the ending player-sensor contact as well, matching the non-thorn case in
        // OnBeginContact.
        if (otherFix.isSensor() && gameObject instanceof Player) {
            contact.setEnabled(false);
        }
    }

    @Override
    public Action appearAction(int worldEnd) {
        // Stores worldEnd as the arena center that later behaviors use for their x bounds, then
        // places the body half a viewport right of it minus 4 and 1 unit above the view top
        // (worldHeight holds the camera y). isJump is set so the first landing plays only the
        // centered effect.
        centerBoss = worldEnd;
        float worldHeight = LevelController.getGameMap().getCamera().position.y;
        setPhysicsPosition(worldEnd + LevelController.getGameMap().getCamera().viewportWidth / 2 - 4, worldHeight + LevelController.getGameMap().getCamera().viewportHeight / 2 + 1);
        isJump = true;
        return Actions.sequence(
                CreatureJumpToAction.New(0, -2000, "idle"),
                hitGround(),
                GCameraShakeAction.screenShake(0.5f, LevelController.getGameMap().getCamera())
        );
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> actions = new Array<>();

        // An empty behaviorBoss gives equal weights of 10; otherwise its JSON values Behavior_1,
        // Behavior_2 and Behavior_3 weight push, jump-spawn and jump-trap in that order.
        if (behaviorBoss.isEmpty()) {
            actions.add(new WeightedAction(10f, behaviorPush()));
            actions.add(new WeightedAction(10f, behaviorJumpSpawn()));
            actions.add(new WeightedAction(10f,behaviorJumpTrap()));
        } else {
            try {
                JsonValue value = new JsonReader().parse(behaviorBoss);
                float behavior_1 = value.get("Behavior_1").asFloat();
                float behavior_2 = value.get("Behavior_2").asFloat();
                float behavior_3 = value.get("Behavior_3").asFloat();
                actions.add(new WeightedAction(behavior_1, behaviorPush()));
                actions.add(new WeightedAction(behavior_2, behaviorJumpSpawn()));
                actions.add(new WeightedAction(behavior_3,behaviorJumpTrap()));
            } catch (Exception e) {
                Gdx.app.error("serialize", e.getMessage());
                actions.add(new WeightedAction(10f, behaviorPush()));
                actions.add(new WeightedAction(10f, behaviorJumpSpawn()));
                actions.add(new WeightedAction(10f,behaviorJumpTrap()));
            }
        }


        // Each behavior Action is built once above, and the same instances are reused on every
        // repeat of the forever loop.
        return Actions.forever(
                IfRandomAction.New(actions)
        );
    }

    // boss chui tu duoi len cham dat spawn child
    public Action behaviorJumpSpawn() {
        // Hops up 4 units, slams down, then drops two unwarned BoxRocks near the boss; isJump
        // covers the whole airborne part.
        return Actions.sequence(
                Actions.run(() -> {
                    isJump = true;
                }),
                Actions.delay(2),
                GameObjectBodyMoveByAction.New(0, 4, 0.3f),
                Actions.delay(0.1f),
                CreatureJumpToAction.New(0, -5000),
                hitGround(),
                GCameraShakeAction.screenShake(0.5f, LevelController.getGameMap().getCamera()),
                Actions.run(() -> {
                    isJump = false;
                }),
                spawn3Child(),
                spawn3Child()
        );
    }

    // rises, lines up with the player's Y and slams down
    public Action behaviorJumpTrap() {
        // Plays idle2 during the fall and switches back to idle 0.3 s after landing; isJump is
        // cleared before that delay.
        return Actions.sequence(
                Actions.run(() -> {
                    isJump = true;
                }),
                Actions.delay(2),
                GameObjectBodyMoveByAction.New(0, 10, 0.5f),
                GameObjectMoveToPlayerYAction.New(0.5f, 2.5f),
                ChangeAnimationAction.New("idle2", true),
                CreatureJumpToAction.New(0, -5000, "", "idle2"),
                hitGround(),
                GCameraShakeAction.screenShake(0.5f, LevelController.getGameMap().getCamera()),
                Actions.run(() -> {
                    isJump = false;
                }),
                Actions.delay(0.3f,ChangeAnimationAction.New("idle", true))
        );
    }

    /**
     * Centered impact at size 2; it shares the 300 ms throttle with feet contacts, so whichever
     * fires first within that window is the only one played.
     */
    Action hitGround() {
        return Actions.run(() -> {
            playHitgroundSound(2, true);
        });
    }

    @Override
    public void hitOnHead(Player player) {
        // The player argument is not used; each call deals 1.
        hurt(1);
    }

    @Override
    public void init(String name, String skin, World world, MapObject spawn, float scale) {
        super.init(name, skin, world, spawn, scale);
        changeAnimation("idle", true);
        initPhysics(world);
        setSpeed(2);
        // Runs after super.init, so 0.8 replaces any scale applied there.
        setScale(0.8f);
        // Clears any velocity so the boss starts at rest.
        velocity.set(0, 0);
    }

    @Override
    public void initPhysics(World world) {
        center = new Vector2(0, 0);
        // w and h are half-extents, so the main box is 3 by 3 units; the feet below are placed
        // from them.
        w = 1.5f * 1;
        h = 1.5f * 1;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bodyDef);
        // Sleeping is disabled so the body stays simulated while it rests between actions.
        body.setSleepingAllowed(false);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(w, h, center, 0);
        fixtureDef.friction = 0;
        fixtureDef.density = 10;
        fixtureDef.filter.categoryBits = GameObjectMaskBit.ENEMY_BIT;
        fixtureDef.filter.maskBits = 119;
        fixtureDef.shape = polygonShape;

        mainBodyFix = body.createFixture(fixtureDef);
        mainBodyFix.setUserData(this);

        // Feet sensors at the bottom, top, left and right edge midpoints, so ground is detected on
        // whichever side the rolling box lands.
        createFeet(polygonShape, fixtureDef, 0, -h);
        createFeet(polygonShape, fixtureDef, 0, h);
        createFeet(polygonShape, fixtureDef, -w, 0);
        createFeet(polygonShape, fixtureDef, w, 0);

        // The shape and def still hold feet settings, so the size, category and mask the thorn
        // sensor needs are all reset here.
        polygonShape.setAsBox(2, 2, center, 0);
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = GameObjectMaskBit.ENEMY_ATTACK_BIT;
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.shape = polygonShape;

        thorns = body.createFixture(fixtureDef);
        // createFixture copies the shape, so disposing it releases native memory without affecting
        // the fixtures.
        polygonShape.dispose();
    }

    /**
     * Throttled to one effect per 300 ms of wall-clock time. Off center, the effect shifts 1 unit
     * against the spin: positive angular velocity puts it at x - 1, otherwise at x + 1.
     */
    void playHitgroundSound(float sizeCharacterWh, boolean atCenter) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastHitGroundTime > 300) {
            lastHitGroundTime = currentTime;
            //sound
            SoundPlayer.play("heavyrock.mp3");
            float offsetX = 0;
            if (!atCenter) {
                offsetX = body.getAngularVelocity() > 0 ? -1 : 1;
            }
            Logger.log("hit " + body.getAngularVelocity());
            // Spawned at the body center x plus the offset and 2 units below the actor y; the
            // scale is the requested world size over unitScale, e.g. size 2 from hitGround.
            Effect e = EffectFactory.get("rockhit").spawn(getParent(), body.getWorldCenter().x + offsetX, getY() - 2);
            e.setLoop(false);
            e.setScale(sizeCharacterWh / GameMap.unitScale);
        }
    }

    @Override
    public void reverseVelocity(boolean reverseVelocityX, boolean revserseVelocityY) {
        super.reverseVelocity(reverseVelocityX, revserseVelocityY);
        // setScale with one value sets both axes to the absolute x scale, so the sprite is never
        // mirrored after a reversal.
        setScale(Math.abs(getScaleX()));
    }
}
