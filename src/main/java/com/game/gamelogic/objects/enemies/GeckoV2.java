/*
 * Walking enemy that periodically rolls after the player. When more than two seconds have built up
 * in delayRoll and the player is within 3 units, act calls roll. roll plays the "dead" animation,
 * then switches to ROLLING, turns red and follows the player in parallel with a 2.1 second timer.
 * The timer resets delayRoll and calls unRoll, which plays "standup" and resumes walking in the
 * facing direction. geckoState decides which of these steps act allows.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.CreatureFollowPlayerAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.config.LevelController;

public class GeckoV2 extends Enemy {

    float geckoSpeed = 1.5f;
    float timeToJump;
    boolean active = false;
    float rotation = 0;
    private GeckoState geckoState;
    float delayRoll = 0;

    private void roll(){
        System.out.println("roll");
        geckoState = GeckoState.START_ROLL;
        setSpeed(4);
        velocity.set(0,0);
        changeAnimation("dead", ()->{
            geckoState = GeckoState.ROLLING;
            rotation = 0;
            activateEffectType(CreatureEffectType.ENEMY_RED, 2, false);
            addAction(Actions.parallel(
                    CreatureFollowPlayerAction.New(2, 4),
                    Actions.delay(2.1f, Actions.run(()->{delayRoll=0; unRoll();}))));
        });

    }

    private void unRoll(){
        geckoState = GeckoState.WALK;
        // The sign of the X scale picks the direction. Scale 1 gives speed -1.5; scale -1 gives
        // +1.5.
        float speed = -geckoSpeed * (getScaleX()/Math.abs(getScaleX()));
        // Clearing actions removes the follow action still running from roll.
        clearActions();
        changeAnimation("standup", ()->{
            velocity.set(speed,0);
            changeAnimation(defaultIdle, true);
            setSpeed(speed);
            updateHoleSensor();
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(isDead()) return;

        delayRoll += delta;
        // In WALK or IDLE, once past the delay, act returns whether or not a roll started, so the
        // rotation step is skipped.
        if(delayRoll > 2 ){
            if(geckoState == GeckoState.IDLE || geckoState == GeckoState.WALK) {
                if(getBody() != null && LevelController.getPlayer().getBody()!=null
                        && LevelController.getPlayer().getPosition().dst(getPosition()) < 3)
                    roll();
                return;
            }
        }


        if(geckoState == GeckoState.ROLLING) {
            // Turns the actor 400 degrees per second while rolling. rotation restarts at 0 each
            // time a roll begins.
            rotation += delta * 400;
            setRotation(rotation);
        }

    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }
    @Override
    public void init(String name, String animationName, World world, MapObject mapObject, float speed) {
        // The speed argument is ignored; geckoSpeed is passed up instead.
        super.init(name, animationName, world, mapObject, geckoSpeed);
        hp = 1;
        maxHp = 1;
        defaultIdle = "walk";
        defaultDead = "dead2";
        active = true;

        changeAnimation("walk", true);
        initPhysics(world);
        setScale(1);
        setTimeScale(1);
        geckoState = GeckoState.WALK;
        timeToJump = 0;
    }

    @Override
    public void initPhysics(World world) {
        Vector2 bodyCenter = new Vector2(0, 0);
        float bWidth = 0.49f;
        float bHeight = 0.49f;
        createBody(bWidth, bHeight, bodyCenter,
                (short) 16, (short) 119,
                false, false, true);
    }
    private enum GeckoState{IDLE, WALK, START_ROLL, ROLLING}
}
