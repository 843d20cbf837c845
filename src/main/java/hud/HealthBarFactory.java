package hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import builder.HealthBarBuilder;

import widgets.HealthBar;

/**
 * Builds a HealthBar from two regions of the UI skin. size is the actor's bounds; the bar itself is
 * the background region's pixel size times scale, centred in those bounds.
 */
public class HealthBarFactory {
    private String background, fill;
    private float width, height;
    private float maxValue = 100;
    private float scaleX = 1, scaleY = 1;

    public static HealthBarFactory builder() {
        return new HealthBarFactory();
    }

    public HealthBarFactory background(String region) {
        background = region;
        return this;
    }

    public HealthBarFactory fill(String region) {
        fill = region;
        return this;
    }

    public HealthBarFactory size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public HealthBarFactory maxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public HealthBarFactory scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public HealthBar build() {
        TextureRegion bg = HealthBarBuilder.skin.getRegion(background);
        HealthBar bar = new HealthBar(bg, HealthBarBuilder.skin.getRegion(fill), maxValue,
                bg.getRegionWidth() * scaleX, bg.getRegionHeight() * scaleY);
        bar.setSize(width, height);
        return bar;
    }
}
