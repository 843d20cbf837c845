/*
 * Holds the data to recreate a map object: its object type, the map object with its rectangle
 * bounds, the physics world, and the GameObject that stood there before. Everything is set once in
 * the constructor and only read through getters.
 */
package com.game.gamelogic.model;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.objects.BillyGameObjectType;

public class CheckpointObject {
	BillyGameObjectType objectType;
	MapObject mapObject;
	Rectangle bounds;
	World world;
	GameObject oldObject;

	public CheckpointObject(BillyGameObjectType objectType, MapObject mapObject, World world, GameObject oldObject) {
		this.objectType = objectType;
		this.mapObject = mapObject;
		// The map object must be a RectangleMapObject. Any other kind makes this cast throw
		// ClassCastException.
		bounds = ((RectangleMapObject) mapObject).getRectangle();
		this.world = world;
		this.oldObject = oldObject;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public MapObject getMapObject() {
		return mapObject;
	}

	public BillyGameObjectType getObjectType() {
		return objectType;
	}

	public GameObject getOldObject() {
		return oldObject;
	}

	public World getWorld() {
		return world;
	}

}
