/*
 * A ground spike that rises through a Spine animation, turns harmful after a short delay and then
 * fades away. It hurts the player without being used up. init plays the animation once and builds
 * a static triangle fixture that only the player category can touch. It then queues a 0.7 second
 * wait, a 0.05 second fade and removal, so the spike lasts about 0.75 seconds. act adds elapsed
 * time to delayCollider, which OnPreSolve checks before anything else.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.core.GameApp;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class IceSpikeGolem extends SpineGameObject {

    /**
     * direct mirrors the shape and sprite; delayCollider counts seconds since init.
     */
    float direct, delayCollider;

    @Override
    public void OnEndContact(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnEndContact(obtrusive, self_fix, contact, oth_fix);
        // Restores contacts that OnPreSolve disabled during the warm-up or for a protected player.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject obtrusive, Fixture self_fix, Contact contact, Fixture oth_fix) {
        super.OnPreSolve(obtrusive, self_fix, contact, oth_fix);
        // Harmless until the spike has had time to rise
        if (delayCollider < .4f) {
            contact.setEnabled(false);
            return;
        }
        if (obtrusive instanceof Player) {
            Player player = (Player) obtrusive;
            // The spike is not removed on a hit and stays until the queued fade removes it.
            if (player.getEffectType() == CreatureEffectType.NONE && !player.isInvincible()) {
                GameApp.getSession().playData.reason_dead = getName();
                player.hurt(1);
            } else {
                // A protected player passes through.
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delayCollider += delta;
    }

    public void init(World world, float direct, float posX, float posY) {
        init("IceSpikes");
        this.setWorld(world, null);
        this.direct = direct;
        setPPM(GameMap.unitScale);
        initPhysics(world);
        setPhysicsPosition(posX, posY);
        // direct 1 gives an x scale of 0.6, and direct -1 mirrors it to -0.6.
        setScale(direct * 0.6f, 0.6f);
        // The animation runs at 1.5 times normal speed and does not loop.
        setTimeScale(1.5f);
        changeAnimation("animation", false);
        // Reset so the 0.4 second harmless window starts again with each init.
        delayCollider = 0;
        addAction(Actions.sequence(Actions.delay(0.7f), new TemporalAction(0.05f) {
            @Override
            protected void update(float percent) {
                Color color = getColor();
                // Alpha falls from 1 to 0 as percent rises from 0 to 1 over the 0.05 seconds.
                color.a = 1 - percent;
                setColor(color);
            }
        }, Actions.run(this::removeGameObject)));
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        // A static body, so the spike never moves after it is placed.
        def.type = BodyType.StaticBody;
        def.bullet = true;
        body = world.createBody(def);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // A triangle with points (-2.5, 0), (-3.5, 2.5) and (3, 0) for direct 1, with every x
        // negated for direct -1. direct must be set before this runs, which init does.
        shape.set(new float[]{-2.5f * direct, 0, -3.5f * direct, 2.5f, direct * 3f, 0});
        // Only the player category can collide with the spike.
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.shape = shape;
        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }
}
