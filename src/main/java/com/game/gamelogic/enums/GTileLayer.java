/*
 * Names the tile-map layers and fixes how each one takes touch input. Layers set to disabled
 * ignore touches, while childrenOnly layers pass hits on to their children. Each constant holds a
 * LayerGroup that stays null until init is called. init stores the group, names it and applies the
 * touch setting. After that, getGroup and getLayer return the group.
 */
package com.game.gamelogic.enums;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import scene.LayerGroup;

public enum GTileLayer {

	// listener disabled
	graphics("Graphics", Touchable.disabled),
	background("BackGround", Touchable.disabled),
	behind("BehindObject", Touchable.disabled),
	ground("Ground", Touchable.disabled),

	// listener with children only
	player("Player", Touchable.childrenOnly),
	enemies("Enemies", Touchable.childrenOnly),
	spawn("Spawn", Touchable.childrenOnly),

	// listener disabled
	checkpoint("Checkpoint", Touchable.disabled),
	brick("Brick", Touchable.disabled),
	brickitem("BrickItem", Touchable.disabled),
	cloud("Cloud", Touchable.disabled),
	;

	/**
	 * Held on the enum constant, so one group per layer is shared across the whole application. A
	 * later init call replaces it.
	 */
	private LayerGroup group;
	private String name;
	private Touchable touchable;

	private GTileLayer(String name, Touchable touchable) {
		this.name = name;
		this.touchable = touchable;
	}

	/**
	 * Matches the layer's map name, such as "BackGround", not the constant name. Returns null when
	 * no layer matches, and also when the matching layer has not had init called yet.
	 */
	public static LayerGroup getLayer(String layerName) {
		for (GTileLayer t : values()) {
			if (t.name.equals(layerName))
				return t.group;
		}

		return null;
	}

	public LayerGroup getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

	public Touchable getTouchable() {
		return touchable;
	}

	/**
	 * Must run before getGroup or getLayer can return this layer's group.
	 */
	public void init(LayerGroup group) {
		this.group = group;
		group.setName(name);
		group.setTouchable(touchable);
	}
}
