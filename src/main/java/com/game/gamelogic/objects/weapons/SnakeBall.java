/*
 * Builds a poison bullet, drawn with a Spine animation, that flies horizontally against the sign
 * of direct at 5 units per second. init loads the "object" skeleton, starts the looping
 * "bullet_poison" animation and mirrors it by direct. It then builds a gravity-free circle body
 * whose centre is shifted toward the direction of travel. act keeps the speed up and removes the
 * bullet once its x velocity takes the sign of direct. OnPreSolve hurts a vulnerable player and
 * removes the bullet, or lets other players pass.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

public class SnakeBall extends SpineGameObject {
	float direct;
	
	@Override	
	public void OnEndContact(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnEndContact(aObj, aFixMy, aCont, aFixOther);
		aCont.setEnabled(true);
	}
	@Override
	public void OnPreSolve(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnPreSolve(aObj, aFixMy, aCont, aFixOther);
		if (aObj instanceof Player) {
			Player aModel = (Player) aObj;
			if (aModel.getEffectType() == CreatureEffectType.NONE && !((Player) aObj).isInvincible()) {
				removeGameObject();
				GameApp.getSession().playData.reason_dead = getName();
				((Player)aObj).hurt(1);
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
		// With direct = 1 and velocity.x = 5, the body is held at (-5, 0), and a bounce to a
		// positive x speed removes it. Any vertical speed is cleared whenever the x speed is
		// corrected.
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

	public void init(World world, float direct, float xStart, float yStart) {
		init("object");
		changeAnimation("bullet_poison", true);
		setWorld(world, null);
		// direct must be set before initPhysics, which offsets the circle by it.
		this.direct = direct;
		initPhysics(world);
		setPPM(GameMap.unitScale);
		setPhysicsPosition(xStart, yStart);
		// Flips the drawing horizontally: direct = 1 gives an x scale of -1, and direct = -1 gives
		// 1.
		setScale(-direct, 1);
		velocity.x=5;
	}

	@Override
	public void initPhysics(World world) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DynamicBody;
		def.bullet = true;

		body = world.createBody(def);
		
		FixtureDef fd = new FixtureDef();
		CircleShape dynamicBox = new CircleShape();
		dynamicBox.setRadius(0.2f);
		// The centre sits 0.2 units from the body origin, on the side the bullet travels toward:
		// direct = 1 puts it at x = -0.2.
		dynamicBox.setPosition(new Vector2(-0.2f*direct, 0));
		fd.filter.maskBits = 3;
		fd.shape = dynamicBox;
		fd.restitution = 1;

		body.setBullet(true);
		body.setGravityScale(0);
		body.createFixture(fd).setUserData(this);
		dynamicBox.dispose();
	}

}
