/*
 * A horizontal beam whose hitbox stretches one viewport width to the left of its body, with a fire
 * effect that follows it. init only builds the kinematic body and places it. showParticle spawns
 * the effect and restarts delayCollider, and act moves the effect to the body and advances that
 * timer each frame. OnPreSolve ignores all contacts for the first 0.2 seconds of the timer. After
 * that it hurts and removes itself on a vulnerable player, and passes through protected players
 * and BoundingBoss objects.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.BoundingBoss;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.config.LevelController;
import app.core.GameApp;
import effects.Effect;
import effects.EffectFactory;

public class LazeSatan extends GameObject {

    /**
     * Seconds since creation or since the last showParticle call.
     */
    float delayCollider;
    /**
     * Fire effect created by showParticle and removed along with the beam.
     */
    Effect effFire;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        // Re-enables contacts that OnPreSolve turned off once the bodies separate.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        // Returns before the base handler, so no pre-solve handling runs at all while the beam
        // warms up.
        if (delayCollider < .2f) {
            contact.setEnabled(false);
            return;
        }
        super.OnPreSolve(obtrusive, self_fix, contact, oth_fix);
        if (obtrusive instanceof Player) {
            Player player = (Player) obtrusive;
            // A player with no effect and no invincibility is hurt, and the beam is removed; the
            // cause of death is recorded first.
            if (player.getEffectType() == CreatureEffectType.NONE && !player.isInvincible()) {
                removeGameObject();
                GameApp.getSession().playData.reason_dead = getName();
                player.hurt(1);
            } else {
                contact.setEnabled(false);
            }
        }
        // This check is separate from the player check, so the beam always passes through
        // BoundingBoss objects.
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
        delayCollider += delta;
    }

    public void init(World world, float posX, float posY) {
        this.initPhysics(world);
        setPhysicsPosition(posX, posY);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        // A kinematic body, moved only by code and not by forces or gravity.
        def.type = BodyType.KinematicBody;
        def.bullet = true;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // The beam spans the full viewport width to the left of the body
        final Camera camera = LevelController.getGameMap().getCamera();
        float w = camera.viewportWidth;
        float h = 0.2f;
        float posW = w / 2;
        float posH = 0;
        // A half-width of w/2 centred at -w/2 spans x from -w to 0; e.g. a viewportWidth of 20
        // gives a beam from -20 to 0 that is 0.4 units tall.
        shape.setAsBox(posW, h, centerWorld.set(-posW, posH), 0);
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }


    @Override
    public void removeGameObject() {
        super.removeGameObject();
        // Guarded for a beam removed before showParticle was ever called.
        if (effFire != null) {
            effFire.remove();
        }
    }

    public void showParticle() {
        // Created under the current parent at this position, mirrored on x and scaled by 1/unitScale.
        effFire = EffectFactory.get("bosslaze").spawn(getParent(), getX(), getY());
        float s = 1 / GameMap.unitScale;
        effFire.setScale(-s, s);
        effFire.play(false);
        // Restarts the 0.2 second harmless window as the effect appears.
        delayCollider = 0;
    }
}
