/*
 * Variant of FallPlatform that cancels a pending fall when the player's feet leave it, and puts
 * the platform back at rest so it can trigger again.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;

public class FallResetPlatform extends FallPlatform {

	@Override
	public void OnEndContact(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		super.OnEndContact(other, thisFix, contact, otherFix);
		if (other instanceof Player && thisFix == ((Creature) other).getFeetFix()) {
			collision = false;
			setPosition(cur_pos.x, cur_pos.y);
			// Clearing actions drops the shake sequence before its run step, so startFall never
			// fires.
			clearActions();
		}
	}

}
