/*
 * Cooldown and duration timer that never finishes by itself: act always returns false, so it runs
 * until it is removed. curTime counts down the cooldown. Once curTime is at or below zero, curDur
 * counts down and castSpell runs each frame until curDur drops below zero, when resetSpell reloads
 * both timers.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;

public class ChangeSpeedAction extends Action {

    float coolDown;
    float duration;
    float speedMul;
    float curTime = 0;
    float orgSpeed = 0;
    float curDur = 0;

    public static ChangeSpeedAction New(float coolDown, float duration, float speedMul, float orgSpeed) {
        var action = Actions.action(ChangeSpeedAction.class);
        action.coolDown = coolDown;
        action.duration = duration;
        action.speedMul = speedMul;
        action.orgSpeed = orgSpeed;
        return action;

    }

    GameObject enemyObject;

    @Override
    public boolean act(float delta) {

        // Both timers start at 0, so the first act already takes the reset branch. With coolDown 2
        // and duration 1 this gives two idle seconds, then about one second of castSpell calls,
        // and then the cycle repeats.
        curTime -= delta;

        if(curTime <= 0) {
            curDur -= delta;
            if(curDur < 0) {
                resetSpell();
            } else {
                castSpell();
            }
        }
        return false;
    }

    void castSpell() {
    }

    void resetSpell() {
        curTime = coolDown;
        curDur = duration;
    }

}
