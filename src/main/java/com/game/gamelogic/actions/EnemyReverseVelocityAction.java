/*
 * Reverses an Enemy's velocity in one frame: the first act casts the actor to Enemy, calls
 * reverseVelocity with the stored axes and returns true, so the action ends at once.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.enemies.Enemy;

/**
 * Reverses the enemy's velocity on the chosen axes once and finishes at once. The actor must be an
 * Enemy.
 */
public class EnemyReverseVelocityAction extends Action {

    boolean x, y;

    /**
     * Taken from the Actions pool, so x and y must be set on every call.
     */
    public static EnemyReverseVelocityAction New(boolean x, boolean y) {
        var action = Actions.action(EnemyReverseVelocityAction.class);
        action.x = x;
        action.y = y;
        return action;
    }

    Enemy enemy;

    /**
     * Clearing this in reset and restart makes a reused action cast its current actor again.
     */
    boolean init = false;

    private void begin() {
        enemy = (Enemy) actor;
    }

    @Override
    public boolean act(float delta) {
        if (!init) {
            begin();
            init = true;
        }
        enemy.reverseVelocity(x, y);
        return true;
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
}
