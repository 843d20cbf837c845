/*
 * Builds a sand gust, drawn with the looping "sand" Spine animation, that flies horizontally
 * against the sign of direct and hurts the player. init sets the direction, builds a gravity-free
 * circle body whose radius is the given scale, and sets the travel speed to 3.2; setSpeed can
 * replace that speed afterwards. act holds the speed and removes the gust once its x velocity
 * takes the sign of direct. OnPreSolve hurts a vulnerable player once and removes the gust, or
 * else disables the contact.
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
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

public class WindPharaon extends SpineGameObject {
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
				aModel.hurt(1);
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
		// With direct = -1 and velocity.x = 3.2, the body is set to (3.2, 0). Once a bounce makes
		// the x speed negative, the gust is removed. Vertical speed is zeroed on each correction.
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

	public void init(World world, float direct, float xStart, float yStart, float scale) {
		init("object");
		changeAnimation("sand", true);
		setWorld(world, null);
		this.direct = direct;
		// This two-argument initPhysics is an overload, not the inherited method, so the radius
		// comes from scale.
		initPhysics(world,scale);
		setPPM(GameMap.unitScale);
		setPhysicsPosition(xStart, yStart);
		// The drawing is scaled by scale / 0.9: scale 0.9 gives radius 0.9 and sprite scale 1, and
		// scale 0.45 gives sprite scale 0.5.
		setScale(scale/0.9f);
		// Default speed; any setSpeed call made before init is overwritten here.
		velocity.x=3.2f;
	}

	public void initPhysics(World world,float scale) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DynamicBody;
		def.bullet = true;

		body = world.createBody(def);

		FixtureDef fd = new FixtureDef();
		CircleShape dynamicBox = new CircleShape();
		// The collision radius equals the scale argument, in world units.
		dynamicBox.setRadius(scale);
		fd.filter.maskBits = 3;
		fd.shape = dynamicBox;
		fd.restitution = 1;

		body.setBullet(true);
		body.setGravityScale(0);
		body.createFixture(fd).setUserData(this);
		dynamicBox.dispose();
	}

	public void setSpeed(float speed) {
		// Takes effect on the next act, which compares the body's x speed with this value.
		velocity.x=speed;
	}

}
