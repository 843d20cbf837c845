package com.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Jitters the actor's x and y by up to amplitude around where it started, dying away over the
 * duration as the interpolation runs, then puts the actor back. Only the actor moves, not a body.
 */
public class GShakeAction extends TemporalAction {
    float amplitude;
    float startX, startY;

    public static GShakeAction shakeAction(float duration, float amplitude, Interpolation interpolation) {
        GShakeAction action = Actions.action(GShakeAction.class);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.amplitude = amplitude;
        return action;
    }

    @Override
    protected void begin() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    protected void update(float percent) {
        float reach = amplitude * (1 - percent);
        target.setPosition(startX + MathUtils.random(-reach, reach), startY + MathUtils.random(-reach, reach));
    }

    @Override
    protected void end() {
        target.setPosition(startX, startY);
    }
}
