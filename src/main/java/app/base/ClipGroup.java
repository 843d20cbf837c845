package app.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A Group whose children are drawn only inside a clip rectangle given in its own coordinates.
 */
public class ClipGroup extends Group {
    private final Rectangle clipArea = new Rectangle();

    public void setClipArea(float x, float y, float width, float height) {
        clipArea.set(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        applyTransform(batch, computeTransform());
        batch.flush();
        if (clipBegin(clipArea.x, clipArea.y, clipArea.width, clipArea.height)) {
            drawChildren(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        resetTransform(batch);
    }
}
