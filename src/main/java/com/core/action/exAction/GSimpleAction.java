package com.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Action made from a function: the function runs every frame until it returns true.
 */
public class GSimpleAction extends Action {

    /** One frame of the action; returns true when the action is done. */
    public interface ActInterface {
        boolean act(float delta, Actor actor);
    }

    ActInterface fn;

    public static GSimpleAction simpleAction(ActInterface fn) {
        GSimpleAction action = Actions.action(GSimpleAction.class);
        action.fn = fn;
        return action;
    }

    @Override
    public boolean act(float delta) {
        return fn.act(delta, actor);
    }

    @Override
    public void reset() {
        super.reset();
        fn = null;
    }
}
