/*
 * Defines a smaller boss that enters from the right like the others and then paces endlessly
 * between the two arena edges. It pauses for 2 s before each leg and reverses its horizontal
 * velocity at each edge.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.EnemyReverseVelocityAction;
import com.game.gamelogic.objects.Player;

import app.config.LevelController;

public class BossLadyBugMini extends Boss {

	@Override
	public void hitOnHead(Player player) {
		hurt(1);
	}

	@Override
	public void init(String path, String audio, World world, MapObject mo, float groupID) {
		super.init(path, audio, world, mo, groupID);
		setTimeScale(2f);
		changeAnimation("idle", true);
		initPhysics(world);
		setSpeed(2.0f);
		velocity.setZero();
	}

	@Override
	public void initPhysics(World world) {
		createBody(1.2f, 1.2f, new Vector2(0, 0), (short) 16, (short) 119, false, false, false);
	}

	@Override
	public Action appearAction(int intoX) {
		centerBoss = intoX;
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		float itX = intoX + ww / 2;
		setPhysicsPosition(itX + 3, getPosition().y);
		// The walk animation is set here so the entry move does not play while the boss is idling.
		changeAnimation("walk", true);
		return CreatureMoveToAction.New(itX - 2);
	}

	/**
	 * Speed is set to 12 at once when the behaviour is built, not as a step of the sequence. The
	 * edges are 2 units inside the view around centerBoss; with centerBoss 100 and width 20 the
	 * legs go to 92 and then to 108.
	 */
	@Override
	public Action behaviorAction() {
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		setSpeed(12.0f);
		Action delay = Actions.delay(2.0f);
		CreatureMoveToAction toNearest = CreatureMoveToAction.New(centerBoss - 1.0f * ww / 2 + 2, "fly");
		EnemyReverseVelocityAction rev1 = EnemyReverseVelocityAction.New(true, false);
		Action delay2 = Actions.delay(2.0f);
		CreatureMoveToAction toFar = CreatureMoveToAction.New(centerBoss + 1.0f * ww / 2 - 2, "fly");
		EnemyReverseVelocityAction rev2 = EnemyReverseVelocityAction.New(true, false);
		Action seq = Actions.sequence(delay, toNearest, rev1, delay2, toFar, rev2);
		Action rp = Actions.forever(seq);
		return rp;
	}
}
