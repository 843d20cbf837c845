/*
 * Shell-type enemy behaviour, driven by a small state machine over ShellState that reacts to
 * stomps from the player and to collisions with other enemies. Each stomp in hitOnHead moves the
 * state on: flying becomes walking, walking or a moving shell becomes a standing shell, and a
 * standing shell becomes a kicked moving shell. After every stomp allowHoleSensor is recomputed
 * from the new state. act accumulates timeToStandUp, which subclasses compare against their own
 * threshold before calling standUp.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.boss.Boss;

import app.util.SoundPlayer;

public abstract class EnemyShell extends Enemy {
    public ShellState currentState;
    /**
     * Seconds since the shell was last stomped into a standing shell. It is reset to zero on that
     * stomp and grows by delta in every act call.
     */
    float timeToStandUp = 0;

    @Override
    public void act(float delta) {
        timeToStandUp+=delta;
        // Forces the body's horizontal speed to velocity.x each frame but keeps the vertical speed
        // from physics, so gravity still acts.
        body.setLinearVelocity(velocity.x, body.getLinearVelocity().y);
        super.act(delta);
    }

    @Override
    public void hitByEnemy(Enemy enemy) {
        // Only a kicked shell damages other enemies. In any other state the collision just
        // reverses this enemy's horizontal velocity.
        if (currentState == ShellState.MOVING_SHELL) {
            if (enemy instanceof Boss) {
                enemy.hurt(1);
                destroy();
            } else {
                SoundPlayer.play("enemydead.mp3");
                enemy.destroy();
                // Two moving shells that collide destroy each other. A non-moving enemy hit by
                // this shell is destroyed alone.
                if (enemy instanceof EnemyShell && ((EnemyShell) enemy).currentState == ShellState.MOVING_SHELL) {
                    destroy();
                }
            }
         }
        else
            reverseVelocity(true, false);
    }

    @Override
    public void hitOnHead(Player player) {
        SoundPlayer.play("enemydead.mp3");
        if (currentState == ShellState.FLYING) {
            clearActions();
            currentState = ShellState.WALKING;
            velocity.set(-getSpeed(), 0);
            body.setGravityScale(1);
            // Box2D forbids changing a body while the world is locked in a step, so the type
            // change is queued with postRunnable instead of applied here.
            Gdx.app.postRunnable(() -> body.setType(BodyDef.BodyType.DynamicBody));
            controlVelocityY = false;
            reverseVelocity(true, false);
            changeAnimation("fall", "walk", true);
        }
        else if (currentState == ShellState.STANDING_SHELL) {
            clearActions();
            // The shell is kicked away from the player at four times its walking speed. With speed
            // 2 and the player to the right, velocity.x = -8.
            if (player.getPosition().x > getPosition().x) {
                velocity.x = -getSpeed() * 4;
            } else {
                velocity.x = getSpeed() * 4;
            }
            float scale = Math.abs(getScaleX());
            // The X scale is negative when moving right and positive when moving left, so the
            // sprite flips with the kick direction.
            setScale(velocity.x > 0 ? -scale : scale, scale);
            currentState = ShellState.MOVING_SHELL;
            activateEffectType(CreatureEffectType.HARMLESS, 0.05f);
            allowDistMoveX = false;
        }
        else {
            timeToStandUp = 0;
            currentState = ShellState.STANDING_SHELL;
            changeAnimation("dead", false);
            velocity.x = 0;
            activateEffectType(CreatureEffectType.HARMLESS, 0.05f);
        }
        // The hole sensor is off for the kicked and flying states and on for walking and standing
        // shells.
        allowHoleSensor = currentState != ShellState.MOVING_SHELL && currentState != ShellState.FLYING;
    }

    public void standUp() {
        currentState = ShellState.WALKING;
        changeAnimation("standup", "walk", true);
        setEffectType(CreatureEffectType.NONE);
        // After half a second the walk resumes at speed 2, based on the sprite's scale. A negative
        // X scale gives +2; otherwise the speed is -2.
        addAction(Actions.delay(0.5f, Actions.run(() -> {
            if (getScaleX() < 0)
                velocity.x = 2;
            else
                velocity.x = -2;
        })));
    }

    public enum ShellState{
        WALKING, FLYING, MOVING_SHELL, STANDING_SHELL
    }
}
