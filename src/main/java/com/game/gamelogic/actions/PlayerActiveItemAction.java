/*
 * Keeps a Player item active for the action's duration: begin turns it on, end turns it off, and
 * each act writes the remaining time into the player's ActiveItemData. If beforeEndDuration is
 * set, setBeforeEndActiveItem fires once when remaining time drops to it. updateRelative does
 * nothing; timing comes from RelativeTemporalAction.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.badlogic.gdx.utils.Null;
import com.game.gamelogic.objects.Player;

public class PlayerActiveItemAction extends RelativeTemporalAction {

	float beforeEndDuration;

	int itemId;

	@Null
	private Player player;

	public static PlayerActiveItemAction active(int itemid, float duration, @Null Interpolation interpolation) {
		PlayerActiveItemAction action = Actions.action(PlayerActiveItemAction.class);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		action.itemId = itemid;
		// The remaining time never falls this low, so this overload never calls beforeEnd.
		action.beforeEndDuration = -99999;
		return action;
	}
	
	public static PlayerActiveItemAction active(int itemid, float duration, float beforeEndDur, @Null Interpolation interpolation) {
		PlayerActiveItemAction action = Actions.action(PlayerActiveItemAction.class);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		action.itemId = itemid;
		action.beforeEndDuration = beforeEndDur;
		return action;
	}

	protected void updateRelative(float percentDelta) {
	}

	@Override
	public boolean act(float delta) {
		// Taken before super.act advances time, so it is one frame behind; example: duration 5 and
		// time 4.2 give 0.8.
		float dur = getDuration() - getTime();

		// player is set in begin during the first super.act, so the first frame skips this block.
		if (player != null) {
			if (dur <= beforeEndDuration) {
				beforeEnd();
				// Dropping the threshold far below zero makes beforeEnd fire only once.
				beforeEndDuration = -9999;
			}

			Player.ActiveItemData item = player.activeItems.get(itemId);
			// The item may be missing from the player's map, in which case nothing is written.
			if (item != null)
				item.durationLeft = dur;
		}
		return super.act(delta);
	}

	void beforeEnd() {
		player.setBeforeEndActiveItem(itemId);
	}

	@Override
	protected void begin() {
		super.begin();

		player = (Player) target;
		player.setActiveItem(itemId, true, getDuration());
	}

	@Override
	protected void end() {
		super.end();
		player.setActiveItem(itemId, false, getDuration());
	}

}
