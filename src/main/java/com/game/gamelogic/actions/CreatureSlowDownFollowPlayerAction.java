/*
 * Makes a creature drift along x toward the player by moving its physics body directly, for a set
 * time or with no end. Each act call first waits until the player's body exists. It then advances
 * the timer when duration is not negative. Finally it shifts the creature by a clamped share of
 * the horizontal gap and turns it to face the way it stepped.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureSlowDownFollowPlayerAction extends Action{
    /**
     * Scratch vectors shared by every instance; their values matter only within a single act call.
     */
    static Vector2 distance = new Vector2();
    static Vector2 pos = new Vector2();
    Creature go;

    boolean init = false;

    /**
     * how long the creature follows the player<br>
     * if duration < 0, the creature follows the player forever.
     */
    float duration;
    float time;
    /**
     * Largest x step per act call; the one-argument New uses 0.15.
     */
    float maxSpeed ;

    public static CreatureSlowDownFollowPlayerAction New(float hideDuration){
        return New(hideDuration, 0.15f);
    }
    public static CreatureSlowDownFollowPlayerAction New(float hideDuration,float maxSpeed){
        CreatureSlowDownFollowPlayerAction action = Actions.action(CreatureSlowDownFollowPlayerAction.class);
        action.duration = hideDuration;
        action.maxSpeed = maxSpeed;
        return action;
    }

    private boolean finish(){
        return time >=duration;
    }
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
        // A negative duration skips the timer entirely, so finish() is never reached. A duration
        // of 0 ends on the first call that gets past the body check.
        if (duration >=0) {
            time += delta;
            if (finish()) {
                return true;
            }
        }
        float dst = go.getPosition().x- player.getPosition().x;
        if(Math.abs(dst)>=0.1f) {
            pos.set(go.getPosition().x, go.getPosition().y);
            distance.set(player.getPosition().x, player.getPosition().y).sub(pos);
            // Each call steps 3% of the gap, clamped: a gap of 2 gives 0.06, and a gap of 10 gives
            // 0.3, clamped to 0.15 with the default maxSpeed. Within 0.1 of the player the
            // creature neither moves nor turns.
            float dir = distance.x * 0.03f;
            dir = MathUtils.clamp(dir,-maxSpeed,maxSpeed);
            // Keeps y and sets the body's angle to 0.
            go.getBody().setTransform(pos.x + dir, pos.y, 0);
            float scale = Math.abs(go.getScaleX());
            // A step to the left gives a positive scaleX, and a step to the right a negative one.
            scale = dir < 0 ? scale : -scale;
            go.setScale(scale, go.getScaleY());
        }
        return false;
    }


    protected void begin() {
        go = (Creature) getActor();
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
        time = 0;
    }
}
