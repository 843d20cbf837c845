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

import e3.c_2;
import e3.e_2;
import e3.n_2;
import e3.p_2;
import e3.q_2;
import e3.s_2;
import e3.u_2;

import f3.g_2;
import f3.k_2;

import app.core.GameApp;

import graphics.ScreenSize;

/**
 * Actor that forwards position, scale and rotation to its skeleton and advances state on every
 * act.
 */
public class ExtendedSprite extends Actor {
    /**
     * An empty curAnimation means nothing has played yet. An empty nextAnimation means nothing is
     * queued.
     */
    public String curAnimation = "", nextAnimation = "";
    public boolean nextLoop = false;
    public n_2 skeleton;
    public e3.b_2 state;
    e3.b_2.e_2 entry;
    public Rectangle bound = null;

    boolean is_mesh;

    /**
     * One renderer, created at class load and shared by every instance.
     */
    private static s_2 skeletonRenderer = getSkeletonRenderer();

    public ExtendedSprite(String name) {
        q_2 data = GameApp.getDataStore().getSkeletonData(name);
        skeleton = new n_2(data);
        c_2 animationStateData = new c_2(data);
        state = new e3.b_2(animationStateData);
        // bound is set only when the skeleton has a "hit_area" slot. Otherwise it stays null and
        // hit() never returns this actor.
        if (getBoundingBox("hit_area") != null)
            bound = getBoundingBox("hit_area").getBoundingRectangle();
    }

    public ExtendedSprite(String name, boolean withAtlas) {
        q_2 data;
        if (withAtlas)
            data = GameApp.getDataStore().getSkeletonDataWithAtlas(name);
        else
            data = GameApp.getDataStore().getSkeletonData(name);
        skeleton = new n_2(data);
        c_2 animationStateData = new c_2(data);
        state = new e3.b_2(animationStateData);
        if (getBoundingBox("hit_area") != null)
            bound = getBoundingBox("hit_area").getBoundingRectangle();
    }

    /**
     * Asking for the animation already playing does nothing, so callers can repeat the request
     * every frame without restarting it. A null name throws.
     */
    private void setAnimation(int track, String name, boolean loop) {
        // just for optimize
        if (name.equals(curAnimation))
            return;
        // Skipped on the first call, because there is no previous animation to pair with.
        if (!curAnimation.isEmpty()) {
            state.i().c(curAnimation, name, 0.1f);
        }
        entry = state.l(track, name, loop);
        curAnimation = name;
    }

    static s_2 getSkeletonRenderer() {
        s_2 instance = new s_2();
        instance.c(true);
        return instance;
    }

    @Override
    public void act(float delta) {
        state.q(delta);
        state.b(skeleton);
        skeleton.v();
        // update next animation
        if (entry != null && entry.c() && !entry.b() && !nextAnimation.equals("")) {
            setAnimation(0, nextAnimation, nextLoop);
        }
        super.act(delta);
    }

    /**
     * Clears any queued follow-up so it cannot replace this animation later.
     */
    public void changeAnimation(String name, boolean loop) {
        nextAnimation = "";
        nextLoop = false;
        setAnimation(0, name, loop);
    }

