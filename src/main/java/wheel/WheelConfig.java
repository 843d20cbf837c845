package wheel;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

/**
 * What a Wheel is built from. itemRadius is the radius of the segment ring as a share of the
 * wheel image's radius; the dots sit on it and the item icons inside it.
 */
public class WheelConfig {
    public TextureRegion wheelRegion, dotRegion, lightDotRegion;
    public Sound tickSound;
    public BitmapFont font;
    public float labelScale, dotScale, lightDotScale, itemRadius;
    /** Seconds a spin takes. */
    public float spinDuration;
    /** The segments clockwise from the top, which is where the pointer is. */
    public List<WheelItem> items;
}
