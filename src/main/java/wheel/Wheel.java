package wheel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.util.SoundPlayer;

/**
 * Prize wheel. spin() draws an item by weight, turns the disc clockwise for spinDuration until that
 * item is under the pointer at the top, ticking at each segment border, then tells the listener.
 */
public class Wheel extends Group {
    /** Full turns before the disc comes to rest. */
    private static final int TURNS = 5;

    private final WheelConfig config;
    private final Group disc = new Group();
    private final Array<Image> lightDots = new Array<>();
    private final float segment;
    private WheelListener listener;
    private boolean spinning;
    private int tick;

    public Wheel(WheelConfig config) {
        this.config = config;
        segment = 360f / config.items.size();
        addActor(disc);
    }

    public void setListener(WheelListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the disc (wheel image, each item's icon and label in its segment) and the ring of
     * dots on the segment borders, and sizes the wheel to its image.
     */
    public void init() {
        setSize(config.wheelRegion.getRegionWidth(), config.wheelRegion.getRegionHeight());
        float cx = getWidth() / 2, cy = getHeight() / 2, radius = cx * config.itemRadius;
        disc.setSize(getWidth(), getHeight());
        disc.setOrigin(Align.center);
        disc.addActor(new Image(config.wheelRegion));
        Label.LabelStyle style = new Label.LabelStyle(config.font, Color.WHITE);
        for (int i = 0; i < config.items.size(); i++) {
            WheelItem item = config.items.get(i);
            // A disc-sized slot turned to the segment, so icon and label point outwards.
            Group slot = new Group();
            slot.setSize(getWidth(), getHeight());
            slot.setOrigin(Align.center);
            slot.setRotation(-i * segment);
            Image icon = new Image(item.getRegion());
            icon.setPosition(cx, cy + radius * 0.7f, Align.center);
            slot.addActor(icon);
            Label label = new Label(item.getLabel(), style);
            label.setFontScale(config.labelScale);
            label.pack();
            label.setPosition(cx, cy + radius * 0.45f, Align.center);
            slot.addActor(label);
            disc.addActor(slot);

            float border = 90 - (i + 0.5f) * segment;
            float x = cx + MathUtils.cosDeg(border) * radius, y = cy + MathUtils.sinDeg(border) * radius;
            addActor(dot(new Image(config.dotRegion), config.dotScale, x, y));
            lightDots.add(dot(new Image(config.lightDotRegion), config.lightDotScale, x, y));
            addActor(lightDots.peek());
        }
        showLights();
    }

    private Image dot(Image image, float scale, float x, float y) {
        image.setOrigin(Align.center);
        image.setScale(scale);
        image.setPosition(x, y, Align.center);
        return image;
    }

    /**
     * Starts a spin towards an item drawn by weight. The listener hears about it when the disc
     * stops.
     */
    public void spin() {
        int index = pick();
        WheelItem item = config.items.get(index);
        float start = disc.getRotation() % 360f;
        disc.setRotation(start);
        // Item i is at the top when the rotation is i * segment (mod 360); the disc turns clockwise.
        float target = index * segment;
        float end = start - 360f * TURNS - (((start - target) % 360f) + 360f) % 360f;
        spinning = true;
        tick = tickAt(start);
        disc.addAction(Actions.sequence(
                Actions.rotateTo(end, config.spinDuration, Interpolation.pow3Out),
                Actions.run(() -> finish(item))));
    }

    /**
     * Index of an item drawn with probability percent / (sum of percents).
     */
    private int pick() {
        int total = 0;
        for (WheelItem item : config.items) total += item.percent;
        int r = MathUtils.random(total - 1);
        for (int i = 0; i < config.items.size(); i++) {
            r -= config.items.get(i).percent;
            if (r < 0) return i;
        }
        return config.items.size() - 1;
    }

    private void finish(WheelItem item) {
        spinning = false;
        if (listener != null) {
            listener.onReward(item);
            listener.onFinished(String.valueOf(item.id));
        }
    }

    /** Number of segment borders passed at this rotation. */
    private int tickAt(float rotation) {
        return MathUtils.floor(rotation / segment + 0.5f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!spinning) return;
        int now = tickAt(disc.getRotation());
        if (now != tick) {
            tick = now;
            if (config.tickSound != null) SoundPlayer.play(config.tickSound);
            showLights();
        }
    }

    /** Lights every other dot, alternating with each tick. */
    private void showLights() {
        for (int i = 0; i < lightDots.size; i++) {
            lightDots.get(i).setVisible((i + tick) % 2 == 0);
        }
    }
}
