/*
 * One-shot scene2d action that switches the animation of the Creature it is attached to. The New
 * overloads take a pooled instance through Actions.action and fill its fields. On the first act
 * call the actor is cast to Creature, then changeAnimation runs once and act returns true, so the
 * action finishes in the same frame. reset and restart clear init, so a pooled or restarted
 * instance reads its actor again.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

public class ChangeAnimationAction extends Action {

    Creature creature;
    String animation;

    /**
     * An empty string means there is no follow-up animation; act then calls the overload of
     * changeAnimation that takes no next animation.
     */
    String nextAnimation;
    boolean loop;

    public static ChangeAnimationAction New(String animation, boolean loop) {
        return New(animation, "", loop, false);
    }

    private void begin() {
        creature = (Creature) actor;
    }

    /**
     * Passed through to changeAnimation; the New overloads without this parameter use false.
     */
    boolean forceChange;
    boolean init = false;

    @Override
    public boolean act(float delta) {
        if (!init) {
            begin();
            init = true;
        }
        if (nextAnimation.isEmpty()) {
            creature.changeAnimation(animation, loop, forceChange);
        } else {
            creature.changeAnimation(animation, nextAnimation, loop, forceChange);
        }
        /// Return true if this action is done------
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        init = false;
    }

    @Override
    public void restart() {
        super.restart();
        init = false;
    }

    public static ChangeAnimationAction New(String animation, boolean loop, boolean forceChange) {
        return New(animation, "", loop, forceChange);
    }

    public static ChangeAnimationAction New(String animation, String nextAnimation, boolean loop) {
        return New(animation, nextAnimation, loop, false);
    }

    public static ChangeAnimationAction New(String animation, String nextAnimation, boolean loop, boolean forceChange) {
        var action = Actions.action(ChangeAnimationAction.class);
        action.animation = animation;
        action.nextAnimation = nextAnimation;
        action.loop = loop;
        action.forceChange = forceChange;
        return action;
    }


}
