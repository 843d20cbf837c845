/*
 * A falling spike based on DropTrap. It has a kinematic box plus a thin sensor underneath that
 * only reports the player's head. act strips horizontal velocity so the spike falls straight. On
 * reaching the ground it plays a break sound, spawns a hit effect at the contact point and removes
 * itself.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.boss.DropTrap;

import app.config.GameMap;

import app.util.SoundPlayer;

import effects.EffectFactory;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class SpikeTrap extends DropTrap {
    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null) {
            // Keeps only the vertical component, every frame.
            body.setLinearVelocity(0, body.getLinearVelocity().y);
        }
    }

    @Override
    protected void contactGround(Vector2 contactPoint) {
        SoundPlayer.play("spikebroke.mp3");
        Group parent = getParent();
        EffectFactory.get("spikehit").spawn(parent, contactPoint.x, contactPoint.y).setScale(1 / GameMap.unitScale);
        // The effect is spawned before removal, while the parent is still known.
        removeGameObject();
    }

    public void init(World world, MapObject mapObj) {
        // The Region property picks the sprite spike_ plus its value, defaulting to 1. Drop speed
        // is set before the base init runs.
        String region = mapObj.getProperties().get("Region", "1", String.class);
        this.setDropSpeed(1.2f);
        init(world, mapObj, "object", "spike_" + region);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        this.body = world.createBody(bodyDef);
        this.body.setSleepingAllowed(false);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // The main box is 0.9 by 1 world units and has no friction.
        shape.setAsBox(0.45f, 0.5f);
        fixtureDef.friction = 0;
        fixtureDef.shape = shape;
        Fixture fixture = this.body.createFixture(fixtureDef);
        fixture.setUserData(this);

        // A zero-height edge 0.81 wide sits 0.55 below center, just under the box's 0.5 half
        // height. The shape is reused because Box2D copies it into each fixture.
        shape.setAsBox(0.40499997f, 0, GameObject.centerWorld.set(0, -0.55f), 0);
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        // The sensor only collides with the player's head bit.
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_HEAD_BIT;
        this.bottomSensor = this.body.createFixture(fixtureDef);
        this.bottomSensor.setUserData(this);
        shape.dispose();
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // Shifts the map position half a unit right and up to the tile center.
        super.setPhysicsPosition(x + 0.5f, y + 0.5f);
    }

    @Override
    protected void vibrate() {
        super.vibrate();
        // The drop sound plays 0.5 seconds after the base shake begins.
        addAction(Actions.delay(0.5f, Actions.run(() -> SoundPlayer.play("spikedrop.mp3"))));
    }
}
