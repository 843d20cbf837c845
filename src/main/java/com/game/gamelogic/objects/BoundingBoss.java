/*
 * Places a static body holding two thin vertical walls one camera-viewport width apart, and lets
 * them act as one-way barriers for a Boss. init records the world and map object, then initPhysics
 * builds both fixtures. OnPreSolve disables a contact when the boss is moving away from the wall
 * it touches, and OnEndContact turns the contact back on.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.boss.Boss;

import app.config.LevelController;

public class BoundingBoss extends GameObject {
    /**
     * OnPreSolve compares this by identity to tell which wall a contact involves.
     */
    Fixture fixtureRight;
    Fixture fixtureLeft;


    @Override
    public void OnEndContact(GameObject o1, Fixture thisObj, Contact contact, Fixture o2) {
        super.OnEndContact(o1, thisObj, contact, o2);
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject o1, Fixture thisObj, Contact contact, Fixture o2) {
        super.OnPreSolve(o1, thisObj, contact, o2);

        //chỉ xử lý va chạm với boss
        if (o1 instanceof Boss) {
            // chỉ va chạm phải con boss đang đi sang phải hay sang trái
            float direction = o1.getBody().getLinearVelocity().x;
            // A boss moving right through the left wall, or left through the right wall, is let
            // through, so it can enter the space but is stopped at the far wall. At zero
            // horizontal speed, both walls block.
            if ((direction > 0 && o2 == fixtureLeft) || (direction < 0 && o2 == fixtureRight))
                contact.setEnabled(false);
        }
    }

    public void init(World world, MapObject objMap) {
        setWorld(world, objMap);
        this.initPhysics(world);
        System.out.println("create bounding box");
    }


    @Override
    public void initPhysics(World world) {
        // The level's game map and camera must exist when init runs. For example, a viewport 20
        // wide and 12 high puts the walls at local x -10 and 10, each 24 tall.
        float w = LevelController.getGameMap().getCamera().viewportWidth;
        float h = LevelController.getGameMap().getCamera().viewportHeight;

        // Create our body definition
        BodyDef def = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();
        // Set our body type
        def.type = BodyDef.BodyType.StaticBody;
        // Create our body in the world using our body definition
        body = world.createBody(def);

        PolygonShape shape = new PolygonShape();

        // Half-width 0 and half-height h are centered at w/2. centerWorld is reused as a scratch
        // vector for the offset.
        shape.setAsBox(
                0, h,
                centerWorld.set(w / 2, 0),
                0);
        fixtureDef.shape = shape;
        fixtureRight = body.createFixture(fixtureDef);
        fixtureRight.setUserData(this);
        // The same shape is reshaped for the left wall. createFixture copies the shape, so reusing
        // and then disposing it leaves both fixtures intact.
        shape.setAsBox(
                0, h,
                centerWorld.set(-w / 2, 0),
                0);
        fixtureDef.shape = shape;
        fixtureLeft = body.createFixture(fixtureDef);
        fixtureLeft.setUserData(this);
        shape.dispose();
    }

}
