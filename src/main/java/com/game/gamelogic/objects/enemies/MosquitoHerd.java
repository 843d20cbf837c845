/*
 * Runs a flying enemy as a small state machine driven by act and contactPlayer. From WALK it
 * starts following a player within 4 units. It gives up and flies home when the player, or its own
 * source point, is more than 4 units away. Touching the player while following locks the player in
 * place for 5 seconds, then releases them and returns home. Damage is ignored while carrying.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.CreatureFollowPlayerAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Player;

import app.config.LevelController;

/**
 * Mosquito herd:
 * - follows the player when close enough
 * - on contact while following, carries the player; after 5s it lets go and returns to its source position
 */
public class MosquitoHerd extends EnemyFly {

    private enum HerdState {
        IDLE, WALK, FOLLOW, CARRY, RETURN
    }


    /**
     * Kept so that returnBack removes only the follow action and leaves any other actions in
     * place.
     */
    private Action followAction;

    private HerdState herdState;
    /**
     * Accumulated in act and never reset, so following is blocked only during the herd's first 2
     * seconds of act time.
     */
    float delayFollow = 0f;
    float timeCarry = 0f;

    private void follow() {
        // clearActions drops any return movement still running before following starts.
        clearActions();
        herdState = HerdState.FOLLOW;
        addAction(
                followAction =
                        CreatureFollowPlayerAction.New(5f, 4f, true)
        );
    }

    private void returnBack() {
        herdState = HerdState.RETURN;
        if (followAction != null) {
            removeAction(followAction);
        }
        // Puts both move endpoints at the source height before flying home. When the move
        // finishes, WALK resumes and setPhysicsPosition aligns the body with the reached position.
        getMoveFrom().y = getSourcePos().y;
        getMoveTo().y = getSourcePos().y;
        addAction(
                Actions.sequence(
                        GameObjectMoveToAction.New(getSourcePos().x, getSourcePos().y, 2f),
                        Actions.run(
                                () -> {
                                    herdState = HerdState.WALK;
                                    setPhysicsPosition(getPosition().x, getPosition().y);
                                }
                        )
                )
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isDead()) {
            return;
        }

        // Carry time counts up in act. At 5 s the herd heads home, and the player is unlocked and
        // set back to idle.
        if (herdState == HerdState.CARRY) {
            timeCarry += delta;
            if (timeCarry >= 5f) {
                returnBack();
                LevelController.getPlayer().changeAnimation("idle", true);
                LevelController.getPlayer().setLock(false);
            }
        }

        delayFollow += delta;
        // Distance checks are skipped while either body is missing. RETURN and CARRY are not
        // handled here.
        if (delayFollow > 2f && (herdState == HerdState.IDLE || herdState == HerdState.WALK)) {
            if (getBody() == null || LevelController.getPlayer().getBody() == null) {
                return;
            }
            float distance = LevelController.getPlayer().getPosition().dst(getPosition());
            if (distance < 4f) {
                follow();
            }
        } else if (herdState == HerdState.FOLLOW) {
            if (getBody() == null || LevelController.getPlayer().getBody() == null) {
                return;
            }
            float distance = LevelController.getPlayer().getPosition().dst(getPosition());
            float dstFromSrc = getSourcePos().dst(getPosition());
            if (distance > 4f || dstFromSrc > 4f) {
                returnBack();
            }
        }

    }

    /**
     * Tells the caller whether this contact is a carry. From FOLLOW it starts one; during CARRY it
     * keeps returning true without resetting the timer; in any other state it returns false.
     */
    public boolean contactPlayer(Player player) {
        if (herdState != HerdState.FOLLOW) {
            System.out.println("mosquito idle: " + herdState);
            return herdState == HerdState.CARRY;
        }
        herdState = HerdState.CARRY;
        timeCarry = 0f;
        player.setLock(true);
        player.changeAnimation("idle_tired", true);

        return true;
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void hurt(int damage) {
        // Blocks all damage, head hits included, while the player is being carried.
        if (herdState == HerdState.CARRY) {
            return;
        }
        super.hurt(damage);
    }

    @Override
    public void init(String name, String skin, World world, MapObject mapObject, float ppm) {
        super.init(name, skin, world, mapObject, ppm);
        defaultIdle = "walk";
        changeAnimation("walk", true);
        herdState = HerdState.WALK;

    }
}
