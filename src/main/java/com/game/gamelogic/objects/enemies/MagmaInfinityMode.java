/*
 * Builds an endless lava band, twice the viewport wide, that keeps rising toward the player while
 * it is moving. initPhysics creates the two kinematic bodies, loads six looping surface frames
 * plus a body texture, and sets spriteW. act then lifts the body on each unpaused frame, and draw
 * tiles the band across spriteW while stepping the surface animation. The static pos and distance
 * vectors are scratch space shared by every instance.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class MagmaInfinityMode extends Magma {
    /**
     * Six surface frames, each a square as wide as its texture is tall; index selects the one
     * drawn.
     */
    TextureRegion[] magmaTR;
    TextureRegion magmaRegion;


    static Vector2 pos = new Vector2();
    static Vector2 distance = new Vector2();
    int index = 0;

    @Override
    public void act(float delta) {
        if (LevelController.isPaused()) {
            return;
        }
        super.actSuper(delta);

        if (!LevelController.getPlayer().isDead() && isMoving()) {
            pos.set(getPosition().x, getPosition().y);
            distance.set(
                    LevelController.getPlayer().getPosition().x,
                    LevelController.getPlayer().getPosition().y
            );
            distance.sub(pos);

            // Speed grows with how far the player is above the band, with a floor. A player 16.5
            // units above gives 10 * 0.02 = 0.2 per 1/60 s, while 6.5 or less gives the minimum
            // 0.01. The y step is therefore always positive.
            float y = Math.max((distance.y - 6.5f) * 0.02f, 0.01f);
            bodyMoveBy(0, y * delta * 60f);

        }
    }

    @Override
    public void draw(Batch batch, float deltaTime) {
        final float w = magmaRegion.getRegionWidth() / GameMap.unitScale;
        final float h = magmaRegion.getRegionHeight() / GameMap.unitScale;
        final int count = (int) (spriteW / w) + 1;

        for (int i = 0; i < count; i++) {
            // The animated surface sits 1.5 above the band. The body strip is drawn after it,
            // starts 3 lower and is 2.5 taller, so it covers all but the frame's top 2 units.
            batch.draw(magmaTR[index], getPosition().x - spriteW / 2f + i * w, 1.5f + (getPosition().y - h / 2f), w, h);
            batch.draw(magmaRegion, getPosition().x - spriteW / 2f + i * w, getPosition().y - h / 2f - 3f, w, h + 2.5f);
        }

        // Each time timeScale passes 0.1 it is zeroed and the frame steps on, wrapping from 5 back
        // to 0 so all six frames loop.
        if (timeScale > 0.1f) {
            timeScale = 0f;
            index++;
        }
        if (index > 5) {
            index = 0;
        }


    }

    @Override
    public void initPhysics(World world) {
        float mapW = LevelController.getGameMap().getCamera().viewportWidth * 2f;
        float h = 2f;
        // khoi tao bodies
        float fW = 1f;
        float fH = 1f;
        float bW = 0f;
        float bH = 0f;

        // With these half-extents the player-only fixture spans the doubled viewport width and is
        // 4 units tall. The bounding fixture has the same width and zero height.
        fW = mapW / 2f;
        bW = mapW / 2f;
        fH = h;
        bH = 0f;

        {
            BodyDef bdef = new BodyDef();
            bdef.type = BodyDef.BodyType.KinematicBody;
            body = world.createBody(bdef);
            bounding = world.createBody(bdef);

            FixtureDef fdef = new FixtureDef();
            PolygonShape shape = new PolygonShape();
            {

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
                    shape.dispose();
                }
            }
        }


        Texture spike = GameApp.getDataStore().getTexture("magma/magma.png");
        magmaRegion = new TextureRegion(spike, 0, 0, spike.getWidth(), spike.getHeight() * 2);
        magmaTR = new TextureRegion[6];

        for (int i = 0; i < magmaTR.length; i++) {
            Texture magma = GameApp.getDataStore().getTexture("magma/magma" + (i + 1) + ".png");
            magmaTR[i] = new TextureRegion(magma, 0, 0, magma.getHeight(), magma.getHeight());
        }

        spriteW = mapW;
        spriteH = magmaTR[0].getTexture().getHeight() / GameMap.unitScale;
        // The band moves its body even far from the camera, so act() must keep it active.
        allowActive = false;

    }


}
