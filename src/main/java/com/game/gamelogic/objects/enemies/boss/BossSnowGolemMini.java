/*
 * A smaller snow golem boss that enters from past the right edge of the camera view, then loops
 * forever between two weighted behaviors: a charge back and forth across the arena, and a volley
 * of three snowballs. The weights come from the JSON string behaviorBoss when it is non-empty;
 * otherwise both get 10. During the charge a "fly" effect is spawned, and act moves it and mirrors
 * it against the boss's horizontal scale each frame. free, setDead and the hide step of
 * showFlyAction remove or deactivate that effect and clear the field.
 */
package com.game.gamelogic.objects.enemies.boss;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import com.game.gamelogic.objects.weapons.SnowBallBossMini;

import com.esotericsoftware.spine.Bone;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;
import effects.EffectFactory;

import util.WeightedAction;

public class BossSnowGolemMini extends Boss {
    /**
     * Horizontal impulse sizes picked by throwBall's argument, so the three throws of a volley
     * land progressively farther away; any index other than 0, 1 or 2 throws an
     * ArrayIndexOutOfBoundsException.
     */
    static float[] velocityBall = new float[]{7, 14, 22};
    Effect flyEff = null;
    private void throwBall(int velBall) {
        SnowBallBossMini snowBall = (SnowBallBossMini) GameObject.createGameObject(BillyGameObjectType.SNOWBALLBOSSMINI);

        {
            Bone bone1 = getBone("bone2");
            float direction = getScaleX();
            // The ball starts at the world position of the skeleton bone "bone2", so it leaves
            // from that bone wherever the animation has moved it.
            snowBall.init(world, direction, bone1.getWorldX(), bone1.getWorldY());

            // The horizontal push points against the boss's scaleX while the upward part is always
            // 12: with scaleX 1 and index 1 the impulse is (-14, 12), and with scaleX -1 it is
            // (14, 12).
            impulseTmp.set(velocityBall[velBall] * -direction, 12);
            snowBall.getBody().applyLinearImpulse(impulseTmp, snowBall.getBody().getWorldCenter(), true);
            GTileLayer.enemies.getGroup().addActor(snowBall);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(flyEff != null){
            // Uses the same magnitude and sign rule as showFlyAction, so the effect keeps the
            // orientation it was spawned with while the boss turns during the charge.
            float scale1 = 0.7f/GameMap.unitScale;
            scale1 = getScaleX()<0?scale1:-scale1;
            flyEff.setScale(scale1, 0.7f/GameMap.unitScale);
            flyEff.setPosition(getX(), getY());
        }
    }

    @Override
    public Action appearAction(int centerBoss) {
        this.centerBoss = centerBoss;
        // posX is the right edge of a view centred on centerBoss. The boss is placed 3 units
        // beyond it, off screen, and walks to 2 units inside it: with centre 50 and viewport width
        // 20, posX is 60, the start is 63 and the target is 58.
        float posX = this.centerBoss + LevelController.getGameMap().getCamera().viewportWidth / 2;
        setPhysicsPosition(posX + 3, getPosition().y);
        return CreatureMoveToAction.New(posX - 2);
    }

    @Override
    public Action behaviorAction() {
        Array<WeightedAction> behaviors = new Array<>();

        if (behaviorBoss.isEmpty()) {
            behaviors.add(new WeightedAction(10f, behaviorPush()));
            behaviors.add(new WeightedAction(10f, behaviorThrow()));
        } else {
            try {
                float rate1;
                float rate2;
                // Behavior_1 is the push weight and Behavior_2 the throw weight; a missing key or
                // bad JSON throws and lands in the fallback below.
                JsonValue data = new JsonReader().parse(behaviorBoss);

                rate1 = data.get("Behavior_1").asFloat();
                rate2 = data.get("Behavior_2").asFloat();
                behaviors.add(new WeightedAction(rate1, behaviorPush()));
                behaviors.add(new WeightedAction(rate2, behaviorThrow()));
            } catch (Exception ex) {
                GameApp.getPlatform().logError("serialize " + ex.getMessage());
                behaviors.add(new WeightedAction(10f, behaviorPush()));
                behaviors.add(new WeightedAction(10f, behaviorThrow()));
            }
        }

        // Both behavior actions are built once here and handed to IfRandomAction inside forever,
        // so the same action objects serve every repetition.
        return forever(IfRandomAction.New(behaviors));
    }

    public Action behaviorPush() {
        float viewWidth = LevelController.getGameMap().getCamera().viewportWidth;

        // This runs when the action is built, not each time the charge plays.
        setSpeed(4f);

        // The charge limits sit 2 units inside each camera edge: with centre 50 and width 20 they
        // are 42 and 58.
        float borderLeft = centerBoss - (viewWidth / 2) + 2;
        float borderRight = centerBoss + (viewWidth / 2) - 2;

        // After a 2 second pause the boss walks to the opposite limit. It then charges back with
        // the attack animation, the fly effect appearing 0.2 s into the charge and being cleared
        // when it ends.
        return sequence(delay(2),
                CreatureMoveToOppositePosAction.New(borderLeft, borderRight, 4f, 1.1f, "walk", true),
                parallel(delay(0.2f, showFlyAction(true)),
                CreatureMoveToOppositePosAction.New(borderLeft, borderRight, 10f, 10f, "attack", false)),
                showFlyAction(false),
                delay(0.2f),
                CreatureFaceToAction.NewTargetPlayer());
    }

    public Action behaviorThrow() {
        // Each throw fires 0.48 s after its attack2 animation starts, using indexes 0, 1 and 2 in
        // turn.
        return sequence(CreatureFaceToAction.NewTargetPlayer(),
                delay(2),
                ChangeAnimationAction.New("attack2", "idle", true, true),
                delay(0.48f, run(() -> throwBall(0))),
                delay(0.25f),
                ChangeAnimationAction.New("attack2", "idle", true, true),
                delay(0.48f, run(() -> throwBall(1))),
                delay(0.25f),
                ChangeAnimationAction.New("attack2", "idle", true, true),
                delay(0.48f, run(() -> throwBall(2))),
                delay(0.2f),
                CreatureFaceToAction.NewTargetPlayer());
    }
    
    @Override
    public void free() {
        super.free();
        if(flyEff!=null)
            flyEff.remove();
        flyEff=null;
    }

    @Override
    public void hitOnHead(Player player) {
        // Each head stomp costs one hit.
        hurt(1);
    }

    @Override
    public void init(String region, String name, World world, MapObject object, float stateTime) {
        super.init(region, name, world, object, stateTime);
        setScale(0.7f);
        changeAnimation("idle", true);
        initPhysics(world);
        setTimeScale(1);
        setSpeed(4);
        velocity.setZero();
    }

    @Override
    public void initPhysics(World world) {
        createBody(1.6f, 1.6f, new Vector2(0,0), (short) 16, (short) 119, false, false, false);
    }

    @Override
    public void setDead(boolean dead) {
        super.setDead(dead);
        if(flyEff!=null){
            flyEff.remove();
            flyEff = null;
        }
    }

    public Action showFlyAction(boolean show){      //effect
        return run(()-> {
            if(show){
                // Any earlier effect is removed first, so the field only ever tracks the latest
                // spawn.
                if(flyEff!=null)
                    flyEff.remove();
                flyEff = (Effect) EffectFactory.get("fly").spawn(getParent(), getX(), getY());
                float scale = 0.7f/GameMap.unitScale;
                flyEff.setScale((getScaleX()<0?scale:-scale), scale);
            }
            else{
                // Hiding deactivates the effect rather than calling remove, and drops the
                // reference either way.
                if(flyEff!=null)
                flyEff.setActive(false);
                flyEff = null;
            }
        });
    }
}
