package app.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/**
 * Cloud layer: scrolls with the camera like ScrollingBackground and also drifts slowly sideways.
 */
public class CloudBackground extends ScrollingBackground {
    /** Drift in world units per second. */
    private static final float DRIFT = 0.3f;

    public CloudBackground(Array<Texture> clouds) {
        super(clouds);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (int i = 0; i < offsetX.length; i++) {
            offsetX[i] += DRIFT * delta;
        }
    }
}
