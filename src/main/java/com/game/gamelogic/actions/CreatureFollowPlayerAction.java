/*
 * Moves an Enemy toward the player each frame by repositioning its body, optionally on Y too, and
 * mirrors it by X scale toward its direction of travel. It finishes after duration seconds, or
 * never when duration is negative. While the player has no body it waits, returning false without
 * counting time. The New overloads fill a pooled instance; maxSpeed is stored, but each step uses
 * the enemy's getSpeed.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.Enemy;

import app.config.LevelController;

public class CreatureFollowPlayerAction extends Action {

    public static CreatureFollowPlayerAction New(float duration) {
        return New(duration, 0.150f);
    }

    Enemy go;

    float time;
    float duration;
    float maxSpeed;
    boolean followByY = false;

    private boolean finish() {
        return time >= duration;
    }

    /**
     * Scratch vectors shared by every instance. They are overwritten before each use, so nothing
     * in them carries over between calls.
     */
    static Vector2 distance = new Vector2();
    static Vector2 pos = new Vector2();

    @Override
    public boolean act(float delta) {
        GameObject player = LevelController.getPlayer();
        if (!init) {
            init = true;
            begin();
        }
        if (player.getBody() == null) {
            return false;
        }

        // A negative duration skips the timer. time only accumulates while the player has a body,
        // because the body check above returns first.
        if (duration >= 0) {
            time += delta;
            if (finish()) {
                return true;
            }
        }
        // Within 0.1 units on X the horizontal step is skipped, so the enemy holds still
        // horizontally instead of stepping past the player.
        if(Math.abs(go.getPosition().x - player.getPosition().x) < 0.1f) {
            // stop
        } else {
            pos.set(go.getPosition().x, go.getPosition().y);
            distance.set(player.getPosition().x, player.getPosition().y).sub(pos);
            // The step is speed times delta toward the player: speed 3 at delta 0.016 moves 0.048
            // units. setTransform places the body directly and sets its angle to 0.
            float vel = go.getSpeed() * delta * ((distance.x > 0) ? 1 : -1);
            go.getBody().setTransform(
                    pos.x + vel,
                    pos.y, 0);
            // Moving left leaves the X scale positive; moving right makes it negative.
            float sign = Math.abs(go.getScaleX());
            if(vel < 0) {
                sign *= 1;
            } else {
                sign *= -1;
            }
            go.setScale(sign, go.getScaleY());
        }

        // by Y
        if(followByY && Math.abs(go.getPosition().y - player.getPosition().y) >= 0.1f) {
            // Uses the position after the X step, so a diagonal approach moves on both axes in one
            // frame.
            pos.set(go.getPosition().x, go.getPosition().y);
            distance.set(player.getPosition().x, player.getPosition().y).sub(pos);
            float vel = go.getSpeed() * delta * ((distance.y > 0) ? 1 : -1);
            go.getBody().setTransform(
                    pos.x,
                    pos.y + vel, 0);
        }
        return false;
    }

    boolean init = false;

    protected void begin() {
        go = (Enemy) getActor();
        time = 0;
    }

    @Override
    public void reset() {
        super.reset();
        init = false;
        time = 0;
    }

    @Override
    public void restart() {
        super.restart();
        // init is not cleared here, so the enemy cast in begin is kept.
        time = 0;
    }

    public static CreatureFollowPlayerAction New(float duration, float maxSpeed) {
        return New(duration, maxSpeed, false);
    }

    public static CreatureFollowPlayerAction New(float duration, float maxSpeed, boolean followByY) {
        var action = Actions.action(CreatureFollowPlayerAction.class);
        action.duration = duration;
        action.maxSpeed = maxSpeed;
        action.followByY = followByY;
        return action;
    }


}
