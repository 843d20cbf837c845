/*
 * Models a dynamic boat that creatures can ride. The pre-solve hook decides, per contact, whether
 * a creature stands on the boat, and if so flags the creature as on a moving platform bound to
 * this body. End-contact clears that flag. Only the main hull fixture carries user data, so the
 * two small corner fixtures never run this logic.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Boat extends SpriteActor {


    @Override
    public void OnEndContact(GameObject whatIHit, Fixture myFixture, Contact contact, Fixture hitFixture) {
        // Only the hull, the sole fixture with user data, releases a creature; corner fixtures
        // leaving do nothing.
        if (myFixture.getUserData() != null) {
            if (whatIHit instanceof Creature) {
                ((Creature) whatIHit).setOnMovePlatform(false, getBody());
            }
        }
    }

    @Override
    public void OnPreSolve(GameObject whatIHit, Fixture myFixture, Contact contact, Fixture hitFixture) {
        if (myFixture.isSensor()) return;
        if (whatIHit instanceof Creature) {
            // A creature already flagged as riding needs no re-check.
            if (((Creature) whatIHit).isOnMovePlatform()) {
                return;
            }
        }
        Vector2[] worldManifold = contact.getWorldManifold().getPoints();
        int numberOfContactPoints = contact.getWorldManifold().getNumberOfContactPoints();

        if (myFixture.getUserData() != null) {
            Body bodyA = myFixture.getBody();

            if ((whatIHit instanceof Player)) {
                // Unless isContactWithFixture accepts the player's feet fixture, this contact is
                // disabled for the step, letting the player pass through the boat.
                if (!isContactWithFixture(((Player) whatIHit).getFeetFix())) {
                    contact.setEnabled(false);
                    return;
                }
            }

            for (int i = 0; i < numberOfContactPoints; i++) {
                Vector2 pointVelocity = bodyA.getLinearVelocityFromWorldPoint(worldManifold[i]);
                // Velocities are rounded to one decimal before the direction test, so 0.04 becomes
                // 0.0 and -0.26 becomes -0.3.
                pointVelocity.x = Math.round(pointVelocity.x * 10) / 10f;
                pointVelocity.y = Math.round(pointVelocity.y * 10) / 10f;
                // The first contact point whose rounded velocity Direction.Top.isOpposing accepts
                // marks the creature as standing on the boat.
                Direction direction = Direction.Top;
                if (direction.isOpposing(pointVelocity)) {
                    standOnPlatform(whatIHit);
                    return;
                }
            }
        }
    }


    public void init(World world, MapObject mapObject) {
        super.init("object", "boat");
        setPPM(GameMap.unitScale);
        setWorld(world, mapObject);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        PolygonShape pShape = new PolygonShape();
        // The hull is 3 by 1 world units centered on the body, and centerWorld is reused as the
        // offset for each shape.
        pShape.setAsBox(1.5f, 0.5f, centerWorld.set(0, 0), 0);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = pShape;
        fixtureDef.filter.categoryBits = GameObjectMaskBit.OBJECT_BIT;
        fixtureDef.friction = 0.1f;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        // Two 0.2 by 0.2 blocks sit above the hull's top edge at height 0.6, near each end at x
        // ±1.4. They share the hull's filter and friction but have no user data.
        pShape.setAsBox(0.1f, 0.1f, centerWorld.set(-1.4f, 0.6f), 0);
        fixtureDef.shape = pShape;
        body.createFixture(fixtureDef);

        pShape.setAsBox(0.1f, 0.1f, centerWorld.set(1.4f, 0.6f), 0);
        fixtureDef.shape = pShape;
        body.createFixture(fixtureDef);
        pShape.dispose();
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);
        // Places the body half a unit right and up from the checkpoint's corner, converted from
        // map pixels by unitScale.
        setPhysicsPosition(checkpointObject.getBounds().getX() / GameMap.unitScale + 0.5f, checkpointObject.getBounds().getY() / GameMap.unitScale + 0.5f);
    }

    protected void standOnPlatform(GameObject whatIHit) {
        if (whatIHit instanceof Creature) {
            ((Creature) whatIHit).setOnMovePlatform(true, getBody());
        }
    }

}
