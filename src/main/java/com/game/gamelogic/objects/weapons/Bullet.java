/*
 * Makes a PlayerSkill projectile that flies straight: a small circle body with gravity switched
 * off and full restitution, so it bounces off what its filter lets it hit. showParticle attaches a
 * "FireBall" effect and mirrors it to match the firing direction.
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

public class Bullet extends PlayerSkill {

	@Override
	public void init(World world, float direct, float x, float y) {
		super.init(world, direct, x, y);
		// Sets the horizontal speed to 10 after the parent's init.
		velocity.x = 10;
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// Bullet mode gives continuous collision, so a fast small body does not tunnel through
		// thin fixtures.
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
		body.setBullet(true);
		// Zero gravity scale keeps it on a straight line.
		body.setGravityScale(0);
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	@Override
	public void showParticle() {
		Effect eff = EffectFactory.get("FireBall").spawn(getParent(), getX(), getY());
		effFire = eff;
		if (direct > 0) {
			// A direct above 0 keeps the effect facing right. Any other value flips x with a
			// negative scale.
			eff.setScale(0.7f / GameMap.unitScale, 0.7f / GameMap.unitScale);
		} else {
			eff.setScale(-0.7f / GameMap.unitScale, 0.7f / GameMap.unitScale);
		}
	}
}
