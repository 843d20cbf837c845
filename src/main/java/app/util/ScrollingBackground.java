package app.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Backdrop of texture layers, the first the farthest. Each layer fills the actor's height, repeats
 * sideways, and scrolls by its own share of the camera movement (parallax).
 */
public class ScrollingBackground extends Actor {
    /** Share of the camera movement each layer follows, farthest first; later layers use the last. */
    private static final float[] FACTORS = {0.1f, 0.25f, 0.4f, 0.6f};

    protected final Array<Texture> layers;
    protected final float[] offsetX, offsetY;

    public ScrollingBackground(Array<Texture> layers) {
        this.layers = layers;
        offsetX = new float[layers.size];
        offsetY = new float[layers.size];
    }

    /**
     * Moves every layer by the camera movement (dx, dy), scaled by the layer's factor.
     */
    public void scroll(float dx, float dy) {
        for (int i = 0; i < layers.size; i++) {
            float factor = FACTORS[Math.min(i, FACTORS.length - 1)];
            offsetX[i] += dx * factor;
            offsetY[i] += dy * factor;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (int i = 0; i < layers.size; i++) {
            drawLayer(batch, layers.get(i), offsetX[i], offsetY[i]);
        }
    }

    /**
     * Draws the texture at the actor's height, keeping its aspect, repeated to cover the actor and
     * shifted by (ox, oy).
     */
    private void drawLayer(Batch batch, Texture texture, float ox, float oy) {
        float h = getHeight();
        float w = h * texture.getWidth() / texture.getHeight();
        float startX = getX() - ((ox % w) + w) % w;
        float startY = getY() - ((oy % h) + h) % h;
        for (float y = startY; y < getY() + h; y += h) {
            for (float x = startX; x < getX() + getWidth(); x += w) {
                batch.draw(texture, x, y, w, h);
            }
        }
    }
}
