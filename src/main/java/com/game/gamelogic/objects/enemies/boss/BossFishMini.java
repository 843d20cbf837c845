/*
 * Small fish boss that moves itself every four seconds while alive. jump places its body at a
 * random x within half a camera width of the magma, at the magma's height, and queues a
 * CreatureJumpToAction back toward the magma's x. Pre-solve turns off contacts with null objects,
 * carnivorous fish, platforms and boss bounds so it passes through them. End-contact turns each
 * contact back on. A head hit costs one HP. The entry action and behaviorAction only log, apart
 * from setting beginBehavior.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.core.object.GameObject;
import com.game.gamelogic.actions.CreatureJumpToAction;
import com.game.gamelogic.objects.BoundingBoss;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.CarnivorousFish;
import com.game.gamelogic.objects.platform.Platform;

import app.config.LevelController;

public class BossFishMini extends Boss {

    float jumpTime = 0f;
    boolean beginBehavior;

    @Override
    public void OnEndContact(GameObject other, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Turns back on any contact that OnPreSolve turned off, so the next contact for that pair
        // starts enabled.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject other, Fixture myFixture, Contact contact, Fixture otherFixture) {
        if (other == null || other instanceof CarnivorousFish || other instanceof Platform
                || other instanceof BoundingBoss) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isDead())
            return;
        // The timer advances only while alive; e.g. with delta 1/60, jump fires on the first frame
        // past 4 seconds, and the timer restarts from zero.
        jumpTime += delta;
        if (jumpTime > 4f) {
            jumpTime = 0f;
            jump();
        }
    }

    @Override
    public Action appearAction(int centerBoss) {
        // Only records the center; the returned action just logs, so this boss has no entry
        // movement.
        this.centerBoss = centerBoss;
        RunnableAction runnableAction = Actions.run(() -> {
            System.out.println("appearAction");
        });
        return runnableAction;
    }

    @Override
    public Action behaviorAction() {
        return Actions.run(() -> {
            // Sets the flag that init clears.
            beginBehavior = true;
            System.out.println("begin behaviorAction");
        });
    }

    public Action behaviorAction(float vx, float delay) {
        return CreatureJumpToAction.New(vx, delay);
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String bossName, String group, World world, MapObject mapObject, float scale) {
        super.init(bossName, group, world, mapObject, scale);
        changeAnimation("idle", true);
        initPhysics(world);
        velocity.setZero();
        // Each init turns off vertical velocity control and starts with beginBehavior false.
        controlVelocityY = false;
        beginBehavior = false;
    }

    @Override
    public void initPhysics(World world) {
        createBody(2f, 2f, new Vector2(), (short) 16, (short) 119, false, false, false);
    }

    @Override
    public void jump() {
        // Clears any active effect, such as the red hurt flash, before the boss moves.
        clearEffectType();
        float withCamera = LevelController.getGameMap().getCamera().viewportWidth;
        Vector2 magmaPos = LevelController.getMagma().getPosition();

        // reappear at a random x within one screen width and jump back towards the middle
        float xTo = MathUtils.random(magmaPos.x - withCamera / 2, magmaPos.x + withCamera / 2);
        // Moves the body and clears its velocity so the jump starts from rest at the magma's
        // height.
        body.setTransform(xTo, magmaPos.y, 0);
        body.setLinearVelocity(0, 0);

        // Horizontal speed points back toward the magma: an xTo right of the magma gives -10, left
        // or equal gives 10; the delay is a random integer from 16 to 20 inclusive.
        addAction(behaviorAction(xTo > magmaPos.x ? -10 : 10, MathUtils.random(16, 20)));
    }
}
