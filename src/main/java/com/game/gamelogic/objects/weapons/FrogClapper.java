/*
 * A short-lived strike hitbox that lunges out and back, then removes itself, hurting any
 * vulnerable player it touches. init sets the direction first, because initPhysics uses it to
 * place the box. It then queues two 0.1 second moves and a removal, so the clapper lives about 0.2
 * seconds unless a hit removes it sooner. A player with no effect and no invincibility is damaged
 * and the hitbox is removed, while any other player passes through.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

public class FrogClapper extends GameObject {

    /**
     * Launch side sign; it sets both the box offset and the lunge direction.
     */
    float direct;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        // Re-enables the contact once the bodies separate, undoing any pass-through set in
        // OnPreSolve.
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
                // Disabling the contact lets the hitbox pass through a protected player.
                contact.setEnabled(false);
            }
        }
    }

    public void init(World world, float direct, float posX, float posY) {
        this.setWorld(world, null);
        // Must be set before initPhysics, which reads it to place the box.
        this.direct = direct;
        initPhysics(world);
        setPhysicsPosition(posX, posY);
        // Snap forward and back, then disappear
        addAction(Actions.sequence(GameObjectMoveToAction.New(posX - 3 * direct, posY, .1f), GameObjectMoveToAction.New(posX, posY, .1f), Actions.run(this::removeGameObject)));
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        def.type = BodyType.DynamicBody;
        def.bullet = true;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // The box is 4 by 1 units with its centre 2 units toward -direct. With direct 1 it covers
        // x from -4 to 0 relative to the body, the same side as the lunge toward posX - 3.
        shape.setAsBox(2, 0.5f, centerWorld.set(-direct * 2, 0), 0);
        fixtureDef.filter.maskBits = 3;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1;
        body.setBullet(true);
        // Zero gravity keeps the hitbox at its height during the lunge.
        body.setGravityScale(0);
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }
}
