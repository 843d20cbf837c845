/*
 * One-shot action that sets the Box2D body type of the GameObject it is attached to and finishes
 * in the same frame. The actor is cast on the first act, and init is cleared on reset and restart
 * so a pooled instance picks up its new actor.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;

public class ChangeBodyTypeAction extends Action {

    BodyDef.BodyType bodyType;

    public static ChangeBodyTypeAction New(BodyDef.BodyType bodyType) {
        var action = Actions.action(ChangeBodyTypeAction.class);
        action.bodyType = bodyType;
        return action;
    }

    GameObject gameObject;

    boolean init = false;

    private void begin() {
        gameObject = (GameObject) actor;
    }

    @Override
    public boolean act(float delta) {
        if (!init) {
            begin();
            init = true;
        }
        gameObject.getBody().setType(bodyType);
        // Returning true right after setType makes this a single-frame change.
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
}
