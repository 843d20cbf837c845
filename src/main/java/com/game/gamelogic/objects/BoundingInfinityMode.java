/*
 * Builds a static body with two vertical walls spaced to a map area's width, one at each edge, and
 * centers it on that area so a Boss can pass one way through them. init stores the area before
 * initPhysics, which reads area.bounds for the spacing, and then moves the body to the area's
 * center. Contact handling matches BoundingBoss: a boss moving right passes the left wall, and one
 * moving left passes the right wall.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.model.MapData;
import com.game.gamelogic.objects.enemies.boss.Boss;

import app.config.LevelController;

public class BoundingInfinityMode extends GameObject {
    Fixture fixtureRight;
    Fixture fixtureLeft;
    /**
     * Supplies the bounds used for both the wall spacing and the body position.
     */
    MapData area;

    @Override
    public void OnEndContact(GameObject o1, Fixture thisObj, Contact contact, Fixture o2) {
        super.OnEndContact(o1, thisObj, contact, o2);
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject o1, Fixture thisObj, Contact contact, Fixture o2) {
        super.OnPreSolve(o1, thisObj, contact, o2);
        if (o1 instanceof Boss) {
            float direction = o1.getBody().getLinearVelocity().x;
            if ((direction > 0 && o2 == fixtureLeft) || (direction < 0 && o2 == fixtureRight))
                contact.setEnabled(false);
        }
    }

    public void init(World world,MapData area, MapObject objMap) {
        setWorld(world,objMap);
        // This must be set before initPhysics, which dereferences area.bounds. If the two lines
        // were swapped, area would still be null and the call would throw a NullPointerException.
        this.area = area;
        this.initPhysics(world);
        System.out.println("create bounding infinity");
        // set position
        Rectangle bounds = area.bounds;
        // The position is applied once initPhysics has created the body. For example, bounds with
        // x 100 and width 40 put the center at 120 and the walls, at local ±20, on world x 100 and
        // 140, the area's edges. y is fixed at 0.
        setPhysicsPosition(bounds.x + bounds.width / 2, 0);
    }


    @Override
    public void initPhysics(World world) {

        float w = area.bounds.width;
        // The height comes from the camera, not from the area, so the walls span 2h regardless of
        // the area's own height.
        float h = LevelController.getGameMap().getCamera().viewportHeight;
        // Create our body definition
        BodyDef def = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();
        // Set our body type
        def.type = BodyDef.BodyType.StaticBody;
        // Create our body in the world using our body definition
        body = world.createBody(def);

        PolygonShape shape = new PolygonShape();

        // A half-width of 1 makes each wall 2 units thick, straddling the area edge; in the
        // example in init, the right wall spans x 139 to 141.
        shape.setAsBox(
                1, h,
                centerWorld.set(w / 2, 0),
                0);
        fixtureDef.shape = shape;
        fixtureRight = body.createFixture(fixtureDef);
        fixtureRight.setUserData(this);
        shape.setAsBox(
                1, h,
                centerWorld.set(-w / 2, 0),
                0);
        fixtureDef.shape = shape;
        fixtureLeft = body.createFixture(fixtureDef);
        fixtureLeft.setUserData(this);
        shape.dispose();
    }

}
