package graphics;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The one ShapeRenderer that shape actors share, created on first use.
 */
public class SharedShapeRenderer {
    private static ShapeRenderer renderer;

    public static ShapeRenderer get() {
        if (renderer == null) renderer = new ShapeRenderer();
        return renderer;
    }
}
