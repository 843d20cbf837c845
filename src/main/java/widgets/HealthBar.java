package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Bar showing a value from 0 to maxValue, like a ProgressBar: a background region with the fill
 * region cut to the value on top. The bar is drawn at its own size, centred in the actor's bounds.
 */
public class HealthBar extends Actor {
    /** Seconds an animated change takes to sweep the whole bar. */
    private static final float ANIMATE_DURATION = 0.5f;

    private final TextureRegion background, fill;
    private final float maxValue, barWidth, barHeight;
    private float value, shownValue;

    public HealthBar(TextureRegion background, TextureRegion fill, float maxValue, float barWidth, float barHeight) {
        this.background = background;
        this.fill = fill;
        this.maxValue = maxValue;
        this.barWidth = barWidth;
        this.barHeight = barHeight;
        value = shownValue = maxValue;
    }

    /**
     * percent is 0 to 100. With animate the fill slides to the new value, otherwise it jumps.
     */
    public void setPercent(float percent, boolean animate) {
        value = maxValue * percent / 100f;
        if (!animate) shownValue = value;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float step = maxValue * delta / ANIMATE_DURATION;
        if (shownValue < value) shownValue = Math.min(value, shownValue + step);
        else shownValue = Math.max(value, shownValue - step);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX() + (getWidth() - barWidth) / 2;
        float y = getY() + (getHeight() - barHeight) / 2;
        batch.draw(background, x, y, barWidth, barHeight);
        float part = shownValue / maxValue;
        if (part <= 0) return;
        float u2 = fill.getU() + (fill.getU2() - fill.getU()) * part;
        batch.draw(fill.getTexture(), x, y, barWidth * part, barHeight, fill.getU(), fill.getV2(), u2, fill.getV());
    }
}
