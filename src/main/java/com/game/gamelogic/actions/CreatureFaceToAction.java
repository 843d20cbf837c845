/*
 * One-shot action that stops a Creature and turns it toward a point by the sign of its X scale.
 * The point is the given target's position when that target has a body. Otherwise it is the player
 * from LevelController when the player has one, and failing that the game map camera's position.
 * NewTargetPlayer leaves target null, so the fallback is used.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureFaceToAction extends Action {

    Creature go;

    public static CreatureFaceToAction New(GameObject target) {
        var action = Actions.action(CreatureFaceToAction.class);
        action.target = target;
        return action;
    }

    public static CreatureFaceToAction NewTargetPlayer() {
        var action = Actions.action(CreatureFaceToAction.class);
        return action;
    }

    GameObject target;

    boolean init = false;

    @Override
    public boolean act(float delta) {
        if (!init) {
            begin();
            init = true;
        }
        Vector2 targetPos = new Vector2();

        if (target == null || target.getBody() == null) {
            if (LevelController.getPlayer() == null || LevelController.getPlayer().getBody() == null) {
                var pos = LevelController.getGameMap().getCamera().position;
                targetPos.set(pos.x, pos.y);
            } else {
                targetPos.set(LevelController.getPlayer().getPosition());
            }
        } else {
            targetPos.set(target.getPosition());
        }
        // Horizontal velocity is cleared before turning. The creature ends with a negative X scale
        // when it is left of the point and a positive one otherwise; for example, scaleX 2 at x=1
        // with the point at x=4 becomes -2.
        go.getVelocity().setZero();
        float sign = Math.abs(go.getScaleX());
        if (go.getPosition().x < targetPos.x) {
            sign *= -1;
        }
        go.setScale(sign, go.getScaleY());
        return true;
    }

    protected void begin() {
        go = (Creature) getActor();
    }

    @Override
    public void reset() {
        super.reset();
        init = false;
        // Cleared so that an instance reused from the pool by NewTargetPlayer does not keep an
        // earlier target.
        target = null;
    }

    @Override
    public void restart() {
        super.restart();
        init = false;
    }
}
