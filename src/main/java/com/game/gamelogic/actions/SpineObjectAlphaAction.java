/*
 * Fades a SpineGameObject's skeleton alpha from its value at start to a target over the duration.
 * begin takes the skeleton's Color object unless one was given, and update writes alpha straight
 * into it. reset clears color, so a pooled action picks up the next actor's color.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Null;
import com.core.object.SpineGameObject;

public class SpineObjectAlphaAction extends TemporalAction {
	private float start, end;
	@Null
	private Color color;

	SpineGameObject sObject;
	
	public static SpineObjectAlphaAction New(float a) {
		// Duration 0 makes the first act reach percent 1, so the alpha is set at once.
		return New(a, 0, null);
	}

	public static SpineObjectAlphaAction New(float a, float duration) {
		return New(a, duration, null);
	}

	public static SpineObjectAlphaAction New(float a, float duration, Interpolation interpolation) {
		SpineObjectAlphaAction action = Actions.action(SpineObjectAlphaAction.class);
		action.setAlpha(a);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	protected void begin () {
		sObject = (SpineGameObject) actor;
		if (color == null) color = sObject.getSkeleton().getColor();
		// The start is read when the action begins, not when it is created.
		start = color.a;
	}

	protected void update (float percent) {
		if (percent == 0)
			color.a = start;
		else if (percent == 1)
			color.a = end;
		else
			color.a = start + (end - start) * percent;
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
