/*
 * Makes a PlayerSkill projectile that starts at horizontal speed 10 in the direct direction and,
 * unlike Bullet, stays under gravity, bouncing with full restitution and no friction. act caps
 * upward speed so the bounces stay bounded. showParticle attaches the same mirrored "FireBall"
 * effect as Bullet.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import effects.Effect;
import effects.EffectFactory;

import app.config.GameMap;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class FireBall extends PlayerSkill {
	@Override
	public void act(float delta) {
		super.act(delta);
		if (body == null) return;
		// Caps upward speed at 4, so a bounce never launches it faster than that.
		if (body.getLinearVelocity().y > 4) {
			body.setLinearVelocity(body.getLinearVelocity().x, 4);
		}
	}

	@Override
	public void init(World world, float direct, float x, float y) {
		super.init(world, direct, x, y);
		velocity.x = 10;
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.bullet = true;
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		Shape shape = new CircleShape();
		shape.setRadius(0.3f);
		Filter filter = fixtureDef.filter;
		filter.categoryBits = GameObjectMaskBit.FIREBALL_BIT;
		filter.maskBits = 21;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 1;
		fixtureDef.friction = 0f;
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
		// Sets the start velocity at body creation: +velocity.x when direct is above 0,
		// -velocity.x otherwise.
		body.setLinearVelocity(direct > 0 ? velocity.x : -velocity.x, 0);
	}

	@Override
	public void showParticle() {
		Effect eff = EffectFactory.get("FireBall").spawn(getParent(), getX(), getY());
		effFire = eff;
		if (direct > 0) {
			eff.setScale(0.7f / GameMap.unitScale, 0.7f / GameMap.unitScale);
		} else {
			eff.setScale(-0.7f / GameMap.unitScale, 0.7f / GameMap.unitScale);
		}
	}
}
