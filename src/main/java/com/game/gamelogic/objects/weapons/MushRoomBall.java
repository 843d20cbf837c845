/*
 * Builds a circular projectile that hurts the player on contact. init loads the sprite region,
 * stores radius and direct, then builds a dynamic, gravity-free circle body. act holds the
 * horizontal speed at velocity.x against the sign of direct, and removes the ball once its x
 * velocity takes the sign of direct. OnPreSolve either deals one point of damage and removes the
 * ball, or disables the contact so the ball passes through a player who has an effect or is
 * invincible; OnEndContact re-enables the contact.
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

public class MushRoomBall extends SpriteActor {
	/**
	 * Only the sign of direct matters: the ball travels against it, so a negative value sends it
	 * toward +x. radius sizes the collision circle.
	 */
	float direct , radius;

	@Override	
	public void OnEndContact(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnEndContact(aObj, aFixMy, aCont, aFixOther);
		aCont.setEnabled(true);
	}
	@Override
	public void OnPreSolve(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnPreSolve(aObj, aFixMy, aCont, aFixOther);
		if (aObj instanceof Player) {
			Player player = (Player) aObj;
			if (player.getEffectType()== CreatureEffectType.NONE &&!player.isInvincible()) {
				removeGameObject();
				GameApp.getSession().playData.reason_dead = getName();
				player.hurt(1);
			} else {
				aCont.setEnabled(false);
			}
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (body == null)
			return;
		// Example with direct = -1 and velocity.x = 10: a new body has x speed 0, so the else
		// branch sets (10, 0). After a bounce flips it to -10, this branch removes the ball. A
		// direct of 0 matches no branch, so nothing happens.
		if (direct < 0 && body.getLinearVelocity().x < 0) 
		{
			removeGameObject();
		} else if (direct > 0 && body.getLinearVelocity().x > 0) {
			removeGameObject();
		} else {
			if (direct<0 && body.getLinearVelocity().x < velocity.x) {
				body.setLinearVelocity(velocity.x, 0);
			}
			if (direct>0 && body.getLinearVelocity().x > -velocity.x) {
				body.setLinearVelocity(-velocity.x, 0);
			}
		}
	}

	public void init(World world, float direct, float xStart, float yStart,float radius) {
		init(GameApp.getDataStore().getRegion("object", "mushroom_ball"));
		setWorld(world, null);
		// radius must be set before initPhysics, which reads it for the circle.
		this.radius=radius;
		this.direct = direct;
		initPhysics(world);
		setPPM(GameMap.unitScale);
		setPhysicsPosition(xStart, yStart);
		setScale(1f);
		// Set after the body exists; from the next frame on, act reads it as the travel speed.
		velocity.x=10f;
	}

	@Override
	public void initPhysics(World world) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DynamicBody;
		def.bullet = true;

		body = world.createBody(def);

		FixtureDef fd = new FixtureDef();
		CircleShape dynamicBox = new CircleShape();
		dynamicBox.setRadius(radius);
		// Box2D lets this fixture collide only with fixtures whose category has bit 0 or bit 1
		// set.
		fd.filter.maskBits = 3;
		fd.shape = dynamicBox;
		fd.restitution = 1;

		body.setBullet(true);
		body.setGravityScale(0);
		body.createFixture(fd).setUserData(this);
		// The fixture keeps its own copy of the shape, so the native shape can be freed here.
		dynamicBox.dispose();
	}

}
