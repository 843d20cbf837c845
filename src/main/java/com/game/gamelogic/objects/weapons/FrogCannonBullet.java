/*
 * A smoke-trailed cannonball that damages a vulnerable player on contact and flies through cannons
 * and spawn items. init loads the sprite, creates the body and spawns a smoke effect into the
 * enemies layer. act then keeps that effect positioned, mirrored and turned to match the body's
 * angle every frame. The bullet owns the effect: init replaces any earlier one, and free and
 * removeGameObject each remove it and clear the reference.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.mapobject.SpawnItem;

import app.config.GameMap;
import app.core.GameApp;
import effects.Effect;
import effects.EffectFactory;

public class FrogCannonBullet extends SpriteActor {

    float direct;
    /**
     * Smoke trail spawned by init; it is null before init and after removal.
     */
    Effect flyEff = null;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnPreSolve(obtrusive, self_fix, contact, oth_fix);

        // Disabled contacts let the bullet pass over cannons and spawn items. There is no return
        // here, so the player check below still runs.
        if (obtrusive instanceof Cannon || obtrusive instanceof SpawnItem) {
            contact.setEnabled(false);
        }
        if (obtrusive instanceof Player) {
            Player player = (Player) obtrusive;
            // Only a player with no effect and no invincibility is hurt, and the cause of death is
            // recorded before hurt runs.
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
        super.act(delta);
        if (flyEff != null) {
            // The effect's scale is divided by the map unit scale, so 0.4 is a size in world
            // units.
            float s = .4f / GameMap.unitScale;
            // The smoke's x scale takes the opposite sign of the bullet's own x scale, so it flips
            // with the sprite; its y scale is always negative.
            flyEff.setScale(getScaleX() < 0 ? s : -s, -s);
            // Offsets the smoke 0.4 units up when the body angle is positive and 0.4 units down
            // otherwise.
            flyEff.setPosition(getPosition().x, getPosition().y + (body.getAngle() > 0 ? 0.4f : -0.4f));
            // Converts the body angle from radians to degrees and adds 90; e.g. an angle of 0
            // gives a rotation of 90.
            flyEff.setRotation(body.getAngle() * MathUtils.radiansToDegrees + 90);
        }
    }


    @Override
    public void free() {
        super.free();
        // Guarded because free can run when init never spawned an effect.
        if (flyEff != null)
            flyEff.remove();
        flyEff = null;
    }

    public void init(World world, float direct, float posX, float posY) {
        init(GameApp.getDataStore().getRegion("object", "canon_ball"));
        this.setWorld(world, null);
        this.direct = direct;
        initPhysics(world);
        setPPM(GameMap.unitScale);
        setPhysicsPosition(posX, posY, 0f);
        // Starts the body turned, and act derives the smoke's rotation and offset from this angle.
        setBodyRotation(-90);
        setScale(0.6f);

        // Removes a trail left by an earlier init before a new one takes its reference.
        if (flyEff != null)
            flyEff.remove();
        flyEff = EffectFactory.get("smoke_frog_bullet").spawn(GTileLayer.enemies.getGroup(), getX(), getY());
        flyEff.play(true);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        def.type = BodyType.DynamicBody;
        def.bullet = true;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        Shape shape = new CircleShape();
        // The bullet is a circle of radius 0.4, and mask 3 limits its collisions to category bits
        // 0 and 1.
        shape.setRadius(0.4f);
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1;
        body.setBullet(true);
        body.setGravityScale(0);
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }

    @Override
    public void removeGameObject() {
        super.removeGameObject();
        // Clearing the reference here means a later free call skips a second removal.
        if (flyEff != null) {
            flyEff.remove();
            flyEff = null;
        }
    }
}
