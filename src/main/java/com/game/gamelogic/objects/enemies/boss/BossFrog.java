/*
 * Frog boss with three attacks. The loop from behaviorAction keeps picking, by weight, a
 * cannon-shoot sequence or a jump-and-throw sequence. The weights come from the level's behavior
 * JSON (Behavior_1 for shooting, Behavior_2 for jumping), or 10 each by default. act starts a
 * clapper attack when the player is within 5 units and delayClapper is over 3, pausing the
 * weighted loop until the clapper sequence ends. Every animation change resets delayClapper.
 * Cannon bullets fly up, show a warning at the player's x, drop there and hurt a player within 2
 * units.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureJumpByAction;
import com.game.gamelogic.actions.CreatureShootRandomTimesAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.weapons.FrogBall;
import com.game.gamelogic.objects.weapons.FrogCannonBullet;
import com.game.gamelogic.objects.weapons.FrogClapper;

import com.esotericsoftware.spine.Bone;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;
import effects.EffectFactory;

import util.WeightedAction;

public class BossFrog extends Boss {

    /**
     * Player distance, measured each frame in act and logged by attackClapper.
     */
    float distance;
    /**
     * Kept so attackClapper can pause and resume the same loop; set when behaviorAction runs.
     */
    IfRandomAction randomAction;
    /**
     * Seconds since the last clapper attack or animation change.
     */
    float delayClapper;

    public BossFrog() {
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
        // E.g. player 4 units away with delayClapper at 3.2: the timer resets and the clapper
        // starts; at 5 units or more nothing happens and the timer keeps growing.
        if (!isDead() && distance < 5 && delayClapper > 3) {
            delayClapper = 0;
            attackClapper();
        }
    }

    @Override
    public Action appearAction(int centerBoss) {
        this.centerBoss = centerBoss;
        // Places the frog 3 units past the right edge of a view centered on centerBoss; e.g.
        // centerBoss 50 with a 20-wide viewport gives x 63, then it jumps 9 left and 7 up into
        // view.
        setPhysicsPosition(centerBoss + LevelController.getGameMap().getCamera().viewportWidth / 2 + 3,
                getPosition().y);
        return Actions.sequence(
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(1),
                ChangeAnimationAction.New("jump", false), Actions.delay(0.13f),
                CreatureJumpByAction.New(-9f, 7f));
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> weightedActions = new Array<>();
        // An empty string, or any exception while parsing (bad JSON, missing key), gives equal
        // weights of 10.
        if (behaviorBoss.isEmpty()) {
            weightedActions.add(new WeightedAction(10f, behaviorShoot()));
            weightedActions.add(new WeightedAction(10f, behaviorJump()));
        } else {
            try {
                JsonValue jsonValue = new JsonReader().parse(behaviorBoss);
                // E.g. {"Behavior_1":30,"Behavior_2":10} gives shooting weight 30 and jumping
                // weight 10.
                float behavior_1 = jsonValue.get("Behavior_1").asFloat();
                float behavior_2 = jsonValue.get("Behavior_2").asFloat();
                weightedActions.add(new WeightedAction(behavior_1, behaviorShoot()));
                weightedActions.add(new WeightedAction(behavior_2, behaviorJump()));
            } catch (Exception e) {
                Gdx.app.error("serialize", e.getMessage());
                weightedActions.add(new WeightedAction(10f, behaviorShoot()));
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
        // Any animation change, including those from the behavior loop and the shoot callback,
        // restarts the clapper countdown.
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
        // init restores scale, time scale and speed, undoing the 0.5 time scale from a previous
        // death and the speed of 4 set by behaviorJump.
        setScale(0.75f);
        changeAnimation("idle", true);
        initPhysics(world);
        setTimeScale(1f);
        setSpeed(0f);
        velocity.setZero();
    }

    @Override
    public void initPhysics(World world) {
        // 1.8 by 1.8 body shifted 0.5 down.
        createBody(1.8f, 1.8f, new Vector2(0, -0.5f), (short) 16, (short) 119, false, true, false);
    }

    private Action behaviorJump() {
        // Runs when behaviorAction builds the sequence, not when it plays, so speed becomes 4 as
        // soon as the loop is created.
        setSpeed(4f);
        return Actions.sequence(
                Actions.delay(2),
                ChangeAnimationAction.New("jump", false), Actions.delay(0.13f),
                CreatureJumpByAction.New(-8f, 7f),
                Actions.delay(1),
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(1),
                ChangeAnimationAction.New("attack2", "idle", true),
                Actions.delay(0.2f, Actions.run(() -> {
                    // Runs 0.2 seconds after the attack2 animation starts.
                    throwBall();
                }))

        );
    }

    private Action behaviorShoot() {
        // Waits 2 seconds, runs shootCallback for a random shot count between the bounds 1 and 4,
        // then faces the player.
        return Actions.sequence(
                Actions.delay(2),
                CreatureShootRandomTimesAction.New(1, 4, shootCallback()), Actions.delay(1),
                CreatureFaceToAction.NewTargetPlayer());
    }

    private void attackClapper() {
        System.out.println("clapper distance: " + distance);
        // Pauses the weighted loop so no shoot or jump sequence runs during the clapper; the last
        // step resumes it after 2 seconds.
        randomAction.setPause(true);
        addAction(Actions.sequence(
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(0.5f),
                ChangeAnimationAction.New("attack1", "idle", true),
                Actions.delay(0.2f),
                Actions.run(() -> {
                    FrogClapper clapper = (FrogClapper) GameObject.createGameObject(BillyGameObjectType.FROGCLAPPER);
                    // Spawned 0.1 below the frog and given the frog's x scale.
                    clapper.init(world, getScaleX(), getX(), getY() - 0.1f);
                    GTileLayer.enemies.getGroup().addActor(clapper);
                }),
                Actions.delay(2),
                Actions.run(() -> {
                    randomAction.setPause(false);
                })));
    }

    private Runnable shootCallback() {
        return () -> {
            changeAnimation("attack2", "idle", true);
            FrogCannonBullet bullet = (FrogCannonBullet) GameObject.createGameObject(BillyGameObjectType.FROGCANNONBULLET);
            Bone bone = getBone("canon_ball");
            // The bullet starts 0.5 above the canon_ball bone's world position.
            bullet.init(world, getScaleX(), bone.getWorldX(), bone.getWorldY() + 0.5f);
            GTileLayer.enemies.getGroup().addActor(bullet);
            // the ball flies up, then drops onto the player's x after a warning
            bullet.addAction(Actions.sequence(
                    GameObjectBodyMoveByAction.New(0f, 7f, 0.2f),
                    Actions.run(() -> {
                        float x = LevelController.getPlayer().getPosition().x;
                        // Drop target: the player's x, and a y that is 3 above getY minus half the
                        // height converted by unitScale; it is stored in the shared static
                        // spawnPos.
                        float y = getY() - getHeight() / GameMap.unitScale / 2;
                        spawnPos.set(x, y + 3f);
                        warningAction(spawnPos, 1.5f);

                        // Moves the bullet over the target x at its current height with angle
                        // PI/2, and clears the upward move so only the drop sequence below runs.
                        bullet.setPhysicsPosition(spawnPos.x, bullet.getPosition().y, MathUtils.PI / 2);
                        bullet.clearActions();
                        DelayAction delayAction = Actions.delay(1.5f);
                        // The drop waits the same 1.5 seconds as the warning icon, so the bullet
                        // lands as the icon goes away.
                        bullet.addAction(Actions.sequence(delayAction,
                                GameObjectMoveToAction.New(spawnPos.x, spawnPos.y, 0.2f),
                                Actions.run(() -> {
                                    Effect effect = EffectFactory.get("treadBig").spawn(GTileLayer.enemies.getGroup(),
                                            bullet.getPosition().x, bullet.getPosition().y - 1f);
                                    effect.reset();
                                    effect.setScale(1f / GameMap.unitScale);
                                    float distance2player = LevelController.getPlayer().getPosition()
                                            .dst(bullet.getPosition());
                                    // The player takes 1 damage only when under 2 units from the
                                    // landing point, and the bullet's name is saved as the death
                                    // reason first; the bullet is removed either way.
                                    if (distance2player < 2) {
                                        GameApp.getSession().playData.reason_dead = bullet.getName();
                                        LevelController.getPlayer().hurt(1);
                                    }
                                    bullet.removeGameObject();
                                })));
                    })));
        };
    }

    private void throwBall() {
        FrogBall bullet = (FrogBall) GameObject.createGameObject(BillyGameObjectType.FROGBALL);
        // Offset is -2.5 times the x scale; e.g. scaleX 0.75 puts the ball 1.875 left and 0.2
        // below, and a negative scaleX puts it on the right.
        bullet.init(world, getScaleX(), getX() + -getScaleX() * 2.5f, getY() - 0.2f);
        GTileLayer.enemies.getGroup().addActor(bullet);
    }
}
