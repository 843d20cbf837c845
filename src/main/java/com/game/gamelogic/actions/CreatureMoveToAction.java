/*
 * Walks a Creature to an absolute X. begin sets its horizontal velocity once, then each frame
 * checks whether it is within 0.15 units of xTo, and if so unlocks and stops it. begin also turns
 * the creature by X scale toward xTo, honouring isFlipX, and plays the animation: walk by default,
 * none if empty. time marks whether begin has run; New and restart set it to 0.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

public class CreatureMoveToAction extends Action {

    private float xTo;

    public static CreatureMoveToAction New(float xTo) {
        var action = Actions.action(CreatureMoveToAction.class);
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
        if (time == 0) {
            begin();
        }
        time += delta;
        if (Math.abs(curPosition.x - xTo) < .15f) {
            creature.setLock(false);
            creature.moveStop();
            return true;
        }
        return false;
    }

    protected void begin() {
        curPosition = (creature = (Creature) actor).getPosition();
        boolean isAToXPos =  (curPosition.x > xTo);
        var velocity = creature.getVelocity();
        float speed = creature.getSpeed();
        // Only the direction is chosen here; the magnitude is the creature's speed. Going from x 6
        // to xTo 2 gives velocity.x of -speed.
        velocity.x = isAToXPos ? -speed : speed;
        float sign = Math.abs(creature.getScaleX());
        var flipSign = creature.isFlipX() ? -1 : 1;
        if (isAToXPos) {
            sign *= flipSign;
        } else {
            sign *= -flipSign;
        }
        creature.setScale(sign, creature.getScaleY());

        // An empty animation keeps whatever is already playing.
        if(!animation.isEmpty()) {
            creature.changeAnimation(animation, true);
        }
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }

    public static CreatureMoveToAction New(float xTo, String animation) {
        var action = Actions.action(CreatureMoveToAction.class);
        action.xTo = xTo;
        action.time = 0;
        action.animation = animation;
        return action;
    }
}
