/*
 * Drives a golem boss that walks in from the right edge of the view, then loops forever over three
 * weighted attacks. The attacks are a side-to-side charge with a flying effect, three snowball
 * throws with rising horizontal impulse, and three ice spikes across the arena. Each attack is an
 * action sequence built once in behaviorAction and picked by IfRandomAction. The flying effect
 * lives in flyEff: showFlyAction creates or releases it, act keeps it on the golem and mirrored
 * with its facing, and setDead and free remove it.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToOppositePosAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.weapons.IceSpikeGolem;
import com.game.gamelogic.objects.weapons.SnowBallBoss;

import com.esotericsoftware.spine.Bone;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;
import effects.EffectFactory;

import util.WeightedAction;

public class BossSnowGolem extends Boss {
    public BossSnowGolem() {
    }

    /**
     * The current flying effect, or null when none is showing.
     */
    Effect flyEff = null;

    /**
     * The snowball spawns at the snowball_boss7 bone. Its horizontal impulse is velocityBall[id]
     * times minus scaleX, and its vertical impulse is always 12. For example, id 2 at scale 0.7
     * gives an x impulse of -15.4.
     */
    private void throwBall(int id) {
        SnowBallBoss snowball = (SnowBallBoss) GameObject.createGameObject(BillyGameObjectType.SNOWBALLBOSS);
        Bone bone = getBone("snowball_boss7");
        float dir = getScaleX();
        snowball.init(world, dir, bone.getWorldX(), bone.getWorldY());
        GameObject.impulseTmp.set(velocityBall[id] * -dir, 12);
        snowball.getBody().applyLinearImpulse(GameObject.impulseTmp, getBody().getWorldCenter(), true);
        GTileLayer.enemies.getGroup().addActor(snowball);
    }

    /**
     * Horizontal impulse for each of behaviorThrow's three throws, indexed 0 to 2; the array is
     * shared by all golems.
     */
    static float velocityBall[] = new float[]{7, 14, 22};

    @Override
    public void initPhysics(World world) {
        createBody(2, 2, new Vector2(0, 0), (short) 16,
                (short) 119, false, false, false);
    }

    @Override
    public void init(String atlasName, String skinName, World world, MapObject mapObject, float healthMax) {
        super.init(atlasName, skinName, world, mapObject, healthMax);
        setScale(0.7f);
        changeAnimation("idle", true);
        initPhysics(world);
        setTimeScale(1);
        setSpeed(4);
        velocity.setZero();
    }

    @Override
    public void hitOnHead(Player player) {
        this.hurt(1);
    }

    @Override
    public Action appearAction(int centerPos) {
        this.centerBoss = centerPos;
        // The golem starts 3 units past the view's right edge at its current height and walks to 2
        // units inside that edge.
        float x = centerPos + LevelController.getGameMap().getCamera().viewportWidth / 2;
        setPhysicsPosition(x + 3, getPosition().y);
        return CreatureMoveToAction.New(x - 2);
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> weightedActions = new Array<>();
        // An empty behaviorBoss, or any parse error or missing key, gives equal weights of 10.
        // Otherwise Behavior_1 to Behavior_3 weight push, throw and ice spikes.
        if (behaviorBoss.isEmpty()) {
            WeightedAction push = new WeightedAction(10f, behaviorPush());
            WeightedAction throwSnow = new WeightedAction(10f, behaviorThrow());
            WeightedAction stunIce = new WeightedAction(10f, behaviorStunIce());
            weightedActions.add(push, throwSnow, stunIce);
        } else {
            try {
                JsonValue json = new JsonReader().parse(behaviorBoss);
                float b1 = json.get("Behavior_1").asFloat();
                float b2 = json.get("Behavior_2").asFloat();
                float b3 = json.get("Behavior_3").asFloat();
                WeightedAction push = new WeightedAction(b1, behaviorPush());
                WeightedAction throwSnow = new WeightedAction(b2, behaviorThrow());
                WeightedAction stunIce = new WeightedAction(b3, behaviorStunIce());
                weightedActions.add(push, throwSnow, stunIce);
            } catch (Exception ex) {
                GameApp.getPlatform().logError("serialize " + ex.getMessage());
                WeightedAction push = new WeightedAction(10f, behaviorPush());
                WeightedAction throwSnow = new WeightedAction(10f, behaviorThrow());
                WeightedAction stunIce = new WeightedAction(10f, behaviorStunIce());
                weightedActions.add(push, throwSnow, stunIce);
            }
        }
        return Actions.forever(IfRandomAction.New(weightedActions));
    }

    /**
     * The bounds sit 2 units inside each edge of the view around centerBoss. setSpeed and the
     * width run when the action is built, not when it plays. A walk pass is followed by a faster
     * attack3 pass, with the fly effect switched on 0.2 s in; then the effect is released and the
     * golem turns to the player.
     */
    public Action behaviorPush() {
        float width = LevelController.getGameMap().getCamera().viewportWidth;
        setSpeed(4);
        return Actions.sequence(Actions.delay(2), CreatureMoveToOppositePosAction.New(centerBoss - width / 2 + 2, centerBoss + width / 2 - 2, 4, 1.1f, "walk", true),
                Actions.parallel(Actions.delay(0.2f, showFlyAction(true)), CreatureMoveToOppositePosAction.New(centerBoss - width / 2 + 2, centerBoss + width / 2 - 2, 10, 10, "attack3", false)),
                showFlyAction(false), Actions.delay(0.2f), CreatureFaceToAction.NewTargetPlayer());
    }

    public Action behaviorStunIce() {
        float width = LevelController.getGameMap().getCamera().viewportWidth;
        // Fixed when the action is built: half a unit below the golem's y at that moment.
        spawnPos.y = getY() - 0.5f;
        // The spikes go first to the side the golem faces, then to the centre, then to the far
        // side, each width/3.3 from centerBoss. For example, a 20-unit view puts them about 6.06
        // units out.
        return Actions.sequence(Actions.delay(2), CreatureFaceToAction.NewTargetPlayer(),
                ChangeAnimationAction.New("attack2", "idle", false, true), Actions.delay(0.5f),
                Actions.run(() -> {
                    float x = getScaleX() > 0 ? 1 : -1;
                    spawnPos.x = centerBoss + width / 3.3f * x;
                }), Actions.run(() -> stunIce()),
                Actions.delay(0.25f), ChangeAnimationAction.New("attack2", "idle", false, true), Actions.delay(0.5f),
                Actions.run(() -> {
                    spawnPos.x = centerBoss;
                }), Actions.run(() -> stunIce()),
                Actions.delay(0.25f), ChangeAnimationAction.New("attack2", "idle", true, true), Actions.delay(0.5f),
                Actions.run(() -> {
                    float x = getScaleX() > 0 ? 1 : -1;
                    spawnPos.x = centerBoss - width / 3.3f * x;
                }), Actions.run(() -> stunIce()),

                Actions.delay(0.25f), Actions.delay(2));
    }

    private void stunIce() {
        IceSpikeGolem ice = (IceSpikeGolem) GameObject.createGameObject(BillyGameObjectType.ICESPIKEGOLEM);
        // Only the facing sign, 1 or -1, is passed, not the scale.
        float x = getScaleX() > 0 ? 1 : -1;
        ice.init(world, x, spawnPos.x, spawnPos.y);
        getParent().addActor(ice);
    }

    public Action behaviorThrow() {
        return Actions.sequence(CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(2), ChangeAnimationAction.New("attack", "idle", true, true), Actions.delay(0.44f, Actions.run(() -> throwBall(0)))
                , Actions.delay(0.25f), ChangeAnimationAction.New("attack", "idle", true, true), Actions.delay(0.44f, Actions.run(() -> throwBall(1)))
                , Actions.delay(0.25f), ChangeAnimationAction.New("attack", "idle", true, true), Actions.delay(0.44f, Actions.run(() -> throwBall(2)))
                , Actions.delay(0.2f), CreatureFaceToAction.NewTargetPlayer()
        );
    }

    public Action showFlyAction(boolean enable) {
        return Actions.run(() -> {
            if (enable) {
                // A new effect replaces any running one, so two never stack.
                if (flyEff != null) {
                    flyEff.remove();
                }
                flyEff = EffectFactory.get("fly").spawn(getParent(), getX(), getY());
                // Mirrored against the golem: a negative scaleX gives the effect a positive x
                // scale; act repeats this every frame.
                float scale = 0.7f / GameMap.unitScale;
                flyEff.setScale(getScaleX() < 0 ? scale : -scale, scale);
            } else {
                if (flyEff != null) {
                    // setActive(false) lets the effect wind down, unlike remove on death, where it
                    // vanishes at once.
                    flyEff.setActive(false);
                    flyEff = null;
                }
            }
        });
    }

    @Override
    public void setDead(boolean b) {
        super.setDead(b);
        // Clears the field as well, so act stops moving a removed effect.
        if (flyEff != null) {
            flyEff.remove();
            flyEff = null;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The effect sits in the parent group, not under the golem, so each frame it is moved to
        // the golem's position and re-mirrored to its facing.
        if (flyEff != null) {
            float scale = 0.7f / GameMap.unitScale;
            flyEff.setScale(getScaleX() < 0 ? scale : -scale, scale);
            flyEff.setPosition(getX(), getY());
        }
    }

    @Override
    public void free() {
        super.free();
        // A freed golem drops its effect too, so none is left behind in the parent group.
        if (flyEff != null) flyEff.remove();
        flyEff = null;
    }
}
