/*
 * Defines a boss that enters from the right edge of the camera view and then repeats a random pick
 * between two attack patterns forever. appearAction records the arena centre in centerBoss, and
 * the behaviour builders use it to find the left and right edges. In the fly pattern the boss
 * becomes kinematic, rises, follows the player while dropping small LadyBug enemies, and then
 * becomes dynamic again. Spawned minions are put in objectSpawns and added to the enemies layer.
 * Optional JSON in behaviorBoss sets how heavily each pattern is weighted.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToDistanceByXAction;
import com.game.gamelogic.actions.CreatureSlowDownFollowPlayerAndSpawnAction;
import com.game.gamelogic.actions.EnemyReverseVelocityAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.LadyBug;

import app.config.LevelController;

import util.WeightedAction;

public class BossLadyBug extends Boss {
	/**
	 * Builds the flying attack as one sequence: speed set to 12, a 2 s pause, a switch to a
	 * kinematic body, then the looping "fly" animation and a 6-unit upward body move. Next the
	 * slow-down phase follows the player and calls spawnChild, then after a pause the boss flies
	 * to the nearer arena edge and becomes dynamic again. The body type must go back to dynamic at
	 * the end because the other pattern and the landing rely on normal physics.
	 */
	private Action behaviorFly() {
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		Action setItem = setSpeedAction(12.0f);
		Action delay = Actions.delay(2.0f);
		ChangeBodyTypeAction chbody = ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody);
		ChangeAnimationAction ani1 = ChangeAnimationAction.New("fly", true);
		GameObjectBodyMoveByAction mby1 = GameObjectBodyMoveByAction.New(0, 6, 1);
		Runnable fun = spawnChild();
		CreatureSlowDownFollowPlayerAndSpawnAction slsp = CreatureSlowDownFollowPlayerAndSpawnAction.New(3.0f, 2, fun);
		Action delay2 = Actions.delay(2.0f);

		// The edges sit 2 units inside the camera view around centerBoss; with centerBoss 100 and
		// a viewport width of 20 they are 92 and 108.
		CreatureMoveToDistanceByXAction toNearest = CreatureMoveToDistanceByXAction
				.New(CreatureMoveToDistanceByXAction.ToDistance.Nearest, "fly",
						new float[] { centerBoss - 1.0f * ww / 2 + 2, centerBoss + 1.0f * ww / 2 - 2 });
		ChangeBodyTypeAction chbody2 = ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody);
		Action delay3 = Actions.delay(2.0f);
		Action seq = Actions.sequence(setItem, delay, chbody, ani1, mby1, slsp, delay2, toNearest, chbody2, delay3);
		return seq;
	}

	/**
	 * Builds the ground push: speed set to 12, a 2 s pause, a move to whichever edge is farther
	 * away, then a flip of the horizontal velocity so the boss faces back into the arena.
	 */
	private Action behaviorPush() {
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		Action setItem = setSpeedAction(12.0f);
		Action delay = Actions.delay(2.0f);
		CreatureMoveToDistanceByXAction toNearest = CreatureMoveToDistanceByXAction
				.New(CreatureMoveToDistanceByXAction.ToDistance.Farthest, "fly",
						new float[] { centerBoss - 1.0f * ww / 2 + 2, centerBoss + 1.0f * ww / 2 - 2 });
		EnemyReverseVelocityAction rev2 = EnemyReverseVelocityAction.New(true, false);
		Action seq = Actions.sequence(setItem, delay, toNearest, rev2);
		return seq;
	}

	/**
	 * Returns a callback and does not spawn right away, so that the follow-and-spawn action can
	 * call it each time it spawns. Each call builds a new LadyBug from a blank RectangleMapObject,
	 * places it at the boss's current physics position and registers it.
	 */
	private Runnable spawnChild() {
		Runnable fun = () -> {
			GEnemySpine obj = GEnemySpine.ladybug;
			LadyBug lady = (LadyBug) GameObject.createGameObject(obj.getGameObjectType());
			MapObject mo = new RectangleMapObject();
			mo.setName(obj.getName());
			lady.init(obj.getSpineName(), obj.getSpineSkin(), world, mo, 2f);
			lady.setPhysicsPosition(getPosition().x, getPosition().y);
			// Randomly flips the minion's starting horizontal direction, so half go left and half
			// go right.
			int r = MathUtils.randomBoolean() ? -1 : 1;
			lady.getVelocity().x *= r;

			// The identity check keeps a minion from being listed twice in objectSpawns.
			if (!objectSpawns.contains(lady, true)) {
				objectSpawns.add(lady);
			}
			LevelController.getGameMap().addActor2(GTileLayer.enemies, lady);

		};
		return fun;
	}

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

	/**
	 * Puts the boss 3 units past the right half-width and walks it to 2 units inside it; with
	 * intoX 100 and width 20, itX is 110, the boss starts at 113 and stops at 108.
	 */
	@Override
	public Action appearAction(int intoX) {
		centerBoss = intoX;
		float ww = LevelController.getGameMap().getCamera().viewportWidth;
		float itX = intoX + ww / 2;
		setPhysicsPosition(itX + 3, getPosition().y);
		return CreatureMoveToAction.New(itX - 2);
	}

	/**
	 * Pairs the push and fly patterns with weights and wraps the random choice in forever, so a
	 * new pick is made on each pass. With an empty behaviorBoss both weights are 10. Otherwise the
	 * weights come from the "Behavior_1" (push) and "Behavior_2" (fly) JSON fields.
	 */
	@Override
	public Action behaviorAction() {
		Array<WeightedAction> wa = new Array<WeightedAction>();
		if (behaviorBoss.isEmpty()) {
			WeightedAction wai = new WeightedAction(10f, behaviorPush());
			WeightedAction wai2 = new WeightedAction(10f, behaviorFly());
			wa.add(wai);
			wa.add(wai2);
		} else {
			JsonReader reader = new JsonReader();
			try {

				JsonValue root = reader.parse(behaviorBoss);
				// A missing key makes get return null and the asFloat call throw, so malformed or
				// incomplete JSON ends in the catch and falls back to equal weights of 10.
				float Behavior_1 = root.get("Behavior_1").asFloat();
				float Behavior_2 = root.get("Behavior_2").asFloat();
				WeightedAction wai = new WeightedAction(Behavior_1, behaviorPush());
				WeightedAction wai2 = new WeightedAction(Behavior_2, behaviorFly());
				wa.add(wai);
				wa.add(wai2);
			} catch (Exception ex) {
				Gdx.app.error("serialize", ex.getMessage());
				WeightedAction wai = new WeightedAction(10f, behaviorPush());
				WeightedAction wai2 = new WeightedAction(10f, behaviorFly());
				wa.add(wai);
				wa.add(wai2);
			}
		}

		Action run = IfRandomAction.New(wa);
		Action rp = Actions.forever(run);
		return rp;
	}

}
