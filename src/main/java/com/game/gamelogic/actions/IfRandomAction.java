/*
 * Picks one of several weighted actions at random the first time it acts, then delegates every
 * frame to that choice. Weights are summed on each start, and a random value in the range 0 to the
 * total picks the first entry whose running sum reaches it. setPause holds the delegate without
 * finishing it. restart and reset clear init, so the next act picks again.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;
import com.badlogic.gdx.utils.Array;
import com.game.gamelogic.objects.Creature;

import util.WeightedAction;

public class IfRandomAction extends DelegateAction {

	Array<WeightedAction> actions;
	Creature creature;
	boolean init = false;
	boolean pause = false;
	float totalRandom;

	public static IfRandomAction New(Array<WeightedAction> actions) {
		IfRandomAction a = Actions.action(IfRandomAction.class);
		a.actions = actions;
		a.totalRandom = 0;
		return a;
	}

	private void begin() {
		creature = (Creature) actor;

		totalRandom = 0;
		for (WeightedAction action : actions) {
			totalRandom += action.getWeight();
		}
		float random = MathUtils.random(totalRandom);

		{
			float i = 0;
			for (WeightedAction action : actions) {
				i += action.getWeight();
				// Example: weights 1 and 3 give a total of 4; random 2.5 skips the first (running
				// sum 1) and picks the second (running sum 4).
				if (i >= random) {//active this action
					System.out.println("random: " + random +". curr: " + i + ", total: " + totalRandom);
					Action crAction = (Action) action.getAction();
					// Restarting clears any state left from an earlier run of the same pooled
					// action.
					crAction.restart();
					setAction(crAction);
					// Applies this action's actor to the newly set delegate.
					setActor(getActor());
					return;
				}
			}
		}
	}

	@Override
	protected boolean delegate(float delta) {
		if (!init) {
			begin();
			init = true;
		}
		Action action = this.action;
		// If nothing was chosen, the action finishes at once.
		if (action == null)
			return true;
		// Returning false while paused keeps an enclosing sequence waiting.
		if (pause)
			return false;
		return action.act(delta);
	}

	public boolean isRunning() {
		return init;
	}

	@Override
	public void reset() {
		super.reset();
		init = false;
	}

	@Override
	public void restart() {
		super.restart();
		init = false;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

}
