/*
 * Builds a kinematic spike hazard as tall as the camera viewport and draws it as a column of
 * rotated spike tiles. initPhysics must run before draw. It creates the body and the bounding
 * body, loads the spike region and sets spriteW to the viewport height, which draw splits into
 * tiles. The direction value sets both the fixture extents and which way the spikes point.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class MagmaHorizontal extends Magma {

    /**
     * Region covering the whole spike texture; it stays null until initPhysics runs.
     */
    TextureRegion spikeTR;

    @Override
    public void draw(Batch batch, float deltaTime) {

        // Direction 0 turns each spike by -90 degrees and every other value by +90, so the points
        // face opposite sides.
        final float rot = direction == 0 ? -90f : 90f;
        final float w = spikeTR.getRegionWidth() / GameMap.unitScale;
        final float h = spikeTR.getRegionHeight() / GameMap.unitScale;
        // One extra tile covers the remainder. With spriteW 10 and tile width 3 this gives 3 + 1 =
        // 4 tiles, stacked upward from the column's bottom at y - spriteW/2.
        final int count = (int) (spriteW / w) + 1;
        for (int i = 0; i < count; i++) {
            batch.draw(
                    spikeTR,
                    getPosition().x - w / 2f + 0.5f,
                    getPosition().y - spriteW / 2f + i * w,
                    w / 2f,
                    h / 2f,
                    w,
                    h,
                    1f,
                    1f,
                    rot
            );
        }
    }

    @Override
    public void initPhysics(World world) {
        // khoi tao bodies
        final float mapW = LevelController.getGameMap().getCamera().viewportWidth;
        final float mapH = LevelController.getGameMap().getCamera().viewportHeight;

        // setAsBox takes half-extents. Directions 0 and 1 give a fixture 2 units wide and twice
        // the viewport height tall. Directions 2 and 3 give one as wide as the viewport and 4
        // units tall. Other values keep a 2x2 fixture and a zero-size bounding box.
        float fW = 1f;
        float fH = 1f;
        float bW = 0f;
        float bH = 0f;

        switch (direction) {
            case 0:
            case 1:
                fH = mapH;
                bH = mapH;
                break;
            case 2:
            case 3:
                fW = mapW / 2f;
                bW = mapW / 2f;
                fH = 2f;
                break;
        }
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bdef);
        bounding = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        {

            // The mask filter limits collisions to the player category. Both fixtures carry this
            // object as user data, so contact handling can get back to it.
            fdef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
            shape.setAsBox(fW, fH);
            fdef.shape = shape;
            Fixture fixture = body.createFixture(fdef);
            fixture.setUserData(this);
            {
                fdef.isSensor = false;
                shape.setAsBox(bW, bH);
                fdef.shape = shape;
                Fixture fixture2 = bounding.createFixture(fdef);
                fixture2.setUserData(this);
            }
        }
        shape.dispose();

        Texture spike = GameApp.getDataStore().getTexture("gr_spike.png");
        spikeTR = new TextureRegion(spike, 0, 0, spike.getWidth(), spike.getHeight());
        spriteW = mapH;
        spriteH = spike.getHeight() / GameMap.unitScale;

    }


}
