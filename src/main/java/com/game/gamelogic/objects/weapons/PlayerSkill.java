/*
 * Builds a projectile that travels in the direction of direct and damages enemies or destroys
 * bricks it touches. act drives its x speed to velocity.x in that direction while keeping its
 * vertical speed, and removes it when it is pushed backwards. When effFire is set, act also moves
 * that effect to the projectile's position, and removeGameObject takes the effect down with it.
 * OnPreSolve lets protected enemies pass through.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.GeckoV2;
import com.game.gamelogic.objects.mapobject.Brick;

import effects.Effect;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class PlayerSkill extends GameObject {
	float direct;
	Effect effFire;
	
	@Override
	public void OnEndContact(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnEndContact(aObj, aFixMy, aCont, aFixOther);
		aCont.setEnabled(true);
	}
	@Override
	public void OnPreSolve(GameObject aObj, Fixture aFixMy, Contact aCont,Fixture aFixOther) {
		super.OnPreSolve(aObj, aFixMy, aCont, aFixOther);
		// The category test is made on this object's own fixture. When that fixture holds the
		// enemy bit, the other object is cast to Enemy, and the contact is dropped for immortal,
		// harmless or invincible enemies, and for red enemies other than GeckoV2.
		if (aFixMy.getFilterData().categoryBits == GameObjectMaskBit.ENEMY_BIT) {
			Enemy enemy = (Enemy) aObj;
			if (enemy.isImmortal() ||  enemy.isHarmless() || enemy.isInvincible() ||(enemy.isEnemyRed()&&!(enemy instanceof GeckoV2))) {
				aCont.setEnabled(false);
			} else {
				removeGameObject();
				enemy.fireHurt(1);
			}
		}else if (aObj instanceof Brick) {
			((GameObject)aObj).removeGameObject();
			// The brick and the projectile are both removed on the same contact.
			removeGameObject();
		}
	}
	public void showParticle()
	{
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (body == null)
			return;
		if (effFire != null)
			effFire.setPosition(getPosition().x, getPosition().y);
		// Unlike the enemy projectiles, this one moves with the sign of direct. With direct = 1
		// and velocity.x = 8, the x speed is set to 8, and a bounce to a negative x speed removes
		// it. The y speed is passed through unchanged, so vertical motion from the world is kept.
		if (direct > 0 && body.getLinearVelocity().x < 0) 
		{
			removeGameObject();
		} else if (direct < 0 && body.getLinearVelocity().x > 0) {
			removeGameObject();
		} else {
			if (direct > 0 && body.getLinearVelocity().x < velocity.x) {
				body.setLinearVelocity(velocity.x, body.getLinearVelocity().y);
			}
			if (direct < 0 && body.getLinearVelocity().x > -velocity.x) {
				body.setLinearVelocity(-velocity.x, body.getLinearVelocity().y);
			}
		}
	}
	/**
	 * Sets no speed of its own; act uses whatever velocity.x already holds.
	 */
	public void init(World world, float direct, float xStart, float yStart) {
		this.direct = direct;
		initPhysics(world);
		setPhysicsPosition(xStart, yStart);
	}
	@Override
	public void removeGameObject() {
		super.removeGameObject();
		if(effFire!=null)
			effFire.remove();
	}

}
