/*
 * Fades a GameObject's color alpha from its value at start to a target over the duration. begin
 * takes the object's color unless one was given. update sets alpha on it and writes it back with
 * setColor each frame. reset clears color so a pooled action picks up the next actor's color.
 * New(a) with duration 0 applies the target at once.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Null;
import com.core.object.GameObject;

public class SpriteObjectAlphaAction extends TemporalAction {
	private float start, end;
	@Null
	private Color color;

	GameObject sObject;
	
	public static SpriteObjectAlphaAction New(float a) {
		return New(a, 0, null);
	}

	public static SpriteObjectAlphaAction New(float a, float duration) {
		return New(a, duration, null);
	}

	public static SpriteObjectAlphaAction New(float a, float duration, Interpolation interpolation) {
		SpriteObjectAlphaAction action = Actions.action(SpriteObjectAlphaAction.class);
		action.setAlpha(a);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	protected void begin () {
		sObject = (GameObject) actor;
		if (color == null) color = sObject.getColor();
		// The start is read when the action begins, so a fade started mid-way continues from the
		// current alpha.
		start = color.a;
	}

	protected void update (float percent) {
		if (percent == 0)
			color.a = start;
		else if (percent == 1)
			color.a = end;
		else
			color.a = start + (end - start) * percent;
		
		// Writing the color back each frame makes the object apply the new alpha.
		sObject.setColor(color);
	}

	public float getAlpha () {
		return end;
	}

	public void setAlpha (float a) {
		this.end = a;
	}

	public void setColor (@Null Color color) {
		this.color = color;
	}

	@Null
	public Color getColor () {
		return color;
	}

	public void reset () {
		super.reset();
		color = null;
	}
}
