/*
 * Swimming enemy that jumps out around the magma and turns its body to follow its flight path.
 * jump places it at the magma's height, at a random x within one viewport width centred on the
 * magma, and adds a jump action aimed back across the magma. act updates the body angle every
 * frame. Contacts with null objects, other penguins, platforms and BoundingBoss are disabled in
 * pre-solve and re-enabled when they end.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.core.object.GameObject;
import com.game.gamelogic.actions.CreatureJumpToAction;
import com.game.gamelogic.objects.BoundingBoss;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.platform.Platform;

import app.config.LevelController;

public class Penguin extends Enemy {
    @Override
    public void OnEndContact(GameObject b, Fixture fa, Contact contact, Fixture fb) {
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject x, Fixture fa, Contact contact, Fixture fb) {
        // A null object has no owner to react, so the contact is dropped as well.
        if (x == null) {
            contact.setEnabled(false);
            return;
        }
        if (x instanceof Penguin) {
            contact.setEnabled(false);
            return;
        }

        if (x instanceof Platform) {
            contact.setEnabled(false);
            return;
        }
        if (x instanceof BoundingBoss) {
            contact.setEnabled(false);
            return;
        }

    }

    @Override
    public void act(float dt) {
        // With no player, the whole frame is skipped, including super.act.
        Player player = LevelController.getPlayer();
        if (player == null) {
            return;
        }
        super.act(dt);
        if (body == null) {
            return;
        }
        Vector2 v = getVelocity();
        // The heading is measured in radians from the velocity. Leftward motion gets a constant
        // offset, and rightward motion uses the negated heading.
        float flyAngle = (float) Math.atan2(v.y, v.x);
        if (v.x < 0) {
            flyAngle = (float) (flyAngle - 122.70422048691768);
        } else {
            flyAngle = -flyAngle;
        }
        body.setTransform(getPosition().x, getPosition().y, flyAngle);
    }

    /**
     * jump builds its action through this method.
     */
    public Action behaviorAction(float velocityX, float time) {
        return CreatureJumpToAction.New(velocityX, time);
    }

    @Override
    public void hitOnHead(Player p) {
        hurt(1);
    }

    @Override
    public void init(String client, String name, World world, MapObject mo, float paralax) {
        super.init(client, name, world, mo, paralax);
        this.hp = 1;
        this.maxHp = 1;
        this.defaultIdle = "swim";
        this.changeAnimation("swim", true);
        initPhysics(world);
        setSpeed(2);
        setScale(0.7f);
    }

    @Override
    public void initPhysics(World world) {
        super.createBody(0.8f, 0.8f, new Vector2(0, 0),
                (short) 16,
                (short) 98,
                false, false, false);
    }

    @Override
    public void jump() {
        float w = LevelController.getGameMap().getCamera().viewportWidth;
        Vector2 ml = LevelController.getMagma().getPosition();
        float x = MathUtils.random(ml.x - w / 2, ml.x + w / 2);
        body.setTransform(x, ml.y, 0);
        body.setLinearVelocity(0, 0);
        // The jump heads toward the magma. For example, with the magma at x 50 and a viewport 20
        // wide, x falls in 40..60; x 55 gives velocity -10, and the time is a whole number from 16
        // to 20 inclusive.
        addAction(behaviorAction(x > ml.x ? -10 : 10, MathUtils.random(16, 20)));
    }
}
