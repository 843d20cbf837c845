/*
 * Defines a mushroom boss that enters from the right and then repeats a random choice between a
 * dash attack and a throw-and-jump attack. The dash walks to the far side of the arena and then
 * leaps back, showing a "fly" effect that act keeps pinned to the boss. setDead removes that
 * effect. throwBall starts a throw animation and spawns a MushRoomBall at the "H2" bone a short
 * moment later. Optional JSON in behaviorBoss sets how heavily each pattern is weighted, the same
 * way as in the other weighted bosses.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureJumpToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToOppositePosAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.weapons.MushRoomBall;

import com.esotericsoftware.spine.Bone;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;
import effects.EffectFactory;

import util.WeightedAction;

public class BossMushRoom extends Boss {

	/**
	 * The fly effect is a separate actor in the parent group, so it must be removed here or it
	 * would outlive the boss.
	 */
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
		createBody(1.35f, 1.35f, new Vector2(0, 0), (short) 16, (short) 119, false, true, false);
	}

	@Override
	public void init(String path, String audio, World world, MapObject mo, float groupID) {
		super.init(path, audio, world, mo, groupID);
		changeAnimation("idle", true);
		initPhysics(world);
		setSpeed(4.0f);
		velocity.setZero();
		controlVelocityY = false;
		setScale(0.7f);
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
	 * Holds the current fly effect; it is null whenever no effect is shown, and act and setDead
	 * test for that.
	 */
	Effect flyEff = null;

	@Override
	public void act(float delta) {
		super.act(delta);
		if (flyEff != null) {
			// keep the effect on the boss, mirrored against its facing
			float flyPadXRatio = 0.8f;
			float sca = flyPadXRatio / GameMap.unitScale;
			// The effect is mirrored against the boss: a boss with a negative X scale gets a
			// positive effect scale, and a positive one gets a negative effect scale.
			float scaX = getScaleX() < 0 ? sca : -1 * sca;
			flyEff.setScale(scaX, sca);
			flyEff.setPosition(getX(), getY());
		}
	}

	/**
	 * Weights the push and jump patterns 10 and 10 by default, or by the "Behavior_1" and
	 * "Behavior_2" JSON fields. Any parse error or missing key falls back to 10 and 10. The random
	 * pick is wrapped in forever.
	 */
	@Override
	public Action behaviorAction() {
		Array<WeightedAction> wa = new Array<WeightedAction>();
		if (behaviorBoss.isEmpty()) {
			WeightedAction wai = new WeightedAction(10f, behaviorPush());
			WeightedAction wai2 = new WeightedAction(10f, behaviorJump());
			wa.add(wai);
			wa.add(wai2);
		} else {
			JsonReader reader = new JsonReader();
			try {

				JsonValue root = reader.parse(behaviorBoss);
				float Behavior_1 = root.get("Behavior_1").asFloat();
				float Behavior_2 = root.get("Behavior_2").asFloat();
				WeightedAction wai = new WeightedAction(Behavior_1, behaviorPush());
				WeightedAction wai2 = new WeightedAction(Behavior_2, behaviorJump());
				wa.add(wai);
				wa.add(wai2);
			} catch (Exception ex) {
				Gdx.app.error("serialize", ex.getMessage());
				WeightedAction wai = new WeightedAction(10f, behaviorPush());
				WeightedAction wai2 = new WeightedAction(10f, behaviorJump());
				wa.add(wai);
				wa.add(wai2);
			}
		}

		Action run = IfRandomAction.New(wa);
		Action rp = Actions.forever(run);
		return rp;
	}

	/**
	 * Returns a step that runs inside a sequence. With true it replaces any current effect with a
	 * new "fly" effect at the boss and sizes it as act does. With false it turns looping off and
	 * drops the reference, so act stops moving it and the effect is left to end on its own.
	 */
	public Action showFlyAction(boolean fly) {
		return Actions.run(() -> {
			if (fly) {
				if (flyEff != null) {
					flyEff.remove();
				}
				flyEff = EffectFactory.get("fly").spawn(getParent(), getX(), getY());
				float flyPadXRatio = 0.8f;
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
	 * Speed is set when the pattern is built. The boss pauses 2 s, walks to the opposite edge
	 * point, then leaps across with the jump move, hides the effect, pauses 0.2 s and turns to
	 * face the player.
	 */
	private Action behaviorPush() {
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		setSpeed(4.0f);
		float pos1 = centerBoss - 1.0f * ww / 2 + 2;
		float pos2 = centerBoss + 1.0f * ww / 2 - 2;
		Action delay = Actions.delay(2.0f);
		Action runToPos = CreatureMoveToOppositePosAction.New(pos1, pos2, 4.0f, 1.1f, "walk", true);
		Action showFly = showFlyAction(true);
		Action delay2 = Actions.delay(0.2f, showFly);
		Action jumpTo = CreatureMoveToOppositePosAction.New(pos1, pos2, 10.0f, 10.0f, "jump", false);
		// Running the two in parallel shows the fly effect 0.2 s into the jump, not after the jump
		// has ended.
		Action parallel = Actions.parallel(delay2, jumpTo);
		Action hideFly = showFlyAction(false);
		Action delay3 = Actions.delay(0.2f);
		Action faceToplayer = CreatureFaceToAction.NewTargetPlayer();
		Action seq = Actions.sequence(delay, runToPos, parallel, hideFly, delay3, faceToplayer);
		return seq;
	}

	/**
	 * The boss enters ATTACK only when it is not already attacking and is neither jumping nor
	 * falling, so a mid-air throw keeps its air state. The throw animation returns to idle when it
	 * ends.
	 */
	public void throwBall(float power) {

		if (getCurState() != State.ATTACK) {
			if (getCurState() != State.JUMPING && getCurState() != State.FALLING) {
				setCurState(State.ATTACK);
			}
			changeAnimation("throw", () -> {
				idle();
			});
		}

		// The 0.1 s delay lets the throw animation move the hand first; the ball starts at the
		// "H2" bone's world position and its direction comes from the boss's X scale.
		Action run = Actions.delay(0.1f, Actions.run(() -> {
			// spawn the ball at the hand bone
			MushRoomBall ball = (MushRoomBall) GameObject.createGameObject(BillyGameObjectType.MUSHROOMBALL);
			Bone bx = getBone("H2");
			ball.init(world, getScaleX(), bx.getWorldX(), bx.getWorldY(), power);

			if (!objectSpawns.contains(ball, true)) {
				objectSpawns.add(ball);
			}

			getParent().addActor(ball);
		}));

		// The delayed spawn is queued on the enemies layer group, so it runs apart from the boss's
		// own action queue.
		GTileLayer.enemies.getGroup().addAction(run);

	}

	/**
	 * Builds an endless loop: throw, jump left, face the player, then throw and jump right, with 2
	 * s pauses between steps.
	 */
	public Action behaviorAction2() {
		ChangeAnimationAction throwAn1 = ChangeAnimationAction.New("throw", "idle", true);
		Action jumpWithBall2 = Actions.run(new Runnable() {

			@Override
			public void run() {
				throwBall(0.5f);
			}

		});
		Action jumpWithBall1 = Actions.delay(0.5f, jumpWithBall2);
		ChangeAnimationAction throwAn2 = ChangeAnimationAction.New("throw", "idle", true);
		Action jumpWithBall4 = Actions.run(new Runnable() {

			@Override
			public void run() {
				throwBall(0.5f);
			}

		});
		Action jumpWithBall3 = Actions.delay(0.5f, jumpWithBall4);
		Action delay2_1 = Actions.delay(2.0f);
		Action delay2_3 = Actions.delay(2.0f);
		Action delay2_4 = Actions.delay(2.0f);
		CreatureJumpToAction jump11 = CreatureJumpToAction.New(-15.0f, 16.0f);
		CreatureJumpToAction jump12 = CreatureJumpToAction.New(15.0f, 16.0f);
		Action delay2_2 = Actions.delay(2.0f);
		Action faceToplayer1 = CreatureFaceToAction.NewTargetPlayer();
		Action faceToplayer2 = CreatureFaceToAction.NewTargetPlayer();
		Action seq = Actions.sequence(delay2_1, throwAn1, jumpWithBall1, delay2_3, jump11, faceToplayer1, delay2_2,
				throwAn2, jumpWithBall3, delay2_4, jump12, faceToplayer2);
		Action rp = Actions.forever(seq);
		return rp;
	}

	/**
	 * One pass of the jump pattern for the weighted choice. The boss throws with power 0.45, plays
	 * the jump animation, waits 0.6 s and jumps left, then faces the player. It then repeats the
	 * same steps toward the right.
	 */
	public Action behaviorJump() {
		Action delay1 = Actions.delay(2.0f);
		ChangeAnimationAction throwAn1 = ChangeAnimationAction.New("throw", "idle", true);
		Action throwBall1 = Actions.delay(0.5f, Actions.run(() -> throwBall(0.45f)));
		Action delay2 = Actions.delay(1.4f);
		ChangeAnimationAction jumpAn1 = ChangeAnimationAction.New("jump", "idle", true);
		Action delay3 = Actions.delay(0.6f);
		CreatureJumpToAction jump1 = CreatureJumpToAction.New(-15.0f, 16.0f);
		Action faceToplayer1 = CreatureFaceToAction.NewTargetPlayer();
		Action delay4 = Actions.delay(2.0f);
		ChangeAnimationAction throwAn2 = ChangeAnimationAction.New("throw", "idle", true);
		Action throwBall2 = Actions.delay(0.5f, Actions.run(() -> throwBall(0.45f)));
		Action delay5 = Actions.delay(1.4f);
		ChangeAnimationAction jumpAn2 = ChangeAnimationAction.New("jump", "idle", true);
		Action delay6 = Actions.delay(0.6f);
		CreatureJumpToAction jump2 = CreatureJumpToAction.New(15.0f, 16.0f);
		Action faceToplayer2 = CreatureFaceToAction.NewTargetPlayer();
		Action seq = Actions.sequence(delay1, throwAn1, throwBall1, delay2, jumpAn1, delay3, jump1, faceToplayer1,
				delay4, throwAn2, throwBall2, delay5, jumpAn2, delay6, jump2, faceToplayer2);
		return seq;
	}
}
