package builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import viewport.ViewportRenderer;

import widget.TableGroup;

/**
 * Common base of the fluent UI builders (the code's name for it): actor settings, placement
 * inside a parent, and nested children. A is the built actor, B the concrete builder.
 * <p>
 * Placement: align picks the same point on the actor and on its parent; pos moves the actor
 * inward from the named edges (on a centred axis +x is right, +y is up). Children are built into
 * this builder's actor in list order and placed in it; a parent set on a child is ignored.
 */
public abstract class HealthBarBuilder<A extends Actor, B extends HealthBarBuilder<A, B>> {
    /** Every UI atlas region and font (by file name without ".fnt"), filled by the asset loader. */
    public static Skin skin = new Skin();
    public static ViewportRenderer renderer;

    String name;
    boolean sized;
    float width, height;
    int align = Align.bottomLeft;
    float x, y;
    Group parent;
    boolean visible = true;
    Touchable touchable;
    float scaleX = 1, scaleY = 1;
    int origin = -1;
    float rotation;
    Color color;
    /** The main image of image-like builders. */
    Drawable drawable;
    HealthBarBuilder<?, ?>[] children = {};

    /** Creates the actor with its own settings; the common ones are applied after. */
    abstract A newActor();

    @SuppressWarnings("unchecked")
    B self() {
        return (B) this;
    }

    public B name(String name) {
        this.name = name;
        return self();
    }

    public B size(float width, float height) {
        sized = true;
        this.width = width;
        this.height = height;
        return self();
    }

    public B align(int align) {
        this.align = align;
        return self();
    }

    public B pos(float x, float y) {
        this.x = x;
        this.y = y;
        return self();
    }

    /** align and pos in one call. */
    public B position(float x, float y, int align) {
        this.align = align;
        return pos(x, y);
    }

    /** The group the actor is added to and placed in by build(). */
    public B parent(Group parent) {
        this.parent = parent;
        return self();
    }

    public B visible(boolean visible) {
        this.visible = visible;
        return self();
    }

    public B touchable(boolean touchable) {
        this.touchable = touchable ? Touchable.enabled : Touchable.disabled;
        return self();
    }

    public B scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return self();
    }

    public B scale(float scale) {
        return scale(scale, scale);
    }

    /** Origin for scale and rotation, as an Align. */
    public B origin(int align) {
        origin = align;
        return self();
    }

    public B rotation(float degrees) {
        rotation = degrees;
        return self();
    }

    /** Tint, a hex string as Color.valueOf reads it ("b8763b", "#000000", "ffffff80"). */
    public B color(String hex) {
        color = Color.valueOf(hex);
        return self();
    }

    /** A nine-patch of the named region with the given borders as the main image. */
    public B ninePatch(String region, int left, int right, int top, int bottom) {
        drawable = new NinePatchDrawable(new NinePatch(skin.getRegion(region), left, right, top, bottom));
        return self();
    }

    public B children(HealthBarBuilder<?, ?>... children) {
        this.children = children;
        return self();
    }

    /** Builds the actor and its children, then adds it to the parent, if any, and places it there. */
    public A build() {
        A actor = make();
        if (parent != null) {
            parent.addActor(actor);
            place(actor, parent);
        }
        return actor;
    }

    A make() {
        A actor = newActor();
        if (name != null) actor.setName(name);
        if (sized) actor.setSize(width, height);
        if (origin != -1) actor.setOrigin(origin);
        if (scaleX != 1 || scaleY != 1) actor.setScale(scaleX, scaleY);
        if (rotation != 0) actor.setRotation(rotation);
        if (color != null) actor.setColor(color);
        if (touchable != null) actor.setTouchable(touchable);
        actor.setVisible(visible);
        for (HealthBarBuilder<?, ?> child : children) addChild(actor, child);
        return actor;
    }

    /** Builds child into actor (a Group) and places it there; GridBuilder adds it as an item. */
    void addChild(A actor, HealthBarBuilder<?, ?> child) {
        Actor built = child.make();
        ((Group) actor).addActor(built);
        child.place(built, actor);
    }

    void place(Actor actor, Actor parent) {
        TableGroup.alignIn(actor, parent.getWidth(), parent.getHeight(), align, x, y);
    }
}
