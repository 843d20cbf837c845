/*
 * Runs a platform along a MovePath on a kinematic body. setPath starts the path and sets the first
 * velocity. act reads the next velocity each time the path reports that a point has been reached.
 * setPath needs the body from init, and act reads path, so setPath must be called between them.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import app.util.MovePath;

public class MovePlatform extends Platform {
	MovePath path;

	@Override
	public void act(float delta) {
		super.act(delta);
		if (path.isPointReached(getPosition())) {
			body.setLinearVelocity(path.getVelocity());
		}
	}

	@Override
	public void init(World world, MapObject mapObject) {
		super.init(world, mapObject);
		// Turns off the velocity-control flags and allowActive that the parent init sets.
		controlVelocityX = false;
		controlVelocityY = false;
		allowActive = false;
	}

	@Override
	public void initPhysics(World world) {
		super.initPhysics(world);
		// Kinematic keeps the parent's box fixture but moves it by the velocity it is given,
		// without gravity.
		body.setType(BodyDef.BodyType.KinematicBody);
	}

	public void setPath(MovePath path) {
		this.path = path;
		this.path.start();
		body.setLinearVelocity(this.path.getVelocity());
	}
}
