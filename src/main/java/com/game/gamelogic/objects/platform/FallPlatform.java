/*
 * Makes a platform that shakes and then drops away after a player lands on it. Platform's
 * pre-solve check calls standOnPlatform, and the first player contact starts setVibrate. The shake
 * runs for one second, then puts the sprite back at the position saved in cur_pos and calls
 * startFall. startFall destroys the physics body, slides the actor 10 units down in 0.6 seconds
 * and then removes it. respawn runs init again, which clears the collision flag and rebuilds the
 * body, and puts the platform back on the ground layer.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.action.exAction.GShakeAction;
import com.core.object.GameObject;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.config.LevelController;

public class FallPlatform extends Platform {

	/**
	 * Latches after the first player contact so the shake and fall start only once per life.
	 */
	boolean collision = false;
	/**
	 * Position before the shake, so the shake's offsets can be undone exactly.
	 */
	Vector2 cur_pos = new Vector2();

	@Override
	public void init(World world, MapObject mapObject) {
		super.init(world, mapObject);
		// Cleared here so a respawned platform can be triggered again.
		collision = false;
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodyDef = new BodyDef();
		FixtureDef fixtureDef = new FixtureDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		body = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		// Same box as Platform but without friction = 1, so the fixture keeps the FixtureDef
		// default friction.
		shape.setAsBox(bounds.getWidth() / 2 / GameMap.unitScale, bounds.getHeight() / 2 / GameMap.unitScale);
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	@Override
	public void respawn(CheckpointObject checkpointObject) {
		super.respawn(checkpointObject);
		// Rebuilds the body from the checkpoint's world and map object, because startFall
		// destroyed the old one.
		init(checkpointObject.getWorld(), checkpointObject.getMapObject());
		setPhysicsPosition(checkpointObject.getBounds().getX() / GameMap.unitScale + checkpointObject.getBounds().getWidth() / GameMap.unitScale / 2,
				checkpointObject.getBounds().getY() / GameMap.unitScale + checkpointObject.getBounds().getHeight() / GameMap.unitScale / 2);
		System.out.println("respawn falling: " + getPosition());
		LevelController.getGameMap().addActor2(GTileLayer.ground, this);
	}

	public void setVibrate() {
		cur_pos.set(getX(), getY());
		// The run step clears the shake's leftover actions and restores cur_pos before falling, so
		// the fall starts from the resting spot.
		addAction(Actions.sequence(GShakeAction.shakeAction(1f, 0.02f, Interpolation.swing), Actions.run(() -> {
			clearActions();
			setPosition(cur_pos.x, cur_pos.y);
			startFall();
		})));
	}

	@Override
	protected void standOnPlatform(GameObject other) {
		super.standOnPlatform(other);
		if (other instanceof Player && !collision) {
			collision = true;
			setVibrate();
		}
	}

	public void startFall() {
		// The body is gone before the slide, so nothing can stand on the platform while it drops.
		world.destroyBody(body);
		body = null;
		addAction(Actions.sequence(Actions.moveBy(0, -10f, 0.6f, Interpolation.slowFast), Actions.run(this::removeGameObject)));
	}

}
