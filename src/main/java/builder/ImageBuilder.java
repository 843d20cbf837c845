package builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Builds an Image of a skin region or nine-patch; without one it is a white pixel, tinted and
 * sized as a solid fill.
 */
public class ImageBuilder extends HealthBarBuilder<Image, ImageBuilder> {
    private static Drawable white;

    public static ImageBuilder create() {
        return new ImageBuilder();
    }

    public ImageBuilder region(String region) {
        drawable = skin.getDrawable(region);
        return this;
    }

    /** Fill colour: a hex string with a separate alpha. */
    public ImageBuilder color(String hex, float alpha) {
        color = Color.valueOf(hex);
        color.a = alpha;
        return this;
    }

    @Override
    Image newActor() {
        return new Image(drawable != null ? drawable : white());
    }

    static Drawable white() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new TextureRegionDrawable(new Texture(pixmap));
            pixmap.dispose();
        }
        return white;
    }
}
