/*
 * Flying enemy with a small kinematic body and no foot sensor. act zeroes the body's vertical
 * speed each frame while alive, so it never falls, and die switches the body to dynamic on the
 * next frame so it can drop. init fixes hp at 1 and speed at 2, whatever speed was passed. A head
 * hit does nothing here.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

public class EnemyFly extends Enemy {
    @Override
    public void act(float dt) {
        super.act(dt);
        if (!isDead() && this.body!=null)
            body.setLinearVelocity(body.getLinearVelocity().x, 0);
    }

    @Override
    public void die() {
        super.die();
        Gdx.app.postRunnable(() -> {
            this.body.setType(BodyDef.BodyType.DynamicBody);
        });
    }

    @Override
    public void init(String spineName, String spineSkin, World world, MapObject mapObject, float speed) {
        super.init(spineName, spineSkin, world, mapObject, speed);
        this.hp=1;
        this.maxHp=1;
        initPhysics(world);
        body.setGravityScale(0);
        // Overrides the speed passed to init.
        setSpeed(2);
    }

    @Override
    public void initPhysics(World world) {
        // A 0.5 × 0.5 body at the origin with category 16 and mask 115; the last flag false means
        // no foot sensor.
        createBody((0.5F), (0.5F), new Vector2(0,0), (short) 16, (short) 115, false, false, false);
        body.setType(BodyDef.BodyType.KinematicBody);
    }

    @Override
    public void hitOnHead(Player player) {

    }


}
