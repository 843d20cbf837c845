/*
 * Drives the pharaoh boss through libGDX scene2d actions. behaviorAction reads three weights from
 * the behaviorBoss JSON, falling back to 30/30/20, and repeats a weighted pick among three attack
 * sequences: a volley of three wind projectiles, a summon of three mummies, and a summon of one
 * mini boss. Each sequence fades the boss to a harmless, translucent state, trails the player,
 * attacks, then fades back and plays a tired pose. Everything it spawns goes into objectSpawns
 * before joining the scene. Damage from hurt or fireHurt grants 1.5 s of harmlessness and pushes
 * the new hp to the HUD boss bar.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.core.action.exAction.GSimpleAction;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureActiveEffectAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureFollowPlayerAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Mummy;
import com.game.gamelogic.objects.weapons.WindPharaon;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import effects.Effect;

import util.WeightedAction;

public class BossPharaon extends Boss {

    /**
     * Set by spawnMiniBoss and polled by that sequence's wait step; it is null until the first
     * mini boss is summoned.
     */
    Boss miniBoss = null;

    Effect effShield;

    /**
     * Removes the first running CreatureActiveEffectAction, if any, before forcing HARMLESS, the
     * same pattern invisible uses, then tints the boss gold at alpha 0.2.
     */
    private Action activateShield() {
        return Actions.run(() -> {
            System.out.println("activate shield");
            Array<Action> actions = getActions();
            for (Action action : actions) {
                if (action instanceof CreatureActiveEffectAction) {
                    removeAction(action);
                    break;
                }
            }
            setEffectType(CreatureEffectType.HARMLESS);
            Color white = Color.GOLD;
            white.a = 0.2f;
            setColor(white);
        });
    }

    /**
     * Undoes activateShield: the effect type goes back to NONE and the tint to opaque white.
     */
    private Action deactivateShield() {
        return Actions.run(() -> {
                System.out.println("deactivate shield");
                setEffectType(CreatureEffectType.NONE);
                setColor(Color.WHITE);
            }
        );
    }

    /**
     * Wind attack: hide, trail the player at distance 3, then fire small, medium and large wind in
     * turn, each waiting on its own delays. It ends 1 s later by fading back in and resting 1.3 s
     * on "tired" before "idle".
     */
    private Action fireAction() {
        return Actions.sequence(
            invisible(true),
            followPlayer(3),
            fireWind(),fireMedWind(), fireBigWind(),
            Actions.delay(1),
            invisible(false),
            ChangeAnimationAction.New("tired", true),
            Actions.delay(1.3f),
            ChangeAnimationAction.New("idle", true)
        );
    }

    /**
     * Each sequence step starts only when the previous one reports done. So the boss waits 1 s,
     * switches to "fly" at speed 2.5, and stays in the follow step until
     * CreatureFollowPlayerAction finishes for the given distance.
     */
    private Action followPlayer(float dis) {
        return Actions.sequence(
            Actions.delay(1),
            ChangeAnimationAction.New("fly", true),
            setSpeedAction(2.5f),
            CreatureFollowPlayerAction.New(dis, 0.1f)
        );
    }

    /**
     * The colour is copied once per call and captured by the fade, so the fade never writes into
     * Color.WHITE itself. The effect type switches at once, before the 0.5 s fade starts.
     */
    private Action invisible(boolean invi) {
        Color c = Color.WHITE.cpy();
        return Actions.sequence(
        Actions.run(() -> {
            System.out.println("invisible " + invi);
            Array<Action> actions = getActions();
            for (Action action : actions) {
                if (action instanceof CreatureActiveEffectAction) {
                    removeAction(action);
                    break;
                }
            }
            setEffectType(invi ? CreatureEffectType.HARMLESS : CreatureEffectType.NONE);
        }),
            new TemporalAction(0.5f) {
                @Override
                protected void update(float percent) {
                    // Alpha moves over a span of 0.8: hiding goes 1.0 to 0.2 and reappearing goes
                    // 0.2 to 1.0. At percent 0.5 both give 0.6.
                    float v = percent * 0.8f;
                    c.a = invi ? 1-v : 0.2f+v;
                    setColor(c);
                }
            }
        );
    }

    /**
     * Summon animation in parallel with a timed spawn. After 0.3 s it schedules amount mummies,
     * spaced so the last one starts at 1.5 s minus one step. The sequence itself only adds a fixed
     * 1 s after scheduling.
     */
    private Action spawnChild(int amount) {
        return Actions.parallel(
                ChangeAnimationAction.New("summon", "idle", false),
                Actions.sequence(
                Actions.delay(0.3f),
                Actions.run( () -> {
                    float startX = getX() + MathUtils.random(-2f, 1f);
                    float y = getY() - getHeight() / GameMap.unitScale / 2;
                    // spawnPos is shared state. The delayed spawns read it when they fire, not
                    // when they are scheduled, so anything that rewrites it before then moves the
                    // pending mummies.
                    spawnPos.set(startX, y);
                    // Example: amount 3 gives 0.5 s steps, so mummies appear at 0, 0.5 and 1.0 s
                    // at x offsets 0, 0.7 and 1.4 from spawnPos.x.
                    float delay = 1.5f / amount;
                    for (int i = 0; i < amount; i++) {
                        // The lambda needs an effectively final copy of the loop index.
                        int finalI = i;
                        // Added to the boss's own action list, so these spawns run alongside the
                        // surrounding sequence rather than holding it up.
                        addAction(
                                Actions.delay( i * delay,
                                        Actions.run( () -> {
                                            startSpawn(spawnPos.x + finalI * 0.7f, spawnPos.y);
                                        })) );
                    }
                }),
                Actions.delay(1)
                )
        );
    }

    /**
     * Summons one mini boss with 3 hp near the boss, then blocks the sequence until it is dead.
     */
    private Action spawnMiniBoss() {
        return Actions.parallel(
                ChangeAnimationAction.New("summon", "idle", false),
                Actions.sequence(
                Actions.delay(0.3f),
                Actions.run( () -> {
                    float startX = getX() + MathUtils.random(-2f, 1f);
                    float y = getY() - getHeight() / GameMap.unitScale / 2;
                    spawnPos.set(startX, y);
                    GEnemySpine me = GEnemySpine.bosspharaonmini;
                    // The object comes from the enemy-type factory and is cast to Boss so init,
                    // setIsSummon and setHp can be called.
                    miniBoss = (Boss) GameObject.createGameObject(me.getGameObjectType());
                    MapObject info = new RectangleMapObject();
                    info.setName(me.getName());
                    float customSize = 2f;
                    miniBoss.init(me.getSpineName(), me.getSpineSkin(), world, info, customSize);
                    miniBoss.setPhysicsPosition(startX, y);
                    // Identity check (true means compare by reference) keeps the same instance
                    // from being registered twice in objectSpawns.
                    if (!objectSpawns.contains(miniBoss, true)) {
                        objectSpawns.add(miniBoss);
                    }
                    miniBoss.setIsSummon();
                    miniBoss.setHp(3);
                    LevelController.getGameMap().addActor2(GTileLayer.enemies, miniBoss);
                }),
                // waits until the summoned mini boss is gone
                GSimpleAction.simpleAction((delta, o) -> miniBoss == null || miniBoss.isDead() ),
                Actions.delay(1)
                )
        );
    }

    /**
     * Builds one mummy at the given point: init first, then summon flag and position, then
     * tracking in objectSpawns and adding to the enemies layer.
     */
    private void startSpawn(float posX, float posY) {

        GEnemySpine enemySpine = GEnemySpine.mummy;
        Mummy mummy = (Mummy) GameObject.createGameObject(enemySpine.getGameObjectType());
        MapObject properties = new RectangleMapObject();
        properties.setName(enemySpine.getName());

        mummy.init(enemySpine.getSpineName(), enemySpine.getSpineSkin(), world, properties, 2f);
        mummy.setIsSummon();
        mummy.setPhysicsPosition(posX, posY);
        if (!objectSpawns.contains(mummy, true)) {
            objectSpawns.add(mummy);
        }

        LevelController.getGameMap().addActor2(GTileLayer.enemies, mummy);
    }

    /**
     * Like fireAction, but it trails at distance 2, summons three mummies, and waits 2 s before
     * fading back in.
     */
    private Action summonAction() {
        return Actions.sequence(
            invisible(true),
            followPlayer(2f),
            spawnChild(3),
            Actions.delay(2),
            invisible(false),
            ChangeAnimationAction.New("tired", true),
            Actions.delay(1.3f),
            ChangeAnimationAction.New("idle", true)
        );
    }

    /**
     * Like summonAction, but the spawn step waits for the mini boss to die, so this sequence can
     * last indefinitely.
     */
    private Action summonMiniBossAction() {
        return Actions.sequence(
            invisible(true),
            followPlayer(2f),
            spawnMiniBoss(),
            Actions.delay(1),
            invisible(false),
            ChangeAnimationAction.New("tired", true),
            Actions.delay(1.3f),
            ChangeAnimationAction.New("idle", true)
        );
    }

    @Override
    public void init(String name, String skinName, World world, MapObject p, float customSize) {
        // The base init runs first; the rest then resets animation, physics body, speed and
        // velocity for this boss.
        super.init(name, skinName, world, p, customSize);
        changeAnimation("idle", true);
        initPhysics(world);
        setSpeed(4f);
        velocity.setZero();
        controlVelocityY = false;

        if (effShield != null) {
            effShield.free();
        }
    }

    @Override
    public void initPhysics(World world) {
        // A 2.3 by 2.3 body shifted 0.1 down, with the same numeric flags the mini boss passes.
        createBody(2.3f, 2.3f, new Vector2(0, -0.1f), (short) 16, (short) 119, false, true, false);
    }

    @Override
    public void hitOnHead(Player p) {
        System.out.println("hurt eff: " + getEffectType());

        hurt(1);

    }

    @Override
    public void hurt(int hp) {
        super.hurt(hp);
        activateEffectType(CreatureEffectType.HARMLESS, 1.5f);
        // Sends the hp left after super.hurt to the HUD boss health bar.
        GameApp.getViewport().callHandler("hudPlayHandler", "updateBossHealthBar", this.hp, null);
    }

    @Override
    public void setEffectType(CreatureEffectType effectType) {
        super.setEffectType(effectType);
    }

    /**
     * Weights are Behavior_1 for wind, Behavior_2 for mummies and Behavior_3 for the mini boss.
     * With defaults 30/30/20 the mini boss summon has a quarter of the total weight. The list goes
     * to IfRandomAction inside Actions.forever, so a new pick follows each finished attack.
     */
    @Override
    public Action behaviorAction() {
        Float weightFire = 30f;
        Float weightSummon = 30f;
        Float weightSummonMini = 20f;
        Array<WeightedAction> wActions = new Array<>();
        // An empty behaviour string skips parsing and uses the defaults.
        if (behaviorBoss.isEmpty()) {
            wActions.add(new WeightedAction(weightFire, fireAction()));
            wActions.add(new WeightedAction(weightSummon, summonAction()));
            wActions.add(new WeightedAction(weightSummonMini, summonMiniBossAction()));
        } else {
            try {
                String json = behaviorBoss;
                JsonValue b = new JsonReader().parse(json);
                weightFire = b.get("Behavior_1").asFloat();
                weightSummon = b.get("Behavior_2").asFloat();
                weightSummonMini = b.get("Behavior_3").asFloat();

                wActions.add(new WeightedAction(weightFire, fireAction()));
                wActions.add(new WeightedAction(weightSummon, summonAction()));
                wActions.add(new WeightedAction(weightSummonMini, summonMiniBossAction()));

                // Returns here on a good parse so the fallback below is not reached.
                return Actions.forever(IfRandomAction.New(wActions));


            } catch (Exception e) {
                // Any parse failure or missing key lands here. No entries were added yet, because
                // the adds come after all three reads, so the defaults are not doubled.
                Gdx.app.error("serialize", e.getMessage());
                wActions.add(new WeightedAction(30f, fireAction()));
                wActions.add(new WeightedAction(30f, summonAction()));
                wActions.add(new WeightedAction(20f, summonMiniBossAction()));
            }
        }

        return Actions.forever(
            IfRandomAction.New(wActions)
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public Action appearAction(int centerBoss) {
        // Example: centerBoss 100 and viewport width 16 give targetX 108. The boss is placed at
        // 111, then moves to 106.
        this.centerBoss = centerBoss;

        float targetX = centerBoss + LevelController.getGameMap().getCamera().viewportWidth / 2;

        setPhysicsPosition(targetX + 3, getPosition().y);

        return CreatureMoveToAction.New(targetX - 2f);
    }

    /**
     * Largest wind: 2 s wait, face the player, shoot animation, then 0.5 s before spawning. It is
     * size 1.7 at y minus 0.51, with speed 3.
     */
    public Action fireBigWind() {
        return Actions.sequence(
            Actions.delay(2),
            CreatureFaceToAction.NewTargetPlayer(),
            ChangeAnimationAction.New("shoot", "idle", true),
            Actions.delay(.5f),
                Actions.run(() -> {
                    WindPharaon obj = (WindPharaon) GameObject.createGameObject(BillyGameObjectType.WINDPHARAON);
                    float scaleX = getScaleX();
                    // Offsets the spawn 1 unit ahead of the boss: +1 when scaleX is negative, -1
                    // otherwise. The same scaleX is passed to the projectile.
                    float offX = scaleX < 0 ? 1 : -1f;
                    obj.init(world, getScaleX(), getX() + offX, getY()-0.51f, 1.7f);
                    obj.setSpeed(3f);
                    if (!objectSpawns.contains(obj, true)) {
                        objectSpawns.add(obj);
                    }
                    getParent().addActor(obj);
                }
            )
        );
    }

    /**
     * Same follow-up as hurt: 1.5 s harmless and a HUD bar update.
     */
    @Override
    public void fireHurt(int hp) {
        super.fireHurt(hp);
        activateEffectType(CreatureEffectType.HARMLESS, 1.5f);
        GameApp.getViewport().callHandler("hudPlayHandler", "updateBossHealthBar", this.hp, null);
    }

    /**
     * Medium wind: 1 s wait, size 1.2 at y minus 1.2, speed 3.5.
     */
    public Action fireMedWind() {
        return Actions.sequence(
            Actions.delay(1),
            CreatureFaceToAction.NewTargetPlayer(),
            ChangeAnimationAction.New("shoot", "idle", true),
            Actions.delay(.5f),
                Actions.run(() -> {
                    float scaleX = getScaleX();
                    float offX = scaleX < 0 ? 1 : -1f;
                    WindPharaon obj = (WindPharaon) GameObject.createGameObject(BillyGameObjectType.WINDPHARAON);
                    obj.init(world, getScaleX(), getX() + offX , getY()-1.2f, 1.2f);
                    obj.setSpeed(3.5f);
                    if (!objectSpawns.contains(obj, true)) {
                        objectSpawns.add(obj);
                    }
                    getParent().addActor(obj);
                }
            )
        );
    }

    /**
     * Smallest and fastest wind: 0.5 s wait, size 0.7 at y minus 1.8, speed 4.
     */
    public Action fireWind() {
        return Actions.sequence(
            Actions.delay(.5f),
            CreatureFaceToAction.NewTargetPlayer(),
            ChangeAnimationAction.New("shoot", "idle", true),
            Actions.delay(.5f),
            Actions.run(() -> {
                float scaleX = getScaleX();
                float offX = scaleX < 0 ? 1 : -1f;
                WindPharaon obj = (WindPharaon) GameObject.createGameObject(BillyGameObjectType.WINDPHARAON);
                obj.init(world, getScaleX(), getX() + offX , getY()-1.8f, 0.7f);
                obj.setSpeed(4f);
                if (!objectSpawns.contains(obj, true)) {
                    objectSpawns.add(obj);
                }
                getParent().addActor(obj);
            })
        );
    }

}