    boolean checkIsMesh() {
        Array<u_2> slots = skeleton.g();
        int n = slots.size;
        for (int i = 0; i < n; i++) {
            e3.u_2 slot = slots.get(i);
            if (slot.a() instanceof g_2)
                return true;
        }
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawNormal(batch);
    }
    /**
     * The batch must be active on entry. This uses the camera's combined matrix, not the batch's.
     */
    public void drawBound(ShapeRenderer shapes, Batch batch){
        p_2 bounds = new p_2();
        shapes.setProjectionMatrix(ScreenSize.getCamera().combined);
        shapes.begin(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.RED);
        batch.end();
        bounds.h(skeleton, true);
        shapes.rect(bounds.c(), bounds.d(), bounds.g(), bounds.b());
        Array<FloatArray> polygons = bounds.f();
        for (int i = 0, n = polygons.size; i < n; i++) {
            FloatArray polygon = polygons.get(i);
            shapes.polygon(polygon.items, 0, polygon.size);
        }
        shapes.end();
        batch.begin();
    }
    void drawNormal(Batch batch) {
        skeletonRenderer.a(batch, skeleton);
        // restore batch blend
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    void drawMesh(Batch batch) {
    }

    /**
     * Bone coordinates are treated as local to this actor. A new Vector2 is returned each call.
     */
    public Vector2 getBonePosition(e_2 bone) {
        Vector2 pos =  new Vector2(bone.i(), bone.j());
        return localToStageCoordinates(pos);
    }

    public float getBoneRotation(e_2 bone) {
        return bone.h() + 90;
    }

    public Polygon getBoundingBox(String slotName) {
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        // Throws ClassCastException if the slot's attachment is not an f3.e_2.
        f3.e_2 attachment = (f3.e_2)slot.a();
        Polygon bolygon = new Polygon(attachment.e()) ;
        return bolygon;
    }

    @Override
    public float getHeight() {
        return skeleton.f().j();
    }

    public Polygon getPolygon(String slotName) {
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        f3.e_2 attachment = (f3.e_2)slot.a();
        p_2 bounds = new p_2();
        bounds.h(skeleton, true);
        FloatArray polygon = bounds.e(attachment);
        return new Polygon(polygon.toArray());
    }
    @Override
    public float getWidth() {
        return skeleton.f().m();
    }

    /**
     * Scratch buffer shared by all instances. toArray copies it, so returned polygons do not alias
     * it.
     */
    static FloatArray polygon = new FloatArray();

    public Polygon getWorldBoundingBox(String slotName) {
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        k_2 attachment = (f3.e_2)slot.a();
        attachment.a(slot, 0, attachment.f(), polygon.setSize(attachment.f()), 0, 2);
        return new Polygon(polygon.toArray());
    }

    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        // x and y arrive in this actor's local coordinates. The lower edges are inclusive and the
        // upper edges exclusive.
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        if (bound != null && x >= bound.x && x < bound.x + bound.width && y >= bound.y && y < bound.y + bound.height)
            return this;

        return null;
    }

    @Override
    public void moveBy(float x, float y) {
        skeleton.j(x, y);
    }

    public void setBoneRotation(e_2 bone, float rotation) {
        float existing = bone.g();
        // Maps a negative angle into 0..360, so -30 becomes 330 before the difference is applied.
        float localRotation = (float)((existing < 0 ? 360f - Math.abs(existing) : existing));
        bone.l(bone.f() + rotation - localRotation);
    }

    @Override
    public void setColor(Color color) {
        for (int i = 0; i < skeleton.i().size; ++i) {
            u_2 slot = skeleton.i().get(i);
            slot.c().set(color);
        }
    }

    public void setDarkColor(Color color) {
        for (int i = 0; i < skeleton.i().size; ++i) {
            u_2 slot = skeleton.i().get(i);

            Color darkColor = slot.d();
            // Slots without a dark color are skipped.
            if (darkColor != null)
                darkColor.set(color);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.j(getX(), getY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        skeleton.h().l(degrees);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        skeleton.k(scaleXY, scaleXY);
    }

    @Override
    public void setScale(float scaleX,float scaleY){
        super.setScale(scaleX,scaleY);
        skeleton.k(scaleX,scaleY);
    }
    public void setSkin(String skinName) {
        skeleton.m(skinName);
    }

    public void setTimeScale(float timeScale) {
        state.o(timeScale);
    }
    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        skeleton.j(x, y);
    }


    /**
     * The parameter nextAnimation plays once, without looping. Then the field nextAnimation is set
     * to name, which follows with the given loop flag.
     */
    public void changeAnimation(String nextAnimation, String name, boolean loop) {
        this.nextAnimation = name;
        this.nextLoop = loop;
        setAnimation(0, nextAnimation, false);
    }
}
