/*
 * Moves a GameObject to an absolute point by linear interpolation from its bottom-left position at
 * start to (endX, endY). Each frame the position goes through setPhysicsPosition, so the body
 * follows. For an Enemy, begin also sets the sign of the horizontal scale from the travel
 * direction.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.Enemy;

public class GameObjectMoveToAction extends TemporalAction {
	private float startX, startY;
	private float endX, endY;
	private int alignment = Align.bottomLeft;
	private GameObject go;
	float time;

	@Override
	public void restart() {
		super.restart();
		time = 0;
	}

	public static GameObjectMoveToAction New(float x, float y, float duration) {
		final GameObjectMoveToAction action = Actions.action(GameObjectMoveToAction.class);
		action.endX = x;
		action.endY = y;
		action.setDuration(duration);
		return action;
	}

	public static GameObjectMoveToAction New(float x, float y, float duration, Interpolation interpolation) {
		final GameObjectMoveToAction action = Actions.action(GameObjectMoveToAction.class);
		action.endX = x;
		action.endY = y;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void begin() {
		go = (GameObject) actor;
		// The start point is read at bottom-left alignment, so endX/endY are taken as the
		// bottom-left corner.
		startX = target.getX(alignment);
		startY = target.getY(alignment);
		if (actor instanceof Enemy) {
			float scalex = Math.abs(go.getScaleX());
			int fip = ((Enemy) go).isFlipX() ? -1 : 1;
			// Example: scale 2, not flipped, startX 10 > endX 5 gives 2; moving right gives -2;
			// isFlipX true swaps both signs.
			scalex = (startX > endX ? scalex : -scalex) * fip;
			go.setScale(scalex, go.getScaleY());
		}
	}

	@Override
	protected void update(float percent) {
		float x, y;

		// Exact 0 and 1 return the stored endpoints, so the last frame lands on endX without float
		// rounding.
		if (percent == 0)
			x = startX;
		else if (percent == 1)
			x = endX;
		else
			x = startX + (endX - startX) * percent;

		if (percent == 0)
			y = startY;
		else if (percent == 1)
			y = endY;
		else
			y = startY + (endY - startY) * percent;

		// The body's current angle is kept, so only position changes.
		go.setPhysicsPosition(x, y, go.getBody().getAngle());

	}
}
