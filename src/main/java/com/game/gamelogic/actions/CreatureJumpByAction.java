/*
 * Jump relative to the creature's facing. begin locks the creature, sets horizontal velocity from
 * velocityX times the sign of its X scale, applies an upward impulse and optionally plays
 * animJump. A begin contact whose two fixtures' category bits OR to 33 unlocks it, stops it,
 * zeroes its body velocity, plays animEnd and marks isContact.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;

public class CreatureJumpByAction extends ObjContactAction {

    public static CreatureJumpByAction New(float velocityX, float velocityY) {
        return New(velocityX, velocityY, "");
    }

    float velocityX;
    float velocityY;
    String animJump;
    String animEnd;

    @Override
    public void OnBeginContact(GameObject contactObj, Fixture myFixture, Contact contact, Fixture targetFixture) {
        // Only the combined category bits are tested, so it does not matter which of the two
        // fixtures carries which bit.
        if ((targetFixture.getFilterData().categoryBits | myFixture.getFilterData().categoryBits) == 33) {
            go.setLock(false);
            ((Creature) go).moveStop();
            go.getBody().setLinearVelocity(0,0);
            ((Creature) go).changeAnimation(animEnd, true);
            isContact = true;
        }
    }

    @Override
    void begin() {
        super.begin();
        go.setLock(true);

        go.getVelocity().x = velocityX;
        // sign is +1 or -1 from the current X scale. With scaleX -2 and velocityX 3, velocity.x
        // becomes -3, so the creature jumps toward where it faces.
        float sign = go.getScaleX() / Math.abs(go.getScaleX());
        go.getVelocity().x = velocityX * sign;
        go.getBody().applyLinearImpulse(
                new Vector2(0, velocityY),
                go.getBody().getWorldCenter(), true);
        if (!animJump.isEmpty()) {
            ((Creature) go).changeAnimation(animJump, true);
        }
    }

    public static CreatureJumpByAction New(float velocityX, float velocityY, String animJump) {
        // animEnd defaults to idle; an empty animJump skips the jump animation in begin.
        return New(velocityX, velocityY, animJump, "idle");
    }

    public static CreatureJumpByAction New(float velocityX, float velocityY, String animJump, String animEnd) {
        var action = Actions.action(CreatureJumpByAction.class);
        action.velocityX = velocityX;
        action.velocityY = velocityY;
        action.animJump = animJump;
        action.animEnd = animEnd;
        return action;
    }
}
