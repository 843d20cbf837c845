/*
 * Smaller frog boss built like BossFrog but without the cannon. The weighted loop from
 * behaviorAction has two entries, both jump-and-throw sequences, weighted by Behavior_1 and
 * Behavior_2 from the level's behavior JSON, or 10 each by default. act starts a clapper attack
 * when the player is within 5 units and delayClapper is over 3, pausing the loop for the clapper
 * sequence. Every animation change resets delayClapper. It enters from three quarters of a
 * viewport width right of the camera's current center.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureJumpByAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.weapons.FrogBall;
import com.game.gamelogic.objects.weapons.FrogClapper;

import app.config.LevelController;

import util.WeightedAction;

public class BossFrogMini extends Boss {

    /**
     * Player distance, measured each frame in act and logged by attackClapper.
     */
    float distance;
    /**
     * Kept so attackClapper can pause and resume the same loop.
     */
    IfRandomAction randomAction;
    float delayClapper;

    public BossFrogMini() {
    }

    @Override
    public void act(float delta) {
        // Returns before super.act while paused, so neither super.act nor the clapper timer
        // advances.
        if (LevelController.isPaused())
            return;
        super.act(delta);
        if (LevelController.getPlayer() == null || LevelController.getPlayer().isDead())
            return;
        delayClapper += delta;
        distance = LevelController.getPlayer().getPosition().dst(getPosition());
        // Checks only distance and the timer; e.g. a player 3 units away after 3.5 seconds without
        // an animation change starts the clapper and resets the timer.
        if (distance < 5 && delayClapper > 3) {
            delayClapper = 0;
            attackClapper();
        }
    }

    @Override
    public Action appearAction(int centerBoss) {
        this.centerBoss = centerBoss;
        Vector3 position = LevelController.getGameMap().getCamera().position;
        float viewportWidth = LevelController.getGameMap().getCamera().viewportWidth;
        // Uses the camera's current center, not centerBoss; e.g. camera x 40 and a 20-wide
        // viewport give x 55, a quarter viewport past the right edge, before a jump of 12 left and
        // 7 up.
        setPhysicsPosition(position.x + viewportWidth * 0.75f, getPosition().y);
        return Actions.sequence(
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(1),
                ChangeAnimationAction.New("jump", false), Actions.delay(0.1f),
                CreatureJumpByAction.New(-12f, 7f));
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> weightedActions = new Array<>();
        // An empty string, or any exception while parsing, gives equal weights of 10.
        if (behaviorBoss.isEmpty()) {
            weightedActions.add(new WeightedAction(10f, behaviorJump()));
            weightedActions.add(new WeightedAction(10f, behaviorJump()));
        } else {
            try {
                JsonValue jsonValue = new JsonReader().parse(behaviorBoss);
                float behavior_1 = jsonValue.get("Behavior_1").asFloat();
                float behavior_2 = jsonValue.get("Behavior_2").asFloat();
                weightedActions.add(new WeightedAction(behavior_1, behaviorJump()));
                weightedActions.add(new WeightedAction(behavior_2, behaviorJump()));
            } catch (Exception e) {
                Gdx.app.error("serialize", e.getMessage());
                weightedActions.add(new WeightedAction(10f, behaviorJump()));
                weightedActions.add(new WeightedAction(10f, behaviorJump()));
            }
        }
        // Stored before being wrapped in forever, so attackClapper pauses the instance that is
        // running.
        randomAction = IfRandomAction.New(weightedActions);
        return Actions.forever(randomAction);
    }

    @Override
    public void changeAnimation(String name, String nameNext, boolean loop) {
        // Any animation change, including those from the jump sequence, restarts the clapper
        // countdown.
        delayClapper = 0;
        super.changeAnimation(name, nameNext, loop);
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
        if (isDead()) {
            // A head hit that kills the frog halves its animation time scale.
            this.setTimeScale(0.5f);
        }
    }

    @Override
    public void init(String bossName, String group, World world, MapObject mapObject, float scale) {
        super.init(bossName, group, world, mapObject, scale);
        // init restores scale 0.9, time scale 1 and speed 0, undoing a previous death's 0.5 time
        // scale and behaviorJump's speed of 4.
        setScale(0.9f);
        changeAnimation("idle", true);
        initPhysics(world);
        setTimeScale(1f);
        setSpeed(0f);
        velocity.setZero();
    }

    @Override
    public void initPhysics(World world) {
        // 1.9 by 1.9 body shifted 0.4 up.
        createBody(1.9f, 1.9f, new Vector2(0, 0.4f), (short) 16, (short) 119, false, true, false);
    }

    private Action behaviorJump() {
        // Runs when behaviorAction builds the sequence, not when it plays, so speed becomes 4 as
        // soon as the loop is created.
        setSpeed(4f);
        return Actions.sequence(
                Actions.delay(2),
                ChangeAnimationAction.New("jump", false), Actions.delay(0.1f),
                CreatureJumpByAction.New(-10f, 7f),
                Actions.delay(1),
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(1),
                ChangeAnimationAction.New("attack2", "idle", true),
                Actions.delay(0.2f, Actions.run(() -> {
                    throwBall();
                }))

        );
    }

    private void attackClapper() {
        System.out.println("clapper distance: " + distance);
        // Pauses the weighted loop during the clapper; the last step resumes it after 2 seconds.
        randomAction.setPause(true);
        addAction(Actions.sequence(
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(0.5f),
                ChangeAnimationAction.New("attack", "idle", true),
                Actions.delay(0.1f),
                Actions.run(() -> {
                    FrogClapper clapper = (FrogClapper) GameObject.createGameObject(BillyGameObjectType.FROGCLAPPER);
                    // Spawned 0.3 above the frog and given the frog's x scale.
                    clapper.init(world, getScaleX(), getX(), getY() + 0.3f);
                    GTileLayer.enemies.getGroup().addActor(clapper);
                }),
                Actions.delay(2),
                Actions.run(() -> {
                    randomAction.setPause(false);
                })));
    }

    private void throwBall() {
        FrogBall bullet = (FrogBall) GameObject.createGameObject(BillyGameObjectType.FROGBALL);
        // Offset is -2.5 times the x scale; e.g. scaleX 0.9 puts the ball 2.25 left and 0.3 above,
        // and a negative scaleX puts it on the right.
        bullet.init(world, getScaleX(), getX() + -getScaleX() * 2.5f, getY() + 0.3f);
        GTileLayer.enemies.getGroup().addActor(bullet);
    }
}
