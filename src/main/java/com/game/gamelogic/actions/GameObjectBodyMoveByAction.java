/*
 * Moves a GameObject's physics body by a fixed offset over a duration. While moving, the body is
 * switched to kinematic, and its saved type is restored at the end. RelativeTemporalAction hands
 * updateRelative each frame's change in interpolated percent, which is added onto curPosition
 * before the body is teleported there with its current angle.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.core.object.GameObject;

public class GameObjectBodyMoveByAction extends RelativeTemporalAction {
	private float amountX;
	private float amountY;
	Vector2 curPosition;
	GameObject gameObject;
	BodyDef.BodyType curType;

	public static GameObjectBodyMoveByAction New(float amountX, float amountY, float duration) {
		return New(amountX, amountY, duration, null);
	}

	public static GameObjectBodyMoveByAction New(float amountX, float amountY, float duration, Interpolation interpolation) {
		GameObjectBodyMoveByAction action = Actions.action(GameObjectBodyMoveByAction.class);
		action.amountX = amountX;
		action.amountY = amountY;
		action.setInterpolation(interpolation);
		action.setDuration(duration);
		return action;
	}

	protected void begin() {
		super.begin();
		gameObject = (GameObject) actor;
		// add() in updateRelative changes this vector in place, so it carries the running target
		// position from frame to frame.
		curPosition = gameObject.getPosition();
		curType = gameObject.getBody().getType();
		// Kinematic bodies ignore gravity and forces, so the solver does not pull the body away
		// between setTransform calls.
		gameObject.getBody().setType(BodyDef.BodyType.KinematicBody);
	}

	protected void end() {
		super.end();
		// Puts back the body type saved in begin.
		gameObject.getBody().setType(curType);
	}

	protected void updateRelative(float percentDelta) {
		// Example: amountX 4 and a percent step of 0.25 give transX 1; the steps add up to exactly
		// amountX by the end.
		float transX = percentDelta * amountX;
		float transY = percentDelta * amountY;
		gameObject.getBody().setTransform(curPosition.add(transX, transY), gameObject.getBody().getAngle());
	}
}
