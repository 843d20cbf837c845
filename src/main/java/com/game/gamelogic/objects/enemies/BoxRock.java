/*
 * Box-shaped enemy that rolls: each frame its spin follows its horizontal speed, and a separate
 * sensor body that carries the hole sensor is moved onto its position. init builds the physics
 * through initPhysics, which creates the main box and then the sensor. On death the box stops
 * spinning and its fixtures gain friction and density. Removing the object also destroys the
 * sensor body.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.GameObjectMaskBit;
import com.game.gamelogic.objects.Player;

public class BoxRock extends Enemy {
    /**
     * Separate body for the hole sensor, teleported onto this object every frame in act and
     * destroyed in removeGameObject.
     */
    Body bodyHoleSensor;
    float timeToJump;

    /**
     * Sets friction and density on every fixture, then resetMassData recomputes the mass, since
     * density alone does not change it; a failure only prints its message.
     */
    private void changeFriction(float friction, float density) {
        for (Fixture fixture : body.getFixtureList()) {
            fixture.setFriction(friction);
            fixture.setDensity(density);
        }
        try {
            body.resetMassData();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body == null) return;
        // A dead box keeps its body but stops rotating and no longer moves the sensor.
        if (isDead()) {
            body.setAngularVelocity(0);
            return;
        }
        setScale(1, 1);


        // Spin is the negated horizontal speed, so moving right at 2 gives -2 rad/s, a clockwise
        // roll matching the direction of travel.
        body.setAngularVelocity(-velocity.x);
        // The sensor body is placed with angle 0, so its offset stays fixed below and ahead of the
        // box however much the box spins.
        bodyHoleSensor.setTransform(getPosition(), 0);
    }

    @Override
    public void createHoleSensor() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyHoleSensor = world.createBody(bodyDef);
        bodyHoleSensor.setSleepingAllowed(false);

        PolygonShape polygonShape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // A 0.1 half-size box offset (0.5, -0.65) from center sits to the right and just below the
        // 0.49 half-height box; it only detects ground and bricks.
        polygonShape.setAsBox(0.1f, 0.1f, center.cpy().add(0.5f, -0.65f), 0);
        fixtureDef.filter.maskBits = GameObjectMaskBit.GROUND_BIT | GameObjectMaskBit.BRICK_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        holeSensor = bodyHoleSensor.createFixture(fixtureDef);
        holeSensor.setUserData(this);
        setGameObjectUserData(bodyHoleSensor);
        polygonShape.dispose();
        updateHoleSensor();
    }

    @Override
    public void die() {
        super.die();
        // Runs after Creature.die, so the new friction and density apply to fixtures that already
        // collide only with ground.
        changeFriction(0.2f, 0.5f);
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String name, String prefab, World world, MapObject mapObject,float unitScale) {
        super.init(name, prefab, world, mapObject, unitScale);
        hp = 1;
        maxHp = 1;
        changeAnimation(defaultIdle, true);
        initPhysics(world);
        setTimeScale(2);
        setSpeed(2f);
        timeToJump = 0;
    }

    @Override
    public void initPhysics(World world) {

        // Half extents of 0.49 give a box just under one unit on each side.
        w = 0.49f;
        h = 0.49f;
        center = new Vector2(0, 0);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        body.setSleepingAllowed(false);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(w, h, center, 0);
        fixtureDef.friction = 0;
        fixtureDef.filter.categoryBits = GameObjectMaskBit.ENEMY_BIT;
        fixtureDef.filter.maskBits = GameObjectMaskBit.GROUND_BIT | GameObjectMaskBit.PLAYER_BIT
            | GameObjectMaskBit.BRICK_BIT | GameObjectMaskBit.ENEMY_BIT
            | GameObjectMaskBit.FEET_BIT | GameObjectMaskBit.FIREBALL_BIT;
        fixtureDef.shape = polygonShape;
        mainBodyFix = body.createFixture(fixtureDef);
        polygonShape.dispose();
        mainBodyFix.setUserData(this);
        createHoleSensor();
    }

    @Override
    public void removeGameObject() {
        super.removeGameObject();
        // The null check keeps a second removal from destroying the sensor body twice.
        if (bodyHoleSensor != null) {
            world.destroyBody(bodyHoleSensor);
            bodyHoleSensor = null;
        }

    }
}
