/*
 * Places a shop keeper animated with Spine at a map object and opens the in-game shop when it is
 * hit. init sets up the world link, the skeleton and its idle loop, then the physics body, a
 * mirrored scale and a hit size taken from the rendered size. The body is a static sensor box that
 * is masked to the player bit.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;

import app.core.GameApp;

import app.config.GameMap;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class NPCShop extends SpineGameObject {
    Rectangle bounds;

    public void init(World w, MapObject object) {
        setWorld(w, object);
        init("NPCshop");
        changeAnimation("idle", true);
        setPPM(GameMap.unitScale);
        initPhysics(w);
        // The negative x scale mirrors the sprite horizontally while enlarging it by 1.1.
        setScale(-1.1f, 1.1f);
        velocity.set(0, 0);
        controlVelocityY = true;

        bounds = ((RectangleMapObject) object).getRectangle();
        // The hit size comes from the actor's size converted to world units, so it depends on the
        // skeleton set up by the calls above.
        setHitSize(getWidth() / GameMap.unitScale, getHeight() / GameMap.unitScale);
        setOrigin(Align.center);
    }

    @Override
    public void initPhysics(World w) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;
        body = w.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();

        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.isSensor = true;
        // A 2×2 world-unit box (half-extents 1) centered on the body origin, reusing the shared
        // centerWorld vector set to zero.
        shape.setAsBox(1f, 1f, GameObject.centerWorld.set(0, 0), 0);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void objectHit() {
        // Asks the viewport to run the "show" action of the shop handler.
        GameApp.getViewport().callHandler("shopInGameHandler", "show", 0, null);
    }

    @Override
    public void setPhysicsPosition(float newX, float newY) {
        // Every physics placement is raised by one world unit above the requested y.
        super.setPhysicsPosition(newX, newY + 1);
    }
}
