/*
 * A snake that stands in place and spits a SnakeBall every five seconds while in the WALKING
 * state. A stomp turns it into a harmless standing shell. After timeToStandUp passes five seconds,
 * act stands it back up. standUp resets the attack timer, so the next shot comes a full five
 * seconds after recovery.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.weapons.SnakeBall;

import app.util.SoundPlayer;

public class Snake extends EnemyShell {
    /**
     * Seconds since the last shot or stand-up. It is reset to 0 on each.
     */
    float timeAttack = 0f;

    @Override
    public void act(float delta) {
        super.act(delta);

        if (timeToStandUp > 5f && currentState == ShellState.STANDING_SHELL) {
            standUp();
            setEffectType(CreatureEffectType.NONE);
        }

        // The timer only runs while the body exists and is active.
        if (body != null && body.isActive()) {
            timeAttack += delta;
            if (timeAttack > 5f && currentState == ShellState.WALKING) {
                timeAttack = 0f;
                attack();
            }
        }
    }

    private void attack() {
        // Plays attack and then returns to idle2. The ball is spawned 0.2 seconds after the snake
        // turns to face the player.
        changeAnimation("attack", "idle2", true);
        addAction(Actions.sequence(
                (CreatureFaceToAction.NewTargetPlayer()),
                Actions.delay(0.2f),
                Actions.run(() -> {
                    // The snake can die during the delay, and the shot is then dropped.
                    if (isDead()) return;

                    SoundPlayer.play("snake_attack.wav");
                    SnakeBall ball = (SnakeBall) GameObject.createGameObject(BillyGameObjectType.SNAKEBALL);
                    // The ball starts 0.3 units above the snake and takes its direction from
                    // scaleX. Inserting it at the snake's z-index places it just beneath the snake
                    // in the same parent.
                    ball.init(world, getScaleX(), getX(), getY() + 0.3f);
                    getParent().addActorAt(getZIndex(), ball);

                })
        ));
    }

    @Override
    public void hitOnHead(Player player) {
        SoundPlayer.play("enemydead.mp3");
        // A stomp on a shell that is already standing only plays the sound. It does not restart
        // the stand-up timer.
        if (currentState != ShellState.STANDING_SHELL) {
            timeToStandUp = 0f;
            currentState = ShellState.STANDING_SHELL;
            changeAnimation("dead", false);
            setEffectType(CreatureEffectType.HARMLESS);
        }
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        hp = maxHp = 1;

        changeAnimation("idle2", true);

        initPhysics(world);
        this.currentState = ShellState.WALKING;
        // Zero horizontal velocity keeps the snake from walking.
        this.velocity.x = 0f;
    }

    @Override
    public void initPhysics(World world) {
        createBody(0.6f, 0.6f, new com.badlogic.gdx.math.Vector2(0, 0.1f),
                (short) 16, (short) 119, false, false, true);
    }

    @Override
    public void standUp() {
        timeAttack = 0f;
        currentState = ShellState.WALKING;
        changeAnimation("standup", "idle2", true);
    }

}
