/*
 * A falling fireball that a repeated upward impulse slows down. It is removed once it starts to
 * rise and leaves an impact burst on every removal. init builds the dynamic circle body and places
 * it, and showParticle attaches a fire effect that act keeps on the body. Touching a vulnerable
 * player hurts that player and removes the meteorite. Protected players and BoundingBoss objects
 * pass through. removeGameObject spawns the burst before the base removal, then removes the fire
 * effect.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.BoundingBoss;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.core.GameApp;
import effects.Effect;
import effects.EffectFactory;

public class MeteoriteSatan extends GameObject {

    /**
     * Fire effect created by showParticle; null until then.
     */
    Effect effFire;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        // Re-enables contacts disabled in OnPreSolve once the bodies separate.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnPreSolve(obtrusive, self_fix, contact, oth_fix);
        if (obtrusive instanceof Player) {
            Player player = (Player) obtrusive;
            // The cause of death is recorded before hurt runs.
            if (player.getEffectType() == CreatureEffectType.NONE && !player.isInvincible()) {
                removeGameObject();
                GameApp.getSession().playData.reason_dead = getName();
                player.hurt(1);
            } else {
                contact.setEnabled(false);
            }
        }
        // This check is separate from the player check, so BoundingBoss objects never block the
        // meteorite.
        if (obtrusive instanceof BoundingBoss) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body == null)
            return;
        // The effect stays null until showParticle runs.
        if (effFire != null)
            effFire.setPosition(getPosition().x, getPosition().y);
        // Each frame adds an impulse of -0.02 on x and 0.4 on y, applied at the world origin, and
        // wakes the body. Repeated every frame, this steadily eats into the downward speed.
        body.applyLinearImpulse(-0.02f, 0.4f, 0, 0, true);
        // Once the upward impulse has stopped the fall, the meteorite is done
        if (body.getLinearVelocity().y > 0)
            removeGameObject();
    }

    public void init(World world, float posX, float posY) {
        this.initPhysics(world);
        setPhysicsPosition(posX, posY);
        velocity.x = 10;
        velocity.y = -5;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        def.type = BodyType.DynamicBody;
        def.bullet = true;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        Shape shape = new CircleShape();
        shape.setRadius(0.4f);
        // Mask 3 limits collisions to category bits 0 and 1; zero friction and a restitution of 1
        // make it bounce off without losing speed along surfaces.
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1;
        fixtureDef.friction = 0;
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }

    @Override
    public void removeGameObject() {
        // The burst is spawned only when a parent exists, since it goes into that parent group,
        // and this happens before the base removal.
        if (getParent() != null) {
            Effect e = EffectFactory.get("particle").spawn(getParent(), getX(), getY());
            // The burst's scale is a fixed 1/48 rather than being derived from the map unit scale.
            e.setScale(1f / 48f);
        }
        super.removeGameObject();
        // Guarded because showParticle may never have run.
        if (effFire != null) {
            effFire.remove();
        }
    }

    public void showParticle() {
        effFire = EffectFactory.get("meteorite").spawn(getParent(), getX(), getY());
        // 0.6 divided by the unit scale sizes the flame in world units, tilted by -40 degrees.
        effFire.setScale(0.6f / GameMap.unitScale);
        effFire.setRotation(-40);
    }
}
