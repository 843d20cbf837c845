/*
 * Defines a smaller mushroom boss that enters from the right and then repeats only the dash attack
 * forever. During each leap it shows a "fly" effect, which act keeps on the boss and mirrors
 * against its facing. The effect is removed when the boss is freed or marked dead, so it never
 * stays behind in the parent group.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToOppositePosAction;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;
import effects.EffectFactory;

public class BossMushRoomMini extends Boss {

	/**
	 * free also clears the effect field, so a pooled or reused instance starts with no effect.
	 */
	@Override
	public void free() {
		super.free();
		if(flyEff!=null) {
			flyEff.remove();
		}
		flyEff=null;
	}

	@Override
	public void setDead(boolean dead) {
		super.setDead(dead);
		if (flyEff != null) {
			flyEff.remove();
			flyEff = null;
		}
	}

	@Override
	public void hitOnHead(Player player) {
		hurt(1);
	}

	@Override
	public void initPhysics(World world) {
		createBody(1.3f, 1.3f, new Vector2(0, 0), (short) 16, (short) 119, false, false, false);
	}

	@Override
	public void init(String path, String audio, World world, MapObject mo, float groupID) {
		super.init(path, audio, world, mo, groupID);
		setScale(0.7f);
		changeAnimation("idle", true);
		initPhysics(world);
		setTimeScale(1.0f);
		setSpeed(4.0f);
		velocity.setZero();
	}

	@Override
	public Action appearAction(int intoX) {
		centerBoss = intoX;
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		float itX = intoX + ww / 2;
		setPhysicsPosition(itX + 3, getPosition().y);
		return CreatureMoveToAction.New(itX - 2);
	}

	/**
	 * Stays null whenever no fly effect is shown, and each method that uses it tests for that.
	 */
	Effect flyEff = null;

	@Override
	public void act(float delta) {
		super.act(delta);
		if (flyEff != null) {
			// keep the effect on the boss, mirrored against its facing
			float flyPadXRatio = 0.7f;
			float sca = flyPadXRatio / GameMap.unitScale;
			float scaX = getScaleX() < 0 ? sca : -1 * sca;
			flyEff.setScale(scaX, sca);
			flyEff.setPosition(getX(), getY());
		}
	}

	/**
	 * The same dash sequence is reused on every pass of the forever loop.
	 */
	@Override
	public Action behaviorAction() {
		return Actions.forever(behaviorPush());
	}
	/**
	 * Works like the large boss's version but scales the effect from 0.7, matching this boss's
	 * smaller size.
	 */
	public Action showFlyAction(boolean fly) {
		return Actions.run(() -> {
			if (fly) {
				if (flyEff!= null) {
					flyEff.remove();
				}
				flyEff = EffectFactory.get("fly").spawn(getParent(), getX(), getY());
				float flyPadXRatio = 0.7f;
				float sca = flyPadXRatio / GameMap.unitScale;
				float scaX = getScaleX() < 0 ? sca : -1 * sca;
				flyEff.setScale(scaX, sca);

			} else {
				if (flyEff != null) {
					flyEff.setLoop(false);
					flyEff = null;
				}
			}
		});
	}
	/**
	 * The edge points are 2 units inside the view around centerBoss; with centerBoss 100 and width
	 * 20, pos1 is 92 and pos2 is 108. The boss walks to the opposite point, leaps back with the
	 * fly effect shown 0.2 s in, hides the effect and turns to face the player.
	 */
	public Action behaviorPush() {
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		setSpeed(4.0f);
		float pos1 = centerBoss - 1.0f * ww / 2 + 2;
		float pos2 = centerBoss + 1.0f * ww / 2 - 2;
		Action delay = Actions.delay(2.0f);
		Action runToPos = CreatureMoveToOppositePosAction.New(pos1, pos2, 4.0f, 1.1f, "walk", true);
		Action showFly = showFlyAction(true);
		Action delay2 = Actions.delay(0.2f, showFly);
		Action jumpTo = CreatureMoveToOppositePosAction.New(pos1, pos2, 10.0f, 10.0f, "jump", false);
		Action parallel = Actions.parallel(delay2, jumpTo);
		Action hideFly = showFlyAction(false);
		Action delay3 = Actions.delay(0.2f);
		Action faceToplayer = CreatureFaceToAction.NewTargetPlayer();
		Action seq = Actions.sequence(delay, runToPos, parallel, hideFly, delay3, faceToplayer);
		return seq;
	}
}
