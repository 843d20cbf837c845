/*
 * A poison projectile that flies level at a fixed speed. It hurts a player who has no effect and
 * no invincibility, then removes itself, and it passes through any other player. init builds the
 * Spine visual, links the world and creates the body. act then holds the body's horizontal speed
 * every frame and removes the ball once its motion turns back toward the launch side. The shared
 * direct field sets the sprite facing, the fixture offset and which direction counts as forward.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.core.GameApp;

public class FrogBall extends SpineGameObject {

    /**
     * Sign of the launch side: a negative value sends the ball toward +x, a positive value toward
     * -x, and zero leaves act with nothing to enforce.
     */
    float direct;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        // Undoes the setEnabled(false) from OnPreSolve once the bodies separate.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnPreSolve(obtrusive, self_fix, contact, oth_fix);
        if (obtrusive instanceof Player) {
            Player player = (Player) obtrusive;
            // Only a player with no effect and no invincibility takes damage, and the cause of
            // death is stored before hurt runs.
            if (player.getEffectType() == CreatureEffectType.NONE && !player.isInvincible()) {
                removeGameObject();
                GameApp.getSession().playData.reason_dead = getName();
                player.hurt(1);
            } else {
                // Disabling the contact lets the ball pass through a protected player.
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body == null)
            return;
        // Motion pointing toward the launch side means a collision knocked the ball back, so it is
        // removed; e.g. direct -1 with an x velocity of -3.
        if (direct < 0 && body.getLinearVelocity().x < 0 || direct > 0 && body.getLinearVelocity().x > 0) {
            removeGameObject();
            return;
        }

        // Restores full speed when the ball has slowed and also clears vertical drift; e.g. direct
        // -1 with an x velocity of 4 is reset to (10, 0).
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
        init("object");
        changeAnimation("bullet_poison", true);
        this.setWorld(world, null);
        // Must be set before initPhysics, which reads it for the fixture offset.
        this.direct = direct;
        initPhysics(world);
        setPPM(GameMap.unitScale);
        setPhysicsPosition(posX, posY);
        // direct -1 gives an x scale of 2 and direct 1 gives -2, which mirrors the sprite.
        setScale(-direct * 2, 2);
        velocity.x = 10f;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        def.type = BodyType.DynamicBody;
        def.bullet = true;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.5f);
        // Moves the circle 0.2 units toward the leading side; e.g. direct -1 centres it at x =
        // +0.2.
        shape.setPosition(new Vector2(-0.2f * direct, 0));
        // Mask 3 limits collisions to category bits 0 and 1.
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1;
        body.setBullet(true);
        // Zero gravity keeps the path level between the speed corrections in act.
        body.setGravityScale(0);
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }
}
