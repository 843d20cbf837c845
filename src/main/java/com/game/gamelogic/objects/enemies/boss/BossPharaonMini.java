/*
 * Runs the mini pharaoh boss, the enemy BossPharaon summons. behaviorAction repeats a weighted
 * pick between walking after the player and throwing a bone projectile. Weights come from the
 * behaviorBoss JSON, or 10/10 by default. The body pairs the base box with an extra circle
 * fixture.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureFollowPlayerAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.weapons.HandBones;

import app.config.LevelController;

import util.WeightedAction;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class BossPharaonMini extends Boss {

    /**
     * Same entrance as BossPharaon: placed 3 units right of the screen centre, then moved to 2
     * units left of it.
     */
    @Override
    public Action appearAction(int centerBoss) {

        this.centerBoss = centerBoss;
        float targetX = centerBoss + LevelController.getGameMap().getCamera().viewportWidth / 2;
        setPhysicsPosition(targetX + 3, getPosition().y);
        return CreatureMoveToAction.New(targetX - 2f);

    }

    /**
     * Walks after the player at speed 3.4 until the follow action (distance 5) ends, then returns
     * to "idle".
     */
    private Action followPlayer() {
        return Actions.sequence(
                Actions.delay(1),
                setSpeedAction(3.4f),
                ChangeAnimationAction.New("walk", true),
                CreatureFollowPlayerAction.New(5,0.1f),
                ChangeAnimationAction.New("idle", true)
        );
    }

    /**
     * Faces the player and plays the shoot animation. After 0.46 s it spawns a HandBones at the
     * boss position, using its scaleX for direction. A trailing 0.5 s pause comes before the next
     * pick.
     */
    public Action throwBone() {
        return Actions.sequence(
                Actions.delay(0.5f),
                CreatureFaceToAction.NewTargetPlayer(),
                ChangeAnimationAction.New("shoot", "idle", true),
                Actions.delay(0.46f),
                Actions.run(() -> {
                    HandBones bone = (HandBones) GameObject.createGameObject(BillyGameObjectType.HANDBONES);
                    bone.init(world, getScaleX(), getX(), getY());
                    if (!objectSpawns.contains(bone, true)) {
                        objectSpawns.add(bone);
                    }
                    getParent().addActor(bone);
                }),
                Actions.delay(0.5f)
        );
    }

    @Override
    public void init(String name, String skinName, World world, MapObject p, float customSize) {
        // Base init runs first; physics and movement state are set up after it.
        super.init(name,skinName,world,p,customSize);
        changeAnimation("idle", true);
        initPhysics(world);
        setSpeed(4f);
        velocity.setZero();
        controlVelocityY = false;
    }

    @Override
    public void initPhysics(World world) {
        // A 1 by 1 base body, with flags matching BossPharaon's.
        createBody(1f, 1f, new Vector2(0, 0), (short) 16, (short) 119, false, true, false);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // Radius w and center come from the base class and are set by createBody above, so this
        // has to follow it.
        shape.setRadius(w);
        shape.setPosition(center.cpy().add(0,1));
        fixtureDef.friction = 0;
        fixtureDef.filter.categoryBits = GameObjectMaskBit.ENEMY_BIT;
        // 0x77 is the same value as the 119 passed to createBody.
        fixtureDef.filter.maskBits = 0x77;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef);
        // The fixture holds its own copy of the shape, so the native shape can be freed here.
        shape.dispose();

    }

    @Override
    public void hitOnHead(Player p) {
        // A stomp costs 1 hp. With BossPharaon's setHp(3), a summoned mini boss takes three
        // stomps.
        hurt(1);
    }

    @Override
    public Action behaviorAction() {
        // Behavior_1 weights following and Behavior_2 throwing. A parse failure or missing key
        // logs the error and falls back to 10/10 before any entry is added, so nothing is
        // duplicated.
        Float weightFollow = 10f;
        Float weightThrow = 10f;
        Array<WeightedAction> wActions = new Array<>();
        if (behaviorBoss.isEmpty()) {
            wActions.add(new WeightedAction(weightFollow, followPlayer()));
            wActions.add(new WeightedAction(weightThrow, throwBone()));
        } else {
            try {
                String json = behaviorBoss;
                JsonValue b = new JsonReader().parse(json);
                weightFollow = b.get("Behavior_1").asFloat();
                weightThrow = b.get("Behavior_2").asFloat();
                wActions.add(new WeightedAction(weightFollow, followPlayer()));
                wActions.add(new WeightedAction(weightThrow, throwBone()));
                return Actions.forever(IfRandomAction.New(wActions));
            } catch (Exception e) {
                Gdx.app.error("serialize", e.getMessage());
                wActions.add(new WeightedAction(10f, followPlayer()));
                wActions.add(new WeightedAction(10f, throwBone()));
            }
        }

        return Actions.forever(
                IfRandomAction.New(wActions)
        );
    }
}
