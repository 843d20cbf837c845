/*
 * Falling rock built on DropTrap. init sets drop speed 1.12 and takes its texture region from the
 * data store, using the map object's name. initPhysics builds a kinematic box with a thin sensor
 * strip under it that only detects the player's head. When the rock reaches ground it plays a hit
 * sound and effect and then becomes a static body.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.boss.DropTrap;

import app.core.GameApp;

import app.config.GameMap;

import effects.Effect;
import effects.EffectFactory;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class RockTrap extends DropTrap {


    @Override
    protected void contactGround(Vector2 position) {
        SoundPlayer.play("rockhit.mp3");
        final Effect ef=EffectFactory.get("rockhit").spawn(getParent(), position.x, position.y);
        ef.setFlip(false);
        ef.setScale(1/GameMap.unitScale);
        // The switch to a static body is queued with postRunnable for a later frame, so the body
        // type is not changed while the physics world may be locked mid-step.
        Gdx.app.postRunnable(()->{
            body.setType(BodyDef.BodyType.StaticBody);
        });
    }

    public void init(World world, MapObject mo) {
        this.setDropSpeed(1.12f);
        init(world, mo, GameApp.getDataStore().getRegion("object", mo.getName()));
    }


    @Override
    public void initPhysics(World world) {
        // Half-extent in world units: 90% of the sprite width divided by two. For example, width
        // 64 with unitScale 32 gives 64 × 0.9 / 32 / 2 = 0.9.
        float size=getWidth()*0.9f/GameMap.unitScale/2f;
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bdef);
        body.setSleepingAllowed(false);
        FixtureDef fdef = new FixtureDef();
        PolygonShape ps = new PolygonShape();
        ps.setAsBox(size,size, GameObject.centerWorld.set(0, 0),0);
        fdef.friction = 0;
        fdef.shape = ps;
        Fixture f = body.createFixture(fdef);
        f.setUserData(this);

        // A zero-height strip 90% as wide as the box, placed 0.05 below its bottom edge. It reuses
        // the same fdef and shape, which are changed into a sensor.
        ps.setAsBox(size*0.9f,0f, GameObject.centerWorld.set(0, -size-0.05f),0);
        fdef.isSensor=true;
        fdef.shape=ps;
        // Because the mask is only the player-head bit, this sensor reports only contacts with the
        // player's head.
        fdef.filter.maskBits=GameObjectMaskBit.PLAYER_HEAD_BIT;
        bottomSensor = body.createFixture(fdef);
        bottomSensor.setUserData(this);
        // Both fixtures keep their own copies, so the one shared shape is freed once, after both
        // are created.
        ps.dispose();

    }

}
