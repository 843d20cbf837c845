/*
 * Spinning move whose destination is picked in begin from a list of X positions: the nearest to or
 * farthest from the creature's current X, depending on toDistance. begin sets horizontal velocity
 * to plus or minus speed toward that X and plays the animation (walk by default). act spins the
 * body at half the negated horizontal velocity until it is within 0.15 of the target, then
 * unlocks, stops and zeroes the spin. The X scale is left unchanged.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

public class CreatureMoveAngularToDistancePositionAction extends Action {
    public enum ToDistance {
        Nearest,
        Farthest
    }

    private float xTo;

    public static CreatureMoveAngularToDistancePositionAction New(ToDistance toDistance, float... positions) {
        return New(toDistance, "walk", positions);

    }

    private float[] positions;

    /**
     * Linear scan in which ties keep the earlier entry, because the comparison is strict. From x=5
     * with positions 2, 7 and 10 this returns 7. An empty array throws at positions[0].
     */
    private float getNearest() {
        float pos = positions[0];
        float distance = Math.abs(curPosition.x - pos);
        for (float poi : positions) {
            var d = Math.abs(curPosition.x - poi);
            if (d < distance) {
                distance = d;
                pos = poi;
            }
        }
        return pos;
    }

    /**
     * Same scan with the comparison reversed. From x=5 with positions 2, 7 and 10 it returns 10
     * (distance 5).
     */
    private float getFarthest() {
        float pos = positions[0];
        float distance = Math.abs(curPosition.x - pos);
        for (float poi : positions) {
            var d = Math.abs(curPosition.x - poi);
            if (d > distance) {
                distance = d;
                pos = poi;
            }
        }
        return pos;
    }

    ToDistance toDistance;

    public static CreatureMoveAngularToDistancePositionAction New(ToDistance toDistance, String animation, float... positions) {
        var action = Actions.action(CreatureMoveAngularToDistancePositionAction.class);
        action.positions = positions;
        action.toDistance = toDistance;
        action.time = 0;
        action.animation = animation;
        return action;
    }

    Vector2 curPosition;

    Creature creature;
    String animation;
    float time;

    @Override
    public boolean act(float delta) {
        // time is the not-started flag, reset by New and restart.
        if (time == 0) {
            begin();
        }
        time += delta;
        if (Math.abs(curPosition.x - xTo) < .15f) {
            creature.setLock(false);
            creature.moveStop();
            creature.getBody().setAngularVelocity(0);
            return true;
        }
        // Half the spin rate of the plain angular move: speed 4 to the right gives -2.
        creature.getBody().setAngularVelocity(-creature.getVelocity().x * .5f);
        return false;
    }

    protected void begin() {
        curPosition = (creature = (Creature) actor).getPosition();

        if (toDistance == ToDistance.Nearest) {
            xTo = getNearest();
        } else {
            xTo = getFarthest();
        }

        boolean isAToXPos = (curPosition.x > xTo);

        var velocity = creature.getVelocity();

        float speed = creature.getSpeed();

        velocity.x = isAToXPos ? -speed : speed;

        creature.changeAnimation(animation, true);
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }
}
