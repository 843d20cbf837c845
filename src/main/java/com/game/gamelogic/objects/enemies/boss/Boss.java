/*
 * Shared base for level bosses: init loads the level's boss HP and behavior text from GameConfig,
 * and damage is reported to the HUD health bar. Subclasses supply appearAction and behaviorAction.
 * setIsSummon plays a stand-up animation and only then queues behaviorAction. A summoned boss
 * skips the HUD update and, on removal, leaves the camera target and respawn flag alone. Objects
 * in objectSpawns are removed on death and on removal. warningAction puts a pulsing icon in the
 * boss's parent group that removes itself after a set time.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.object.GameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.enemies.Enemy;

import app.core.GameApp;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;

import java.util.Iterator;

public abstract class Boss extends Enemy {

    /**
     * Static, so every boss instance shares it; BossFrog's cannon callback writes the drop target
     * here before passing it to warningAction.
     */
    static Vector2 spawnPos = new Vector2();
    /**
     * Behavior text for the current level; subclasses parse it as JSON weights and use default
     * weights when it is empty.
     */
    String behaviorBoss;
    int centerBoss;
    /**
     * Objects owned by this boss; removeObjectSpawns removes each one and then empties the list.
     */
    Array<GameObject> objectSpawns = new Array<GameObject>();
    boolean isSummon = false;

    /**
     * Cleared while a summon plays its stand-up animation and set again when that ends; init
     * resets it to true.
     */
    boolean active = true;

    @Override
    public void fireHurt(int damage) {
        // Calls the parent's hurt rather than this class's override, so the death cleanup in hurt
        // does not run here, and the red flash and HUD update happen whether or not this is a
        // summon.
        super.hurt(damage);
        activateEffectType(CreatureEffectType.ENEMY_RED, 1.5f);
        GameApp.getViewport().callHandler("hudPlayHandler", "updateBossHealthBar", hp, null);
    }

    @Override
    public void hurt(int damage) {
        super.hurt(damage);
        // On death, spawns, contact actions and queued actions are cleared so no attack sequence
        // keeps running; a living boss flashes red for 1.5 seconds instead.
        if (isDead()) {
            removeObjectSpawns();
            clearContactAction();
            clearActions();
        } else activateEffectType(CreatureEffectType.ENEMY_RED, 1.5f);
        // Only the main boss drives the HUD bar, so a summon's damage does not overwrite it.
        if (!isSummon)
            GameApp.getViewport().callHandler("hudPlayHandler", "updateBossHealthBar", hp, null);
    }

    @Override
    public void init(String bossName, String group, World world, MapObject mapObject, float scale) {
        behaviorBoss = GameConfig.getBossBehavior(LevelController.levelId);
        isSummon = false;
        active = true;
        clearActions();
        super.init(bossName, group, world, mapObject, scale);
        // HP is set after super.init, so the level's boss HP is the final value even if the parent
        // init also sets hp.
        hp = maxHp = GameConfig.getBossHP(LevelController.levelId);
    }

    public boolean isSummon() {
        return isSummon;
    }

    @Override
    public void removeGameObject() {
        super.removeGameObject();
        removeObjectSpawns();
        // A summon's removal does not move the camera back to the player or flag a boss respawn.
        if (!isSummon) {
            LevelController.setCameraTarget(LevelController.getPlayer());
            LevelController.setBossRespawn(true);
        }
    }

    public void removeObjectSpawns() {
        Iterator it = objectSpawns.iterator();
        while (it.hasNext()) {
            ((GameObject) it.next()).removeGameObject();
        }
        // Emptied after each object is removed, so a second call has nothing left to remove.
        objectSpawns.clear();
    }

    public void setIsSummon() {
        // Velocity is zeroed and active stays false until the stand-up callback switches to a
        // looping idle, sets active and starts the behavior loop.
        active = false;
        isSummon = true;
        velocity.setZero();
        changeAnimation("stand up", () -> {
            changeAnimation("idle", true);
            active = true;
            addAction(behaviorAction());
        });
    }

    public void setSummon(boolean isSummon) {
        this.isSummon = isSummon;
    }

    public void warningAction(Vector2 pos, float duration) {
        warningAction(pos.x, pos.y, duration);
    }

    public void warningAction(float x, float y, float duration) {
        // Inverse of the map unit scale; e.g. a unitScale of 1/32 gives 32, and the pulse below
        // then moves between 0.8 and 1 times that.
        float unitScale = 1f / GameMap.unitScale;
        Actor icon = new WarningIcon("icon_warning", unitScale, getParent());
        icon.setScale(unitScale);
        icon.setPosition(x, y, Align.center);
        DelayAction delayAction = Actions.delay(duration, Actions.removeActor());
        // pulse the icon until it is removed
        SequenceAction sequenceAction = Actions.sequence(
                Actions.scaleTo(0.8f / GameMap.unitScale, 0.8f / GameMap.unitScale, 0.4f),
                Actions.scaleTo(1f / GameMap.unitScale, 1f / GameMap.unitScale, 0.4f));
        // Running the delayed removal in parallel with the endless pulse lets the removal happen
        // even though the pulse never finishes.
        icon.addAction(Actions.sequence(Actions.parallel(delayAction, Actions.forever(sequenceAction))));
    }

    public abstract Action appearAction(int centerBoss);

    public abstract Action behaviorAction();

    /**
     * Image from the ui region set that adds itself to the given parent when built, with its
     * origin centered so scaling pulses around its middle.
     */
    static class WarningIcon extends Image {
        WarningIcon(String region, float scale, Group parent) {
            super(GameApp.getDataStore().getRegion("ui", region));
            setScale(scale);
            setOrigin(Align.center);
            parent.addActor(this);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Standard alpha blending is set before each draw, whatever blend mode the batch was
            // left in.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            super.draw(batch, parentAlpha);
        }
    }
}
