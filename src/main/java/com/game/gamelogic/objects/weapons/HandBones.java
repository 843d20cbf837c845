/*
 * A spinning bone projectile that travels level at a fixed speed. It damages a vulnerable player
 * once and is removed, and it passes through a protected player. init sets up the sprite, body and
 * speed and resets the spin angle. act advances the angle, writes it onto the body, then enforces
 * the horizontal speed and removes the projectile if its motion reverses. A negative direct moves
 * it toward +x and a positive one toward -x.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.core.GameApp;

public class HandBones extends SpriteActor {

    /**
     * direct is the launch side sign; angle is the spin in radians, written onto the body every
     * frame.
     */
    float direct, angle;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        // Re-enables the contact after separation, undoing a pass-through from OnPreSolve.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnPreSolve(obtrusive, self_fix, contact, oth_fix);
        if (obtrusive instanceof Player) {
            Player player = (Player) obtrusive;
            // The cause of death is stored before hurt runs.
            if (player.getEffectType() == CreatureEffectType.NONE && !player.isInvincible()) {
                removeGameObject();
                GameApp.getSession().playData.reason_dead = getName();
                player.hurt(1);
            } else {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void act(float delta) {
        // Spins at 10 radians per second; e.g. after 0.5 seconds the angle is 5.
        angle += delta * 10;
        super.act(delta);
        if (body == null)
            return;
        // Keeps the current position and overrides only the rotation, so any spin from collisions
        // is replaced every frame.
        body.setTransform(body.getPosition(), angle);

        // Travel toward the launch side means a bounce reversed the bone, so it is removed.
        if (direct < 0 && body.getLinearVelocity().x < 0 || direct > 0 && body.getLinearVelocity().x > 0) {
            removeGameObject();
            return;
        }

        // Restores full speed and zeroes vertical motion; e.g. direct 1 with an x velocity of -6
        // is reset to (-10, 0).
        if (direct < 0 && body.getLinearVelocity().x < velocity.x) {
            body.setLinearVelocity(velocity.x, 0);
            return;
        }
        if (direct > 0 && body.getLinearVelocity().x > -velocity.x) {
            body.setLinearVelocity(-velocity.x, 0);
            return;
        }
    }

    public void init(World world, float direct, float posX, float posY) {
        init(GameApp.getDataStore().getRegion("object", "handBoss"));
        this.setWorld(world, null);
        this.direct = direct;
        initPhysics(world);
        setPPM(GameMap.unitScale);
        setPhysicsPosition(posX, posY);
        setScale(1);
        // Speed magnitude used by act, which takes the sign from direct.
        velocity.x = 10f;
        // Reset so each init starts the spin from zero.
        angle = 0;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        def.type = BodyType.DynamicBody;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // A 1 by 0.4 box centred on the body.
        shape.setAsBox(0.5f, 0.2f);
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1;
        body.setBullet(true);
        body.setGravityScale(0);
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }
}
