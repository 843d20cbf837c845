package builder;

import app.core.GameApp;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.exSprite.ExtendedSprite;

/**
 * Builds an animation: a spine ExtendedSprite playing one animation, or, with layer and region,
 * an Image cycling through the atlas frames of that region. It is placed by its root point.
 */
public class AnimationBuilder extends HealthBarBuilder<Actor, AnimationBuilder> {
    private String skeleton;
    private String animation;
    private boolean loop;
    private String spineSkin;
    private boolean autoPlay = true;
    private boolean binary;
    private String layer;
    private String region;
    private float frameDuration;

    public static AnimationBuilder create() {
        return new AnimationBuilder();
    }

    /** The spine skeleton name. */
    public AnimationBuilder skeleton(String skeleton) {
        this.skeleton = skeleton;
        return this;
    }

    public AnimationBuilder animation(String animation) {
        this.animation = animation;
        return this;
    }

    public AnimationBuilder loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    /** The spine skin; empty (LevelMapDto's bosses without one) keeps the default skin. */
    public AnimationBuilder skin(String skin) {
        spineSkin = skin;
        return this;
    }

    /** Start the animation at build (the default). */
    public AnimationBuilder autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Load the skeleton through the atlas path (ExtendedSprite's withAtlas). */
    public AnimationBuilder binary(boolean binary) {
        this.binary = binary;
        return this;
    }

    /** The atlas of a frame animation. */
    public AnimationBuilder layer(String atlas) {
        layer = atlas;
        return this;
    }

    /** The region name of a frame animation's frames. */
    public AnimationBuilder region(String region) {
        this.region = region;
        return this;
    }

    public AnimationBuilder frameDuration(float seconds) {
        frameDuration = seconds;
        return this;
    }

    @Override
    Actor newActor() {
        if (skeleton == null) return frames();
        ExtendedSprite sprite = new ExtendedSprite(skeleton, binary);
        if (spineSkin != null && !spineSkin.isEmpty()) sprite.setSkin(spineSkin);
        if (autoPlay && animation != null) sprite.changeAnimation(animation, loop);
        return sprite;
    }

    private Image frames() {
        Animation<TextureRegion> frames = new Animation<>(frameDuration, GameApp.getDataStore().getAtlas(layer).findRegions(region),
                loop ? Animation.PlayMode.LOOP : Animation.PlayMode.NORMAL);
        TextureRegionDrawable drawable = new TextureRegionDrawable(frames.getKeyFrame(0));
        Image image = new Image(drawable);
        image.addAction(new Action() {
            float time;

            @Override
            public boolean act(float delta) {
                time += delta;
                drawable.setRegion(frames.getKeyFrame(time));
                return false;
            }
        });
        return image;
    }
}
