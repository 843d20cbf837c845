/*
 * Fish enemy that leaps from the magma. jump teleports it to a random x within one viewport width
 * centred on the magma, then runs a CreatureJumpToAction toward x = -10 or 10 over 16 to 20
 * seconds. Every frame, act rotates the body to face its velocity. Contacts with nothing, other
 * fish, platforms and BoundingBoss are disabled in pre-solve and re-enabled when they end.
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
import com.game.gamelogic.objects.GameObjectMaskBit;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.platform.Platform;

import app.config.LevelController;

public class CarnivorousFish extends Enemy {

    @Override
    public void OnEndContact(GameObject who, Fixture thisFix, Contact contact, Fixture otherFix) {
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject who, Fixture thisFix, Contact contact, Fixture otherFix) {
        // A contact with no game object behind it is also disabled.
        if (who == null) contact.setEnabled(false);
        else if (who instanceof CarnivorousFish) {
            contact.setEnabled(false);
        } else if (who instanceof Platform) contact.setEnabled(false);
        else if (who instanceof BoundingBoss) contact.setEnabled(false);
    }

    @Override
    public void act(float delta) {
        // With no player, act returns before super.act, so the fish is not updated at all.
        if (LevelController.getPlayer() == null) return;
        super.act(delta);
        if (body == null) return;
        Vector2 velocityCP = getVelocity();
        // The angle is the heading from atan2, in radians. Moving right it is negated: velocity
        // (2, 2) gives 45° and then -45°. Moving left 122.7° is subtracted: (-2, 2) gives 135° and
        // then about 12.3°.
        float angle = (float) Math.atan2(velocityCP.y, velocityCP.x);
        if (velocityCP.x < 0) {
            angle += -122.70422048691768 * MathUtils.degreesToRadians;
        } else {
            angle *= -1;
        }
        float x = getPosition().x;
        float y = getPosition().y;
        // Only the rotation changes; position is written back unchanged.
        body.setTransform(x, y, angle);

    }

    public Action behaviorAction(float xTarget, float airTime) {
        return CreatureJumpToAction.New(xTarget, airTime);
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String name, String prefab, World world, MapObject mapObject, float unitScale) {
        super.init(name, prefab, world, mapObject, unitScale);
        hp = 1;
        maxHp = 1;
        defaultIdle = "swim";
        changeAnimation("swim", true);
        initPhysics(world);
        setSpeed(2f);
        setScale(0.7f);
    }

    @Override
    public void initPhysics(World world) {
        // The mask leaves out ground and bricks, so the fish passes through terrain and only meets
        // the player, feet and fireballs.
        createBody(0.8f, 0.8f, new Vector2(0, 0),
            GameObjectMaskBit.ENEMY_BIT, (short) (GameObjectMaskBit.PLAYER_BIT
                | GameObjectMaskBit.FEET_BIT | GameObjectMaskBit.FIREBALL_BIT),
            false, false, false);
    }

    @Override
    public void jump() {
        // With a viewport width of 20 and magma x of 50, the fish appears at a random x from 40 to
        // 60.
        float screenWidth = LevelController.getGameMap().getCamera().viewportWidth;
        Vector2 magmaPos = LevelController.getMagma().getPosition();
        float xActive = magmaPos.x;
        float xPos = MathUtils.random(xActive - screenWidth / 2, xActive + screenWidth / 2);
        float y = magmaPos.y;
        body.setTransform(xPos, y, 0);
        body.setLinearVelocity(0, 0);
        // A fish right of the magma is sent toward -10 and one left of it toward 10; exactly at
        // the magma x it is sent toward 10.
        float xTo = xPos > magmaPos.x ? -10 : 10;
        // Integer air time from 16 to 20 inclusive.
        int time = MathUtils.random(16, 20);
        addAction(behaviorAction(xTo, time));
    }
}
