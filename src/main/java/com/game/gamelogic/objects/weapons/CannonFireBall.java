/*
 * Makes a cannonball sprite that travels against the sign of direct at a kept speed. act removes
 * it once its horizontal velocity turns to the same sign as direct, e.g. after a bounce. Pre-solve
 * lets it pass through cannons, spawn items and protected players, and otherwise it hurts the
 * player and disappears. hitOnHead stomps it: it bounces the player, awards score, stops colliding
 * and removes itself after two seconds.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.mapobject.SpawnItem;

import app.core.GameApp;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;

import app.util.SoundPlayer;

public class CannonFireBall extends SpriteActor {
	/**
	 * Sign of the firing side. The ball moves the opposite way, so direct -1 sends it toward +x.
	 */
	float direct;

	@Override
	public void OnBeginContact(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		super.OnBeginContact(other, thisFix, contact, otherFix);
		Player player = LevelController.getPlayer();
		if (thisFix == player.getFeetFix()) {
			hitOnHead(((Player) other));
		}
	}

	@Override
	public void OnEndContact(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		super.OnEndContact(other, thisFix, contact, otherFix);
		contact.setEnabled(true);
	}

	@Override
	public void OnPreSolve(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		super.OnPreSolve(other, thisFix, contact, otherFix);
		if (other instanceof Cannon || other instanceof SpawnItem) {
			// Passes through the cannon and spawn items instead of colliding with them.
			contact.setEnabled(false);
		}
		if (other instanceof Player) {
			Player player = (Player) other;
			if (player.getEffectType() != CreatureEffectType.NONE || player.isInvincible()) {
				contact.setEnabled(false);
				return;
			}
			// Removed before hurting the player, so a single ball deals one hit.
			removeGameObject();
			GameApp.getSession().playData.reason_dead = this.getName();
			player.hurt(1);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (body == null) return;
		// E.g. direct -1: a velocity of -5 means the ball has turned back, so it is removed. A
		// velocity of 3 means it has slowed, so it is pushed back up to 5.
		if (direct < 0 && body.getLinearVelocity().x < 0 || direct > 0 && body.getLinearVelocity().x > 0) {
			removeGameObject();
		} else {
			// After hitOnHead, velocity.x is 0, so these resets stop and gravity alone moves the
			// ball.
			if (direct < 0 && body.getLinearVelocity().x < velocity.x) {
				body.setLinearVelocity(velocity.x, 0);
			}
			if (direct > 0 && body.getLinearVelocity().x > -velocity.x) {
				body.setLinearVelocity(-velocity.x, 0);
			}
		}
	}

	public void hitOnHead(Player player) {
		player.getBody().setLinearVelocity(0, 0);
		// Upward impulse of 10 applied at the ball's centre to bounce the player off.
		player.getBody().applyLinearImpulse(new Vector2(0, 10), body.getWorldCenter(), true);
		velocity.set(0, 0);
		var score = GameConfig.getScoreKillEnemy();
		LevelController.addScore(score);
		lbHealth(score + "", Color.WHITE);
		SoundPlayer.play("enemydead.mp3");
		System.out.println("hit on head cannon");
		body.setGravityScale(1);
		clearActions();
		body.setLinearVelocity(0, 0);
		for (var fix : body.getFixtureList()) {
			Filter filterData = fix.getFilterData();
			// Mask 0 lets the ball collide with nothing, so it falls through the level during its
			// two-second removal delay.
			filterData.maskBits = 0;
			fix.setFilterData(filterData);
		}
		addAction(Actions.delay(2f, Actions.run(this::removeGameObject)));
		body.setAwake(true);
		setLock(true);
	}

	public void init(World world, float direct, float x, float y) {
		// Loads the sprite region before physics, and creates the body before setPhysicsPosition,
		// which places it.
		init(GameApp.getDataStore().getRegion("object", "canonball"));
		setWorld(world, null);
		this.direct = direct;
		initPhysics(world);
		setPPM(GameMap.unitScale);
		setPhysicsPosition(x, y);
		setScale(0.4f);
		velocity.x = 5;
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.bullet = true;
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		Shape shape = new CircleShape();
		shape.setRadius(0.4f);
		fixtureDef.filter.maskBits = 35;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 1;
		body.setBullet(true);
		body.setGravityScale(0);
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}
}
