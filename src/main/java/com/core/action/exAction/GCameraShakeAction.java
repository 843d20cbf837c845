package com.core.action.exAction;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Shakes a camera for a while, dying away. Each frame it takes back the last offset before adding
 * a new one, so the camera's own following still works, and it takes the last one back at the end.
 */
public class GCameraShakeAction extends TemporalAction {
    /** Largest offset, in world units. */
    private static final float AMPLITUDE = 0.2f;

    Camera camera;
    final Vector3 offset = new Vector3();

    public static GCameraShakeAction screenShake(float duration, Camera camera) {
        GCameraShakeAction action = Actions.action(GCameraShakeAction.class);
        action.setDuration(duration);
        action.camera = camera;
        return action;
    }

    @Override
    protected void update(float percent) {
        float reach = AMPLITUDE * (1 - percent);
        camera.position.sub(offset);
        offset.set(MathUtils.random(-reach, reach), MathUtils.random(-reach, reach), 0);
        camera.position.add(offset);
    }

    @Override
    protected void end() {
        camera.position.sub(offset);
        offset.setZero();
    }

    @Override
    public void reset() {
        super.reset();
        camera = null;
        offset.setZero();
    }
}
