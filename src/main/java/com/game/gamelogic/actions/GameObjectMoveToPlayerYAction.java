/*
 * Slides a GameObject horizontally toward the player's current x, clamped to the visible camera
 * span, while keeping its own y. begin fixes the target once from LevelController's camera and
 * player. update interpolates linearly and sets the physics position with angle 0. end switches
 * the body to dynamic.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.core.object.GameObject;

import app.config.LevelController;

public class GameObjectMoveToPlayerYAction extends TemporalAction {
	private float startX, startY;
	private float endX, endY;
	private int alignment = Align.bottomLeft;
	private GameObject go;
	float time;
	float padding;

	@Override
	public void restart() {
		super.restart();
		time = 0;
	}

	public static GameObjectMoveToPlayerYAction New(float duration, float padding) {
		final GameObjectMoveToPlayerYAction action = Actions.action(GameObjectMoveToPlayerYAction.class);
		action.setDuration(duration);
		action.padding = padding;
		return action;
	}

	@Override
	protected void begin() {
		go = (GameObject) actor;
		startX = target.getX(alignment);
		startY = target.getY(alignment);
		// Vertical target equals the start, so only x changes.
		endY = startY;

		float camWidt = LevelController.getGameMap().getCamera().viewportWidth;
		float camX = LevelController.getGameMap().getCamera().position.x;
		// Example: camera x 10 and viewport width 8 give a visible span of 6 to 14.
		float camMin = camX - camWidt / 2;
		float camMax = camX + camWidt / 2;

		endX = LevelController.getPlayer().getX();
		// With padding 1 and that span, a player at 5 gives endX 7 and a player at 20 gives 13; if
		// padding exceeds half the width, the first branch wins.
		if (endX < camMin + padding) {
			endX = camMin + padding;
		} else if (endX > camMax - padding) {
			endX = camMax - padding;
		}

	}

	@Override
	protected void end() {
		super.end();
		// The body becomes dynamic at the end whatever type it had before.
		go.getBody().setType(BodyDef.BodyType.DynamicBody);
	}

	@Override
	protected void update(float percent) {
		float x, y;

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

		// Passing angle 0 resets the body's rotation on every frame.
		go.setPhysicsPosition(x, y, 0);

	}
}
