/*
 * Makes a static hazard animated with the "satan_summon" Spine animation, with a solid box
 * fixture. Each pre-solve against a player either lets a protected player pass through, or records
 * this object's name as the death reason and calls hurt(1). End-contact re-enables any contact
 * disabled that way. init has to create the body before setPhysicsPosition can place it.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

public class FireSatan extends SpineGameObject {

	@Override
	public void OnEndContact(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		super.OnEndContact(other, thisFix, contact, otherFix);
		contact.setEnabled(true);
	}

	@Override
	public void OnPreSolve(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		super.OnPreSolve(other, thisFix, contact, otherFix);
		if (other instanceof Player) {
			Player player = (Player) other;
			// A player with any effect, or who is invincible, passes through unharmed for this
			// step.
			if (player.getEffectType() != CreatureEffectType.NONE || player.isInvincible()) {
				contact.setEnabled(false);
				return;
			}

			GameApp.getSession().playData.reason_dead = this.getName();
			// The object is not removed, so this runs again on every pre-solve while an
			// unprotected player stays in contact.
			player.hurt(1);
		}
	}

	public void init(World world, float x, float y) {
		init("object");
		changeAnimation("satan_summon", true);
		setWorld(world, null);
		initPhysics(world);
		setPPM(GameMap.unitScale);
		setScale(1.5f);
		setPhysicsPosition(x, y);
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.bullet = true;
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		// Half-extents of 1 by 1.6, so the box is 2 wide and 3.2 tall in world units.
		shape.setAsBox(1f, 1.6f);
		fixtureDef.filter.maskBits = 3;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 1;
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}
}
