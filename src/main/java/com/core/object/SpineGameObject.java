/*
 * Adds a Spine skeleton and animation state to a physics GameObject. init builds both from
 * skeleton data. Each act advances the state, poses the skeleton, and, once a non-looping entry
 * completes, plays the queued animation or runs a one-shot callback, before GameObject's own act.
 * The position, rotation and scale setters copy their values to the skeleton, with scale divided
 * by PPM, so init must run before any of them. One static renderer with premultiplied alpha draws
 * every instance.
 */
package com.core.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.FloatArray;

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

abstract public class SpineGameObject extends GameObject {
    private void playAnimation(int track, String anim, boolean loop) {
        applyAnimation(track, anim, loop, false);
    }

    /**
     * Empty means nothing has played yet, and then applyAnimation sets no mix.
     */
    public String curAnimation = "";
    /**
     * Empty means nothing is queued after the current non-looping animation.
     */
    public String nextAnimation = "";
    public boolean nextLoop = false;
    public Runnable completedCallback;
    public Skeleton skeleton;
    public AnimationState state;
    private static SkeletonRenderer skeletonRenderer = getSkeletonRenderer();

    /**
     * Static scratch buffer shared by every instance; getWorldBoundingBox overwrites it on each
     * call.
     */
    static FloatArray polygon = new FloatArray();
    String spineName;

    /**
     * Divisor for the skeleton's scale; 1 leaves the actor scale unchanged.
     */
    float PPM = 1f;

    /**
     * Track entry from the latest applyAnimation. It is null after reset, and act then skips the
     * completion check.
     */
    AnimationState.TrackEntry entry;

    /**
     * Asking for the animation already playing does nothing unless force is set, so a repeated
     * "run" request does not restart "run". Otherwise a 0.1 s mix from the previous animation is
     * set on the shared state data before switching.
     */
    private void applyAnimation(int track, String anim, boolean loop, boolean force) {
        if (anim.equals(curAnimation) && !force)
            return;
        if (!curAnimation.isEmpty())
            state.getData().setMix(curAnimation, anim, 0.1f);
        entry = state.setAnimation(track, anim, loop);
        curAnimation = anim;
    }

