/*
 * Fixed, kinematic cannon that fires every 5 seconds while its body is active. It plays the shoot
 * animation and, 0.2 seconds later, spawns a CannonFireBall just in front of itself. The map
 * object's Direction property, defaulting to -1, sets both the firing side and the sprite's
 * mirroring.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.weapons.CannonFireBall;

import app.config.GameMap;

import app.util.SoundPlayer;

public class Cannon extends SpineGameObject {
    float delayFire;
    /**
     * Sign read from the map; it scales the sprite's x, offsets the spawn point and, negated, is
     * passed to the fireball.
     */
    int direction;

    private void fire() {
        changeAnimation("shoot", "idle", true);
        addAction(Actions.delay(0.2f, Actions.run(() -> {
            SoundPlayer.play("canon.mp3");
            CannonFireBall fireball = (CannonFireBall) GameObject.createGameObject(BillyGameObjectType.CANNONFIREBALL);
            // With direction -1 the ball appears 0.7 units to the left and 0.2 up, and 1 is passed
            // as its direction.
            fireball.init(world, -direction, getX() + direction * 0.7f, getY() + 0.2f);
            // Index 0 puts the fireball first among the parent's children, so it is drawn beneath
            // the others.
            getParent().addActorAt(0, fireball);
        })));
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null && body.isActive()) {
            delayFire += delta;
            // Firing needs strictly more than 5 seconds; the reset to 0 drops any overshoot.
            if (delayFire > 5) {
                delayFire = 0;
                fire();
            }
        }
    }

    public void init(World world, MapObject mapObject) {
        init("cannon");
        direction = mapObject.getProperties().get("Direction", -1, Integer.class);
        changeAnimation("idle", true);
        System.out.println("direct canon:  " + direction);
        this.setWorld(world, mapObject);
        initPhysics(world);
        this.setPPM(GameMap.unitScale);
        // An x scale of -1 mirrors the sprite for a cannon facing the other way.
        setScale(direction, 1);
        velocity.setZero();
        // With velocity control off, the kinematic body stays where the map placed it.
        controlVelocityX = false;
        controlVelocityY = false;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        body.setSleepingAllowed(false);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        // GameObject.centerWorld is a shared vector, reset to (0, 0) here before being used as the
        // box centre.
        polygonShape.setAsBox(0.80f, 0.8f, GameObject.centerWorld.set(0, 0), 0);
        fixtureDef.friction = 0f;
        fixtureDef.shape = polygonShape;
        body.createFixture(fixtureDef).setUserData(this);
        polygonShape.dispose();
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // Every physics position is raised by 0.2 units.
        super.setPhysicsPosition(x, y + 0.2f);
    }

}
