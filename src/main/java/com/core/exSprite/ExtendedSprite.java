/*
 * Wraps a Spine skeleton and its animation state in a scene2d actor so the stage can move, draw
 * and hit-test it. Each frame, act advances the animation, poses the skeleton and can switch from
 * a finished one-shot animation to a queued follow-up set by the three-argument changeAnimation.
 * Position, scale, rotation and color setters forward to the skeleton. Drawing goes through one
 * renderer shared by all instances, and hit testing uses a rectangle taken from the "hit_area"
 * slot when the sprite is built.
 */
package com.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Null;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

import app.core.GameApp;

import util.ScreenSize;

public class ExtendedSprite extends Actor {
    /**
     * nextAnimation holds the animation act switches to once a non-looping one completes; an empty
     * string means nothing is queued.
     */
    public String curAnimation = "", nextAnimation = "";
    public boolean nextLoop = false;
    public Skeleton skeleton;
    public AnimationState state;
    /**
     * Track entry from the last setAnimation call; act reads it to detect when a one-shot
     * animation has completed.
     */
    AnimationState.TrackEntry entry;
    /**
     * Local-space rectangle around the "hit_area" bounding box, computed once in the constructor
     * and not refreshed as the skeleton animates; it stays null when there is no such slot, and
     * hit then never returns this actor.
     */
    public Rectangle bound = null;

    boolean is_mesh;

    /**
     * Built once with premultiplied alpha and shared by every ExtendedSprite.
     */
    private static SkeletonRenderer skeletonRenderer = getSkeletonRenderer();

    /**
     * Loads skeleton data by name from the app's data store and builds a fresh skeleton and
     * animation state around it.
     */
    public ExtendedSprite(String name) {
        SkeletonData data = GameApp.getDataStore().getSkeletonData(name);
        skeleton = new Skeleton(data);
        AnimationStateData animationStateData = new AnimationStateData(data);
        state = new AnimationState(animationStateData);
        if (getBoundingBox("hit_area") != null)
            bound = getBoundingBox("hit_area").getBoundingRectangle();
    }

    public ExtendedSprite(String name, boolean withAtlas) {
        SkeletonData data;
        if (withAtlas)
            data = GameApp.getDataStore().getSkeletonData(name);
        else
            data = GameApp.getDataStore().getSkeletonData(name);
        skeleton = new Skeleton(data);
        AnimationStateData animationStateData = new AnimationStateData(data);
        state = new AnimationState(animationStateData);
        if (getBoundingBox("hit_area") != null)
            bound = getBoundingBox("hit_area").getBoundingRectangle();
    }

    /**
     * Requesting the animation already playing is a no-op, so a running animation is not
     * restarted; otherwise a 0.1 second mix from the current animation is registered before
     * switching, e.g. "idle" to "run".
     */
    private void setAnimation(int track, String name, boolean loop) {
        // just for optimize
        if (name.equals(curAnimation))
            return;
        // On the first call curAnimation is still empty, so there is nothing to blend from.
        if (!curAnimation.isEmpty()) {
            state.getData().setMix(curAnimation, name, 0.1f);
        }
        entry = state.setAnimation(track, name, loop);
        curAnimation = name;
    }

    static SkeletonRenderer getSkeletonRenderer() {
        SkeletonRenderer instance = new SkeletonRenderer();
        instance.setPremultipliedAlpha(true);
        return instance;
    }

    /**
     * The order matters: advance time, apply the animation to the skeleton, then recompute world
     * transforms so bones and bounds read during the frame match the pose. A queued follow-up
     * starts only after a completed non-looping entry; later frames ask for the same name again
     * and the same-name check in setAnimation absorbs them.
     */
    @Override
    public void act(float delta) {
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        // update next animation
        if (entry != null && entry.isComplete() && !entry.getLoop() && !nextAnimation.equals("")) {
            setAnimation(0, nextAnimation, nextLoop);
        }
        super.act(delta);
    }

    /**
     * Clears any queued follow-up so act will not switch away from this animation.
     */
    public void changeAnimation(String name, boolean loop) {
        nextAnimation = "";
        nextLoop = false;
        setAnimation(0, name, loop);
    }

