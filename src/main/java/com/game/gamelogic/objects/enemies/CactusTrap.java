/*
 * Stationary trap that arms once the living player comes within 2 units: it plays an alert,
 * flashes red and shakes for 2 seconds, then explodes. The explosion plays a sound, briefly shows
 * a translucent red circle of the blast radius and spawns an effect. It hurts the player by 1 if
 * they are still closer than epxlodeRange, then removes the trap. Stepping on it hurts the player
 * rather than the trap.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.core.action.exAction.GShakeAction;
import com.core.exSprite.ShapeGroup;
import com.game.Logger;
import com.game.gamelogic.actions.CreatureActiveEffectAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.GameObjectMaskBit;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import app.util.SoundPlayer;

import effects.EffectFactory;

public class CactusTrap extends Enemy {
    /**
     * Built once in the first init and reused; each explosion adds it to the parent for 0.3
     * seconds.
     */
    ShapeGroup explodeShape = null;
    /**
     * Blast radius in world units, used both for the damage check and for the drawn circle.
     */
    float epxlodeRange = 2;
    Sound lastAlertSound;
    /**
     * Set by activeBomb and cleared in init, so the countdown starts once per life.
     */
    boolean isActive = false;

    private void activeBomb() {
        lastAlertSound = SoundPlayer.play("alert.mp3");
        isActive = true;
        // The red flash and the shake both last 2 seconds in parallel, and only then does the
        // explosion run. The red effect is added with addAction, so isEnemyRed finds it by
        // scanning actions.
        addAction(Actions.sequence(
            Actions.parallel(CreatureActiveEffectAction.active(CreatureEffectType.ENEMY_RED, 2, Interpolation.pow2In),
                GShakeAction.shakeAction(2f, 0.03f, Interpolation.swing)),
            Actions.run(() -> {
                try {
                    lastAlertSound.stop();
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }

                explode();
            })
        ));
    }

    private void explode() {
        SoundPlayer.play("boom_s.mp3");
        showExplodeRange();
        EffectFactory.get("bomb_explode").spawn(getParent(), getX(), getY())
            .setScale(1 / GameMap.unitScale);
        // The comparison is strict: a player exactly epxlodeRange away takes no damage.
        if (LevelController.getPlayer().getPosition().dst(this.getPosition()) < epxlodeRange) {
            // Records this trap's name as the cause of death before the damage is applied.
            GameApp.getSession().playData.reason_dead = getName();
            LevelController.getPlayer().hurt(1);
        }
        clearActions();
        removeGameObject();
        setDead(true);
        setCurState(Creature.State.DEAD);

    }

    private void showExplodeRange() {
        explodeShape.setPosition(getX(), getY());
        getParent().addActor(explodeShape);
        // The range circle removes itself 0.3 seconds after being shown.
        explodeShape.addAction(Actions.delay(0.3f, Actions.removeActor()));
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // The trigger distance is a literal 2, separate from epxlodeRange. The checks skip a dead
        // player, a player without a body or a trap without a body.
        if (!isActive && !LevelController.getPlayer().isDead() && LevelController.getPlayer().getBody() != null && body != null
            && LevelController.getPlayer().getPosition().dst(this.getPosition()) < 2) {
            activeBomb();
        }
        if (isDead()) {
            if (lastAlertSound != null) {
                lastAlertSound.stop();
                lastAlertSound = null;
            }
        }
    }


    @Override
    public void hitOnHead(Player player) {
        // Landing on the trap damages the player instead of the trap.
        GameApp.getSession().playData.reason_dead = getName();
        player.hurt(1);
    }

    @Override
    public void init(String name, String prefab, World world, MapObject mapObject,float unitScale) {
        super.init(name, prefab, world, mapObject, unitScale);
        hp = 1;
        maxHp = 1;
        changeAnimation("idle", true);
        initPhysics(world);
        this.setOrigin(Align.center);
        setScale(1.1f);
        this.velocity.x = 0;
        isActive = false;

        if (explodeShape == null) {
            explodeShape = new ShapeGroup();
            // The radius is epxlodeRange times GameMap.unitScale and the group is scaled by
            // 1/unitScale, the same scaling applied to the explosion effect.
            explodeShape.setShape(true, 0, 0, epxlodeRange * GameMap.unitScale);
            explodeShape.setScale(1 / GameMap.unitScale);
            Color color = Color.RED.cpy();
            // Alpha 0.15 keeps the range circle faint.
            color.a = 0.15f;
            explodeShape.setColor(color);
        }
    }

    @Override
    public void initPhysics(World world) {
        createBody(0.5f, 0.5f, new Vector2(0, 0.33f),
            GameObjectMaskBit.ENEMY_BIT, (short) (GameObjectMaskBit.GROUND_BIT
                | GameObjectMaskBit.PLAYER_BIT | GameObjectMaskBit.BRICK_BIT | GameObjectMaskBit.ENEMY_BIT
                | GameObjectMaskBit.FEET_BIT | GameObjectMaskBit.FIREBALL_BIT),
            false, false, false);
    }
}
