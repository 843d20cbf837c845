/*
 * Drives a smaller rock boss with no thorn sensor: appearAction drops it into view, then
 * behaviorAction keeps repeating a weighted pick between rolling across the arena and slamming at
 * the player's height. Its 3x3 unit dynamic body has four feet sensors on the edge midpoints. Feet
 * touching ground play an edge-offset impact unless isJump marks a scripted slam, whose hitGround
 * plays a centered one, and a 300 ms clock lets only one play per impact. Player contact handling
 * is left to the Boss base class.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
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
import com.game.Logger;
import com.game.gamelogic.actions.CreatureJumpToAction;
import com.game.gamelogic.actions.CreatureMoveAngularToDistancePositionAction;
import com.game.gamelogic.actions.EnemyReverseVelocityAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.actions.GameObjectMoveToPlayerYAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;
import effects.EffectFactory;

import app.util.SoundPlayer;
import util.WeightedAction;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class BossRockMini extends Boss {

    /**
     * Wall-clock ms of the last impact effect, for the 300 ms throttle in playHitgroundSound.
     */
    long lastHitGroundTime = 0;
    /**
     * Set during appearAction and behaviorJumpTrap so feet contacts stay silent while hitGround
     * handles the landing.
     */
    boolean isJump = false;

    /**
     * Mutates the shared shape and def, leaving fixtureDef as a FEET_BIT sensor; feetFix ends up
     * holding only the last feet fixture created.
     */
    private void createFeet(PolygonShape shape, FixtureDef fixtureDef, float x, float y) {
        shape.setAsBox(0.3f, 0.3f, center.cpy().add(x, y), 0);
        fixtureDef.filter.categoryBits = GameObjectMaskBit.FEET_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        feetFix = body.createFixture(fixtureDef);
        feetFix.setUserData(this);
    }

    @Override
    public void OnBeginContact(com.core.object.GameObject gameObject, Fixture myFix, Contact contact, Fixture otherFix) {
        super.OnBeginContact(gameObject, myFix, contact, otherFix);
        // feet sensor (32) touching ground (1)
        if ((otherFix.getFilterData().categoryBits | myFix.getFilterData().categoryBits) == 33) {
            // Only unscripted landings, such as those while rolling, play the offset effect.
            if (!isJump) {
                playHitgroundSound(1, false);
            }
        }
    }

    /**
     * Starts half a viewport right of worldEnd minus 2, 1 unit above the view. isJump stays true
     * until the landing clears it.
     */
    @Override
    public Action appearAction(int worldEnd) {
        centerBoss = worldEnd;
        float worldHeight = LevelController.getGameMap().getCamera().position.y;
        setPhysicsPosition(worldEnd + LevelController.getGameMap().getCamera().viewportWidth / 2 - 2, worldHeight + LevelController.getGameMap().getCamera().viewportHeight / 2 + 1);
        isJump = true;
        return Actions.sequence(
                CreatureJumpToAction.New(0, -5000),
                hitGround(),
                Actions.run(() -> {
                    isJump = false;
                }),
                GCameraShakeAction.screenShake(0.5f, LevelController.getGameMap().getCamera())
        );
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> actions = new Array<>();
        // An empty behaviorBoss gives equal weights; otherwise JSON Behavior_1 weights rolling and
        // Behavior_2 the jump trap, and any parse error or missing key falls back to equal
        // weights.
        if (behaviorBoss.isEmpty()) {
            actions.add(new WeightedAction(10f, behaviorRolling()));
            actions.add(new WeightedAction(10f, behaviorJumpTrap()));
        } else {
            try {
                JsonValue value = new JsonReader().parse(behaviorBoss);
                float behavior_1 = value.get("Behavior_1").asFloat();
                float behavior_2 = value.get("Behavior_2").asFloat();
                actions.add(new WeightedAction(behavior_1, behaviorRolling()));
                actions.add(new WeightedAction(behavior_2, behaviorJumpTrap()));
            } catch (Exception e) {
                Gdx.app.error("serialize", e.getMessage());
                actions.add(new WeightedAction(10f, behaviorRolling()));
                actions.add(new WeightedAction(10f, behaviorJumpTrap()));
            }
        }


        // Both behavior Actions are built once and reused on every repeat.
        return Actions.forever(
                IfRandomAction.New(actions)
        );
    }

    // rises, lines up with the player's Y and slams down
    public Action behaviorJumpTrap() {
        // setSpeed(10) runs when this is built inside behaviorAction, not at the start of each
        // slam.
        setSpeed(10);
        return Actions.sequence(
                Actions.delay(2),
                Actions.run(() -> {
                    isJump = true;
                }),
                GameObjectBodyMoveByAction.New(0, 10, 0.5f),
                GameObjectMoveToPlayerYAction.New(0.5f, 1.8f),
                CreatureJumpToAction.New(0, -8000),
                hitGround(),
                GCameraShakeAction.screenShake(0.3f, LevelController.getGameMap().getCamera()),
                Actions.run(() -> {
                    isJump = false;
                })
        );
    }

    /**
     * setSpeed(10) applies at build time, while setSpeedAction(7) is queued at the start of the
     * sequence. Targets lie 3 units inside the view edges around centerBoss, so width 16 and
     * centerBoss 50 give 45 and 55; the last action flips the x velocity.
     */
    public Action behaviorRolling() {
        float worldWitdh = LevelController.getGameMap().getCamera().viewportWidth;
        setSpeed(10);
        return Actions.sequence(
                setSpeedAction(7),
                Actions.delay(2),
                CreatureMoveAngularToDistancePositionAction.New(CreatureMoveAngularToDistancePositionAction.ToDistance.Farthest, "idle", new float[]{centerBoss - worldWitdh / 2 + 3, centerBoss + worldWitdh / 2 - 3}),
                EnemyReverseVelocityAction.New(true, false)
        );
    }


    /**
     * Returns 0 unless the manifold has at least 2 points; otherwise the number of those points
     * below the body center, logging each one.
     */
    int getHitGroundCount(Contact contact) {
        if (contact.getWorldManifold().getPoints().length < 2) {
            return 0;
        }
        int count = 0;
        for (Vector2 p : contact.getWorldManifold().getPoints()) {
            Logger.log(p.toString() + " y " + body.getWorldCenter().y);
            if (p.y < body.getWorldCenter().y) {
                count++;
            }
        }

        Logger.log("count = " + count + " getNumberOfContactPoints " + contact.getWorldManifold().getNumberOfContactPoints());
        return count;
    }

    Action hitGround() {
        return Actions.run(() -> {
            // Centered impact at size 1.5.
            playHitgroundSound(1.5f, true);
        });
    }

    @Override
    public void hitOnHead(Player player) {
        // The player argument is unused; each call deals 1.
        hurt(1);
    }

    @Override
    public void init(String name, String skin, World world, MapObject spawn, float scale) {
        super.init(name, skin, world, spawn, scale);
        changeAnimation("idle", true);
        initPhysics(world);
        // Speed 2 until a behavior changes it; unlike BossRock, no scale override follows
        // super.init.
        setSpeed(2);
        velocity.set(0, 0);
    }

    @Override
    public void initPhysics(World world) {
        // Half-extents of 1.5 are written directly below, so w and h are not set here and the feet
        // offsets repeat the same 1.5.
        center = new Vector2(0, 0);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bodyDef);
        // Sleeping is disabled so the body stays simulated between actions.
        body.setSleepingAllowed(false);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(1.5f, 1.5f, center, 0);
        fixtureDef.friction = 0;
        fixtureDef.density = 10;
        fixtureDef.filter.categoryBits = GameObjectMaskBit.ENEMY_BIT;
        fixtureDef.filter.maskBits = 119;
        fixtureDef.shape = polygonShape;

        mainBodyFix = body.createFixture(fixtureDef);
        mainBodyFix.setUserData(this);

        // Feet sensors at the bottom, top, left and right edge midpoints, so ground is detected on
        // whichever side the rolling box lands.
        createFeet(polygonShape, fixtureDef, 0, -1.5f);
        createFeet(polygonShape, fixtureDef, 0, 1.5f);
        createFeet(polygonShape, fixtureDef, -1.5f, 0);
        createFeet(polygonShape, fixtureDef, 1.5f, 0);
        // createFixture copies the shape, so it is disposed once all fixtures exist.
        polygonShape.dispose();
    }

    /**
     * Same throttle and offset rule as BossRock; the effect sits 1.6 units below the actor y
     * instead of 2.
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
            Effect e = EffectFactory.get("rockhit").spawn(getParent(), body.getWorldCenter().x + offsetX, getY() - 1.6f);
            e.setLoop(false);
            e.setScale(sizeCharacterWh / GameMap.unitScale);
        }
    }

    @Override
    public void reverseVelocity(boolean reverseVelocityX, boolean revserseVelocityY) {
        super.reverseVelocity(reverseVelocityX, revserseVelocityY);
        // Resets both scales to 1 after every reversal, so the sprite is never mirrored and any
        // other scale is dropped.
        setScale(1,1);
    }
}