    /**
     * True as soon as any slot in draw order currently shows a mesh attachment; false for an empty
     * skeleton.
     */
    boolean checkIsMesh() {
        Array<Slot> slots = skeleton.getDrawOrder();
        int n = slots.size;
        for (int i = 0; i < n; i++) {
            Slot slot = slots.get(i);
            if (slot.getAttachment() instanceof MeshAttachment)
                return true;
        }
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawNormal(batch);
    }
    /**
     * Needs the batch to be between begin and end on entry: it ends the batch so the ShapeRenderer
     * can draw, then begins it again. Outlines the skeleton's axis-aligned bounds in red, then
     * every bounding-box polygon, in the shared camera's projection.
     */
    public void drawBound(ShapeRenderer shapes, Batch batch){
        SkeletonBounds bounds = new SkeletonBounds();
        shapes.setProjectionMatrix(ScreenSize.getCamera().combined);
        shapes.begin(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.RED);
        batch.end();
        // Passing true refreshes the axis-aligned bounds along with the polygons, so getMinX and
        // getWidth are valid for the rect call.
        bounds.update(skeleton, true);
        shapes.rect(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
        Array<FloatArray> polygons = bounds.getPolygons();
        for (int i = 0, n = polygons.size; i < n; i++) {
            FloatArray polygon = polygons.get(i);
            shapes.polygon(polygon.items, 0, polygon.size);
        }
        shapes.end();
        batch.begin();
    }
    /**
     * The skeleton renderer may change the batch's blend function per slot, so it is set back to
     * plain source-alpha blending for whatever the batch draws next.
     */
    void drawNormal(Batch batch) {
        skeletonRenderer.draw(batch, skeleton);
        // restore batch blend
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    void drawMesh(Batch batch) {
    }

    /**
     * Bone coordinates are treated as local to this actor's parent. A new Vector2 is returned each call.
     */
    public Vector2 getBonePosition(Bone bone) {
        Vector2 pos =  new Vector2(bone.getWorldX(), bone.getWorldY());
        return getParent() != null ? getParent().localToStageCoordinates(pos) : pos;
    }

    /**
     * Adds 90 degrees to the bone's world Y-axis rotation.
     */
    public float getBoneRotation(Bone bone) {
        return bone.getWorldRotationY() + 90;
    }

    public Polygon getBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        // Throws ClassCastException if the slot's attachment is not a BoundingBoxAttachment.
        BoundingBoxAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        return new Polygon(attachment.getVertices());
    }

    /**
     * Width and height come from the skeleton data, not from sizes set on the actor.
     */
    @Override
    public float getHeight() {
        return skeleton.getData().getHeight();
    }

    /**
     * Uses the current pose: bounds are updated first, so the polygon is in world coordinates,
     * unlike getBoundingBox, which returns the attachment's setup vertices.
     */
    public Polygon getPolygon(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        FloatArray polygon = bounds.getPolygon(attachment);
        return new Polygon(polygon.toArray());
    }
    @Override
    public float getWidth() {
        return skeleton.getData().getWidth();
    }

    /**
     * Scratch buffer shared by every instance for world vertices; callers get a copy, never this
     * array.
     */
    static FloatArray polygon = new FloatArray();

    /**
     * Writes the attachment's world vertices as x,y pairs (stride 2) into the shared buffer sized
     * to fit, then copies them into a new Polygon.
     */
    public Polygon getWorldBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        VertexAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        attachment.computeWorldVertices(slot, 0, attachment.getWorldVerticesLength(), polygon.setSize(attachment.getWorldVerticesLength()), 0, 2);
        return new Polygon(polygon.toArray());
    }

    /**
     * x and y are in this actor's local coordinates; the rectangle test includes the left and
     * bottom edges but not the right and top ones.
     */
    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        if (bound != null && x >= bound.x && x < bound.x + bound.width && y >= bound.y && y < bound.y + bound.height)
            return this;

        return null;
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        skeleton.setPosition(getX(), getY());
    }

    /**
     * Maps a negative world rotation into 0 to 360 before taking the difference; for example a
     * world rotation of -30 becomes 330, so with local rotation 10 and argument 90 the new local
     * rotation is 10 + 90 - 330 = -230.
     */
    public void setBoneRotation(Bone bone, float rotation) {
        float existing = bone.getWorldRotationX();
        float localRotation = (float)((existing < 0 ? 360f - Math.abs(existing) : existing));
        bone.setRotation(bone.getRotation() + rotation - localRotation);
    }

    /**
     * Tints every slot rather than the actor's own color, which is left unchanged.
     */
    @Override
    public void setColor(Color color) {
        for (int i = 0; i < skeleton.getSlots().size; ++i) {
            Slot slot = skeleton.getSlots().get(i);
            slot.getColor().set(color);
        }
    }

    /**
     * Only slots that have a dark color, meaning two-color tinting, are changed; the rest are
     * skipped.
     */
    public void setDarkColor(Color color) {
        for (int i = 0; i < skeleton.getSlots().size; ++i) {
            Slot slot = skeleton.getSlots().get(i);

            Color darkColor = slot.getDarkColor();
            if (darkColor != null)
                darkColor.set(color);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(getX(), getY());
    }

    /**
     * Rotates the skeleton's root bone by the same degrees so the whole rig turns with the actor.
     */
    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        skeleton.setScale(scaleXY, scaleXY);
    }

    @Override
    public void setScale(float scaleX,float scaleY){
        super.setScale(scaleX,scaleY);
        skeleton.setScale(scaleX,scaleY);
    }
    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }
    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        skeleton.setPosition(x, y);
    }


    /**
     * Plays nextAnimation once without looping, then act switches to name with the given loop flag
     * when it completes.
     */
    public void changeAnimation(String nextAnimation, String name, boolean loop) {
        this.nextAnimation = name;
        this.nextLoop = loop;
        setAnimation(0, nextAnimation, false);
    }
}
