/*
 * Jump in a fixed world direction. begin locks the creature, sets horizontal velocity to velocityX
 * as given, turns it by X scale toward that direction, applies an upward impulse at the world
 * center and optionally plays animJump. A begin contact whose fixture category bits OR to 33 ends
 * the jump: it unlocks and stops the creature, zeroes its body velocity, plays animEnd and sets
 * isContact.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;

public class CreatureJumpToAction extends ObjContactAction {

    public static CreatureJumpToAction New(float velocityX, float velocityY) {
        return New(velocityX, velocityY, "");
    }

    float velocityX;
    float velocityY;
    String animJump;
    String animEnd;

    @Override
    public void OnBeginContact(GameObject contactObj, Fixture myFixture, Contact contact, Fixture targetFixture) {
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
        // A positive velocityX gives a negative X scale, the same convention as the follow and
        // face-to actions; for example, scaleX 1.5 with velocityX 4 becomes -1.5.
        float sign = Math.abs(go.getScaleX());
        if(velocityX > 0) {
            sign *= -1;
        }
        go.setScale(sign, go.getScaleY());
        // The impulse is only vertical; horizontal motion comes from the velocity field set above.
        go.getBody().applyLinearImpulse(
                new Vector2(0, velocityY),
                go.getBody().getWorldCenter(), true);
        if (!animJump.isEmpty()) {
            ((Creature) go).changeAnimation(animJump, true);
        }
    }


    public static CreatureJumpToAction New(float velocityX, float velocityY, String animJump) {
        return New(velocityX, velocityY, animJump, "idle");
    }

    public static CreatureJumpToAction New(float velocityX, float velocityY, String animJump, String animEnd) {
        var action = Actions.action(CreatureJumpToAction.class);
        action.velocityX = velocityX;
        action.velocityY = velocityY;
        action.animJump = animJump;
        action.animEnd = animEnd;
        return action;
    }
}