    static SkeletonRenderer getSkeletonRenderer() {
        SkeletonRenderer skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);
        return skeletonRenderer;
    }


    @Override
    public void act(float delta) {
        state.update(delta);
        if (skeleton != null) {
            state.apply(skeleton);
        } else {
            throw new IllegalArgumentException("skeleton " + spineName + " cannot be null.");
        }

        skeleton.updateWorldTransform();
        // once the current entry completes, play the queued animation or fire the callback
        if (entry != null && isComplete()) {
            // Looping entries never start the queued animation or run the callback.
            if (!entry.getLoop()) {
                if (!nextAnimation.equals("")) {
                    playAnimation(0, nextAnimation, nextLoop);
                } else if (completedCallback != null) {
                    // The callback is cleared and then runs once.
                    Runnable callback = completedCallback;
                    completedCallback = null;
                    callback.run();
                }
            }
        }
        // Runs after the skeleton is posed; GameObject.act then moves the actor and, through
        // setPosition, the skeleton to the body.
        super.act(delta);
    }

    public void changeAnimation(String anim, boolean loop) {
        changeAnimation(anim, loop, false);
    }

    /**
     * The first animation always plays once; loop applies only to the queued next one. An existing
     * completedCallback is left in place.
     */
    public void changeAnimation(String anim, String next, boolean loop, boolean force) {
        nextAnimation = next;
        nextLoop = loop;
        applyAnimation(0, anim, false, force);
    }

    /**
     * Clears the queue but not completedCallback.
     */
    public void changeAnimation(String anim, boolean loop, boolean force) {
        nextAnimation = "";
        nextLoop = false;
        applyAnimation(0, anim, loop, force);
    }

    public void changeAnimation(String anim, String next, boolean loop) {
        changeAnimation(anim, next, loop, false);
    }

    public void changeAnimation(String anim, Runnable completedCallback) {
        changeAnimation(anim, completedCallback, false);
    }

    /**
     * The callback runs once when this non-looping animation completes, unless a queued animation
     * is set later.
     */
    public void changeAnimation(String anim, Runnable completedCallback, boolean force) {
        nextAnimation = "";
        nextLoop = false;
        this.completedCallback = completedCallback;
        applyAnimation(0, anim, false, force);
    }

    boolean is_mesh;

    /**
     * Only init(SkeletonData) computes is_mesh; init(String) leaves it unchanged.
     */
    boolean checkIsMesh() {
        for (int i = 0, n = skeleton.getDrawOrder().size; i < n; i++) {
            Slot slot = (Slot) skeleton.getDrawOrder().get(i);
            if (slot.getAttachment() instanceof MeshAttachment) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void draw(Batch batch, float parentAlpha) {
        // Without a body, or with an inactive one, nothing is drawn.
        if(body!=null && body.isActive())
            drawNormal(batch);
    }

    protected void drawNormal(Batch batch) {
        skeletonRenderer.draw(batch, skeleton);
    }

    void drawMesh(Batch batch) {
    }

    /**
     * Ends the caller's batch, draws the skeleton bounds and its polygons in red, and begins the
     * batch again, so it must be called between batch begin and end.
     */
    public void drawBound(ShapeRenderer shapeRenderer, Batch batch) {
        shapeRenderer.setProjectionMatrix(ScreenSize.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.RED);

        batch.end();
        SkeletonBounds bounding = new SkeletonBounds();
        bounding.update(skeleton, true);

        shapeRenderer.rect(bounding.getMinX(), bounding.getMinY(), bounding.getWidth(), bounding.getHeight());
        com.badlogic.gdx.utils.Array<FloatArray> polygons = bounding.getPolygons();
        for (int i = 0, n = polygons.size; i < n; i++) {
            FloatArray fa = polygons.get(i);
            shapeRenderer.polygon(fa.items, 0, fa.size);
        }
        shapeRenderer.end();
        batch.begin();
    }

    /**
     * Returns the skeleton data's height, not the actor's, and ignores scale; getWidth works the
     * same way.
     */
    public float getHeight() {
        return skeleton.getData().getHeight();
    }

    public float getWidth() {
        return skeleton.getData().getWidth();
    }

    public Bone getBone(String boneName) {
        return skeleton.findBone(boneName);
    }

    /**
     * Bone world coordinates are converted to stage coordinates through the parent when there is
     * one.
     */
    public Vector2 getBonePosition(Bone bone) {
        Vector2 pos = new Vector2(bone.getWorldX(), bone.getWorldY());
        return getParent() != null ? getParent().localToStageCoordinates(pos) : pos;
    }

    public float getBoneRotation(Bone bone) {
        return (bone.getWorldRotationY() + 90f);
    }

    /**
     * Returns the attachment's unposed vertices. The slot's attachment must be a
     * BoundingBoxAttachment or the cast throws.
     */
    public Polygon getBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null)
            return null;
        VertexAttachment attachment = (BoundingBoxAttachment) slot.getAttachment();
        Polygon boundingBox = new Polygon(attachment.getVertices());
        return boundingBox;
    }

    /**
     * Returns the attachment's polygon in skeleton world space, after a fresh bounds update.
     */
    public com.badlogic.gdx.math.Polygon getPolygon(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null)
            return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment) slot.getAttachment();

        SkeletonBounds bounding = new SkeletonBounds();
        bounding.update(skeleton, true);
        FloatArray fa = bounding.getPolygon(attachment);
        com.badlogic.gdx.math.Polygon boundingBox = new Polygon(fa.toArray());
        return boundingBox;
    }

    /**
     * Centers the polygon's origin on its bounding rectangle and sets its position to the actor's
     * stage origin.
     */
    public com.badlogic.gdx.math.Polygon getPolygon2(String slotName) {
        BoundingBoxAttachment attachment = (BoundingBoxAttachment) skeleton.findSlot(slotName).getAttachment();
        SkeletonBounds bounding = new SkeletonBounds();
        bounding.update(skeleton, true);
        FloatArray fa = bounding.getPolygon(attachment);
        com.badlogic.gdx.math.Polygon boundingBox = new Polygon(fa.toArray());
        Rectangle boundingRec = boundingBox.getBoundingRectangle();
        boundingBox.setOrigin(boundingRec.x + boundingRec.width / 2, boundingRec.y + boundingRec.height / 2);


        Vector2 localToStage = localToStageCoordinates(new Vector2());

        boundingBox.setPosition(localToStage.x, localToStage.y);
        return boundingBox;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public com.badlogic.gdx.math.Polygon getWorldBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null)
            return null;
        VertexAttachment attachment = (BoundingBoxAttachment) slot.getAttachment();
        // The world vertices go into the static buffer, and toArray then copies them, so the
        // returned polygon does not share that buffer.
        attachment.computeWorldVertices(slot, 0, attachment.getWorldVerticesLength(), polygon.setSize(attachment.getWorldVerticesLength()), 0, 2);

        com.badlogic.gdx.math.Polygon boundingBox = new com.badlogic.gdx.math.Polygon(polygon.toArray());
        return boundingBox;
    }

    /**
     * Only this overload sets is_mesh.
     */
    public void init(SkeletonData dataSkeleton) {
        skeleton = new Skeleton(dataSkeleton);
        AnimationStateData stateData = new AnimationStateData(dataSkeleton);
        state = new AnimationState(stateData);
        is_mesh = checkIsMesh();
    }

    /**
     * Calls getObjectType, so setObjectType, which createGameObject runs, must come first.
     */
    public void init(String spineName) {
        this.spineName = spineName;

        SkeletonData data;

        if (this.getObjectType().isUseSkeleton()) {
            data = GameApp.getDataStore().getSkeletonData(spineName);
        } else {
            data = GameApp.getDataStore().getSkeletonData(spineName);
        }

        skeleton = new Skeleton(data);
        AnimationStateData stateData = new AnimationStateData(data);
        state = new AnimationState(stateData);
    }

    /**
     * Requires an entry, so it fails before any animation is applied.
     */
    public boolean isComplete() {
        return entry.isComplete();
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void reset() {
        super.reset();
        curAnimation = "";
        nextAnimation = "";
        nextLoop = false;
        completedCallback = null;
        entry = null;
    }

    /**
     * A negative getWorldRotationX() is first wrapped into 0 to 360: -30 becomes 330, so with getRotation() at 10 and
     * rotation 45 the result is 10 + 45 - 330 = -275.
     */
    public void setBoneRotation(Bone bone, float rotation) {
        float rotationlocal = bone.getWorldRotationX();
        if (rotationlocal < 0) {
            rotationlocal = 360f - Math.abs(rotationlocal);
        }
        bone.setRotation(bone.getRotation() + rotation - rotationlocal);

    }

    /**
     * Does not call super, so the actor's own color stays unchanged; every slot's getColor() is set.
     */
    @Override
    public void setColor(Color c) {
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            ((Slot) skeleton.getSlots().get(i)).getColor().set(c);
        }
    }

    /**
     * Slots without a dark color are skipped.
     */
    public void setDarkColor(Color c) {
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            Color color = ((Slot) skeleton.getSlots().get(i)).getDarkColor();
            if (color != null) {
                color.set(c);
            }
        }
    }

    /**
     * Resets scale to 1, so the skeleton's scale becomes 1/PPM: PPM 100 gives 0.01.
     */
    public void setPPM(float PPM) {
        this.PPM = PPM;
        setScale(1);
    }


    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);

        // Sets the root bone's rotation to the actor's degrees, which updateTransformToPhysics
        // takes from the body angle.
        skeleton.getRootBone().setRotation(degrees);
    }


    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // With PPM 50 and scale 2, the skeleton scale is 2/50 = 0.04.
        skeleton.setScale(1f / PPM * scaleX, 1f / PPM * scaleY);
    }

    public void setSkin(String skin) {

        skeleton.setSkin(skin);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        skeleton.setPosition(getX(), getY());
    }

    public void setTimeScale(float v) {
        // Scales how fast the animation state advances in act.
        state.setTimeScale(v);
    }

    /**
     * Like the other setters, the skeleton receives the aligned getX() and getY().
     */
    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        // Same division as the two-argument setScale, applied to both axes.
        float s = scaleXY / PPM;
        skeleton.setScale(s, s);
    }

}
