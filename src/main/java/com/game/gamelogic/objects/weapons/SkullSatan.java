/*
 * Builds a skull hazard that hurts the player once and then disappears. init loads the "skull"
 * region, builds a kinematic circle body and places it. The class sets no velocity and has no act
 * override, so any motion comes from outside it. A vulnerable player takes one point of damage and
 * has this object's name recorded as the cause of death. Other players pass through, and the
 * contact is re-enabled when it ends.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

public class SkullSatan extends SpriteActor {
	@Override	
	public void OnEndContact(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnEndContact(aObj, aFixMy, aCont, aFixOther);
		aCont.setEnabled(true);
	}
	@Override
	public void OnPreSolve(GameObject aObj, Fixture aFixMy, Contact aCont,	Fixture aFixOther) {
		super.OnPreSolve(aObj, aFixMy, aCont, aFixOther);
		if (aObj instanceof Player) {
			Player aModel = (Player) aObj;
			// Only a player with no active effect who is not invincible is hurt. For anyone else,
			// disabling the contact keeps the skull from pushing or blocking the player.
			if (aModel.getEffectType() == CreatureEffectType.NONE && !((Player) aObj).isInvincible()) {
				removeGameObject();
				GameApp.getSession().playData.reason_dead = getName();
				((Player)aObj).hurt(1);
			} else {
				aCont.setEnabled(false);
			}
		}
	}
	public void init(World world, float xStart, float yStart) {
		init(GameApp.getDataStore().getRegion("object", "skull"));
		setWorld(world, null);
		initPhysics(world);
		setPPM(GameMap.unitScale);
		setPhysicsPosition(xStart, yStart);
		// 0.5 * 1.3 gives a sprite scale of 0.65.
		setScale(0.5f*1.3f);
	}

	@Override
	public void initPhysics(World world) {
		BodyDef def = new BodyDef();
		// Forces and collisions do not move a kinematic body, so contacts never knock the skull
		// itself away.
		def.type = BodyType.KinematicBody;
		def.bullet = true;

		body = world.createBody(def);
		
		FixtureDef fd = new FixtureDef();
		CircleShape dynamicBox = new CircleShape();
		// The radius is fixed at 0.47 world units and does not depend on the sprite scale.
		dynamicBox.setRadius(0.47f);
		fd.filter.maskBits = 3;
		fd.shape = dynamicBox;
		fd.restitution = 1;

		body.setBullet(true);
		body.setGravityScale(0);
		body.createFixture(fd).setUserData(this);
		dynamicBox.dispose();
	}

}
