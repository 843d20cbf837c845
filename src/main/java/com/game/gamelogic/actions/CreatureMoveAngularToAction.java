/*
 * Walks a Creature to world X xTo by spinning its body. begin sets horizontal velocity to plus or
 * minus speed toward xTo, turns the creature by X scale and plays an animation (walk by default).
 * Each act sets angular velocity to the negated horizontal velocity until the distance to xTo is
 * under 0.15; it then unlocks the creature, stops it and zeroes the spin.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

public class CreatureMoveAngularToAction extends Action {

    private float xTo;

    public static CreatureMoveAngularToAction New(float xTo) {
        var action = Actions.action(CreatureMoveAngularToAction.class);
        action.xTo = xTo;
        action.time = 0;
        action.animation = "walk";
        return action;
    }

    Vector2 curPosition;
    Creature creature;
    String animation;

    float time;

    @Override
    public boolean act(float delta) {
        // time doubles as a not-started flag; New and restart set it to 0. A first frame with zero
        // delta leaves it at 0, so begin runs again.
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
        // Negated so that positive X velocity gives clockwise spin: speed 4 to the right means
        // angular velocity -4.
        creature.getBody().setAngularVelocity(-creature.getVelocity().x);
        return false;
    }

    protected void begin() {
        curPosition = (creature = (Creature) actor).getPosition();
        boolean isAToXPos =  (curPosition.x > xTo);
        var velocity = creature.getVelocity();
        float speed = creature.getSpeed();
        velocity.x = isAToXPos ? -speed : speed;
        float sign = Math.abs(creature.getScaleX());
        // isFlipX inverts the scale convention. Moving left without flip keeps the scale positive;
        // with flip it becomes negative.
        var flipSign = creature.isFlipX() ? -1 : 1;
        if (isAToXPos) {
            sign *= flipSign;
        } else {
            sign *= -flipSign;
        }
        creature.setScale(sign, creature.getScaleY());
        creature.changeAnimation(animation, true);
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }

    public static CreatureMoveAngularToAction New(float xTo, String animation) {
        var action = Actions.action(CreatureMoveAngularToAction.class);
        action.xTo = xTo;
        action.time = 0;
        action.animation = animation;
        return action;
    }
}
