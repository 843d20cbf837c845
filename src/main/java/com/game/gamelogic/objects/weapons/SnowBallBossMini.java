/*
 * Builds a snowball projectile with the same contact and movement logic as the boss snowball, but
 * drawn from the "snowball" region. It is a dynamic circle body under gravity that breaks on its
 * first real contact. OnPreSolve disables contacts with other SnowBallBossMini objects and with a
 * player who has an effect or is invincible. Any other contact, including one that hurts a
 * vulnerable player, spawns a one-shot "snowball_break" effect and removes the ball. act never
 * removes it.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

import effects.Effect;
import effects.EffectFactory;

public class SnowBallBossMini extends SpriteActor {
	float direct;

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
			// Hurting the player does not return, so the ball still breaks below.
			if (aModel.getEffectType() == CreatureEffectType.NONE && !((Player) aObj).isInvincible()) {
				GameApp.getSession().playData.reason_dead = getName();
				aModel.hurt(1);
			} else {
				aCont.setEnabled(false);
				return;
			}
		}else if(aObj instanceof SnowBallBossMini ){
			// Only SnowBallBossMini is matched here. A contact with a SnowBallBoss falls through,
			// and the ball breaks.
			aCont.setEnabled(false);
			return;
		}
		// Reached for every contact not disabled above. The effect is placed in the enemies layer
		// group at the ball's position, scaled by 1 / GameMap.unitScale and not looped.
		Effect eff_acorn_break=	EffectFactory.get("snowball_break").spawn(GTileLayer.enemies.getGroup(), getPosition().x, getPosition().y);
		eff_acorn_break.setScale(1/GameMap.unitScale);
		eff_acorn_break.setLoop(false);
		removeGameObject();
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (body == null)
			return;
		// Example with direct = -1 and velocity.x = 4: an x speed of -2 returns at once. An x
		// speed of 1 is below 4, so the body is set to (4, 0), which also clears any fall speed.
		if ((direct < 0 && body.getLinearVelocity().x < 0) || (direct > 0 && body.getLinearVelocity().x > 0) ) 
		{
			return ;
		} else {
			if (direct<0 && body.getLinearVelocity().x < velocity.x) {
				body.setLinearVelocity(velocity.x, 0);
				return ;
			}
			if (direct>0 && body.getLinearVelocity().x > -velocity.x) {
				body.setLinearVelocity(-velocity.x, 0);
				return ;
			}
		}
	}
	public void init(World world, float direct, float xStart, float yStart) {
		init(GameApp.getDataStore().getRegion("object", "snowball"));
		setWorld(world, null);
		// Must come before initPhysics, which offsets the circle by direct.
		this.direct = direct;
		initPhysics(world);
		setPPM(GameMap.unitScale);
		setPhysicsPosition(xStart, yStart);
		setScale(0.7f);
	}

	@Override
	public void initPhysics(World world) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DynamicBody;
		def.bullet = true;

		body = world.createBody(def);
		
		FixtureDef fd = new FixtureDef();
		CircleShape dynamicBox = new CircleShape();
		dynamicBox.setRadius(0.7f);
		// Offset 0.2 units against the sign of direct: direct = 1 puts the centre at x = -0.2.
		dynamicBox.setPosition(new Vector2(-0.2f*direct, 0));
		fd.filter.maskBits = 3;
		
		PolygonShape poly = new PolygonShape();
		poly.set(new float[] { 0.23f, 1.83f, 0.02f, 0.82f, 0.63f, 0.08f, 1.86f, 0.02f, 2.5f, 0.57f, 2.57f, 1.33f, 1.9f, 2.18f, 1.21f, 2.27f });
		poly.dispose();
		
		fd.shape = dynamicBox;
		fd.restitution = 0.5f;

		body.setBullet(true);
		// The gravity scale is left at its default, so the ball falls.
		body.createFixture(fd).setUserData(this);
		dynamicBox.dispose();
	}

}
