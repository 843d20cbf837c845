/*
 * Moves an Enemy a relative distance along X. begin fixes xTo as the start X plus amountX and
 * turns the enemy by X scale. Each act sets horizontal velocity to plus or minus speed in
 * amountX's direction until it is within 0.15 of xTo, then stops it and places the body exactly on
 * xTo, keeping its angle.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.enemies.Enemy;

public class CreatureMoveByAction extends Action {

    private float xTo;
    private float amountX;

    public static CreatureMoveByAction New(float amountX) {
        var action = Actions.action(CreatureMoveByAction.class);
        action.amountX = amountX;
        action.time = 0;
        return action;
    }

    Vector2 enemyPos;
    Creature creature;
    float time;

    @Override
    public boolean act(float delta) {
        if (time == 0) {
            begin();
        }
        time += delta;
        if (Math.abs(enemyPos.x - xTo) < .15f) {
            creature.moveStop();
            // Placing the body on xTo removes the leftover of up to 0.15 units.
            creature.getBody().setTransform(xTo,enemyPos.y, creature.getBody().getAngle());
            return true;
        }
        // Reapplied every frame, so anything that changes this velocity in between is overridden.
        creature.getVelocity().x =  (amountX > 0 ? creature.getSpeed() : -creature.getSpeed());

        return false;
    }

    protected void begin() {
                // Cast to Enemy, so the actor must be an Enemy. Example: a start x of 3 with
                // amountX -2 gives xTo 1 and leftward motion.
                enemyPos = (creature = (Enemy) actor).getPosition();
        xTo = enemyPos.x + amountX;
        float sign = Math.abs(creature.getScaleX());
        var flipSign = creature.isFlipX() ? -1 : 1;
        if (amountX < 0) {
            sign *= flipSign;
        } else {
            sign *= -flipSign;
        }
        creature.setScale(sign, creature.getScaleY());
    }
}
