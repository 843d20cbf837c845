package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;
import com.game.gamelogic.objects.GameObjectMaskBit;

/**
 * Fire bar pinned at its centre to a tile, turning at the map property Speed (degrees per second,
 * 90 by default, negative turns clockwise). It hurts a vulnerable player on contact.
 */
public class FirePin extends SpriteActor {

    @Override
    public void OnEndContact(GameObject other, Fixture self, Contact contact, Fixture another) {
        super.OnEndContact(other, self, contact, another);
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject other, Fixture self, Contact contact, Fixture another) {
        super.OnPreSolve(other, self, contact, another);
        // The contact is always disabled, so the bar never pushes anything.
        contact.setEnabled(false);
        if (other instanceof Player) {
            Player player = (Player) other;
            if (player.getEffectType() != CreatureEffectType.NONE || player.isInvincible())
                return;
            GameApp.getSession().playData.reason_dead = getName();
            player.hurt(1);
        }
    }

    public void init(World world, MapObject mapObject) {
        init("object", "fire_pin");
        setWorld(world, mapObject);
        initPhysics(world);
        setPPM(GameMap.unitScale);
        body.setAngularVelocity(mapObject.getProperties().get("Speed", 90f, Float.class) * MathUtils.degreesToRadians);
    }

    /**
     * Kinematic box of the region's size (90%), category 256 touching only the player.
     */
    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(getWidth() * 0.9f / GameMap.unitScale / 2f, getHeight() * 0.9f / GameMap.unitScale / 2f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.categoryBits = GameObjectMaskBit.OBJECT_BIT;
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }
}
