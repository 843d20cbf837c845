/*
 * Checks that SpriteActor.init sizes the actor to its region's pixel size. It also checks that
 * draw turns that size into units by PPM and draws the region centred on the position, scaled
 * about its centre. A proxy Batch records the nine float arguments of the ten-argument draw call.
 * A body in a Box2D world is attached because drawing stops once that body is inactive.
 */
package com.core.object;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

/** SpriteActor's size follows its region in pixels and is drawn at region/PPM times scale. */
public class SpriteActorTest {
    @Test
    public void sizeFollowsRegionAndPPM() {
        Box2D.init();
        TextureRegion region = new TextureRegion() {
            @Override public int getRegionWidth() { return 96; }
            @Override public int getRegionHeight() { return 48; }
        };
        SpriteActor actor = new SpriteActor() { };
        actor.init(region);
        assertEquals(96, actor.getWidth(), 0);
        assertEquals(48, actor.getHeight(), 0);

        float[] drawn = new float[9];
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class}, (p, m, a) -> {
            // Batch's ten-argument draw takes the region, then x, y, originX, originY, width,
            // height, scaleX, scaleY and rotation, and the nine floats after the region are copied
            // in that order.
            if (m.getName().equals("draw") && a.length == 10)
                for (int i = 0; i < 9; i++) drawn[i] = (Float) a[i + 1];
            return null;
        });
        World world = new World(new Vector2(), true);
        actor.body = world.createBody(new BodyDef());
        // With PPM 48 the 96 x 48 region is 2 x 1 units. Centred on (10, 5) its corner lands at
        // (9, 4.5), and the origin (1, 0.5) is its centre.
        actor.setPPM(48);
        actor.setPosition(10, 5);
        actor.setScale(0.5f);
        actor.draw(batch, 1);
        // Centred on x,y: 2 x 1 units, scaled by 0.5 around the centre.
        assertArrayEquals(new float[]{9, 4.5f, 1, 0.5f, 2, 1, 0.5f, 0.5f, 0}, drawn, 1e-5f);

        // Width is zeroed first, so a skipped draw leaves 0 where a draw would write 2.
        drawn[4] = 0;
        actor.body.setActive(false);
        actor.draw(batch, 1);
        assertEquals(0, drawn[4], 0);
        world.dispose();
    }
}
