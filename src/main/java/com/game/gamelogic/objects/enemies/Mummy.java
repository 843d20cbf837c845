/*
 * Mummy enemy that walks until the player comes within 3 units, then plays a countdown animation
 * and explodes when it ends. When it explodes it flashes a red circle, plays an effect and a
 * sound, hurts the player by 1 if they are within explodeRange, and removes itself. A stomp or
 * fire damage turns it instead into a stationary bomb that collides only with ground and explodes
 * in the same way when the player comes near. act runs the distance check each frame. init resets
 * the mummy to WALK, and setIsSummon keeps it inactive until its summon animation finishes. The
 * alert sound is kept in lastAlertSound so it can be stopped on explosion or death.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.exSprite.ShapeGroup;
import com.game.Logger;
import com.game.gamelogic.actions.CreatureFollowPlayerAction;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import java.util.Iterator;

import effects.EffectFactory;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Mummy extends Enemy {
    /**
     * BOMB and WALK are the waiting states that act checks. BOM_EXPLODE and WALK_EXPLODE mark a
     * countdown already running, so act does not start a second one.
     */
    private enum MummyState {BOMB, BOM_EXPLODE, WALK, WALK_EXPLODE}

    ;
    float timeToJump;
    private MummyState mummyState;
    Sound lastAlertSound;
    /**
     * Damage radius in world units. It is multiplied by unitScale for the drawn circle, which is
     * then scaled back by 1/unitScale.
     */
    float explodeRange = 2.5f;
    ShapeGroup explodeShape;
    /**
     * Gates all of act's logic. It is false while a summon animation plays and after reset, until
     * init runs again.
     */
    boolean active = false;



    /**
     * Reuses an alert sound that is already playing instead of stacking a second one. The
     * detonation itself runs in the callback given to changeAnimation.
     */
    private void bombExplode() {
        if (lastAlertSound == null) {
            lastAlertSound = SoundPlayer.play("alert.mp3");
        }
        mummyState = MummyState.BOM_EXPLODE;
        changeAnimation("bomb_explode", () -> {
            // A failure to stop the alert is only logged, so the explosion, damage and removal
            // still happen.
            try {
                lastAlertSound.stop();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            showExplodeRange();
            SoundPlayer.play("boom_s.mp3");
            EffectFactory.get("bomb_explode").spawn(getParent(), getX(), getY()).setScale(1 / GameMap.unitScale);
            Player player = LevelController.getPlayer();
            // The player is hurt only if their body exists and they are strictly closer than 2.5
            // units when the detonation runs, not when the countdown started.
            if (player.getBody() != null && player.getPosition().dst(getPosition()) < explodeRange) {
                GameApp.getSession().playData.reason_dead = this.getName();
                player.hurt(1);
            }
            // Clears actions, removes the object and marks it dead. After this, act only stops any
            // leftover alert sound.
            this.clearActions();
            this.removeGameObject();
            setDead(true);
            this.setCurState(Creature.State.DEAD);
        });
    }

    private void showExplodeRange() {
        explodeShape.setPosition(getX(), getY());
        getParent().addActor(explodeShape);
        explodeShape.addAction(Actions.delay(0.3f, Actions.removeActor()));

    }

    /**
     * Walking variant of the countdown. The mummy stops, gets speed 3.5, and a follow-player
     * action chases the player while the "walk_explode" animation plays.
     */
    private void walkExplode() {
        mummyState = MummyState.WALK_EXPLODE;
        velocity.x *= 2f;
        setSpeed(3.5f);
        velocity.set(0, 0);
        lastAlertSound = SoundPlayer.play("alert.mp3");
        addAction(CreatureFollowPlayerAction.New(3, 4));
        changeAnimation("walk_explode", () -> {
            showExplodeRange();
            EffectFactory.get("bomb_explode").spawn(getParent(), getX(), getY()).setScale(1 / GameMap.unitScale);
            try {
                lastAlertSound.stop();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            SoundPlayer.play("boom_s.mp3");
            Player player = LevelController.getPlayer();
            if (player.getBody() != null && player.getPosition().dst(getPosition()) < explodeRange) {
                GameApp.getSession().playData.reason_dead = this.getName();
                player.hurt(1);
            }
            this.clearActions();
            this.removeGameObject();
            setDead(true);
            this.setCurState(Creature.State.DEAD);
        });
    }

    /**
     * super.act runs first. A dead mummy only stops and forgets its alert sound; an inactive one
     * does nothing.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (isDead()) {
            if (lastAlertSound != null) {
                lastAlertSound.stop();
                lastAlertSound = null;
            }
            return;
        }
        if (!active) {
            return;
        }
        // Only the two waiting states look for the player. The mummy's own body, a living player
        // and the player's body must all exist first.
        if (mummyState == MummyState.BOMB || mummyState == MummyState.WALK) {
            if (getBody() == null) {
                return;
            }
            if (LevelController.getPlayer().isDead()) {
                return;
            }
            if (LevelController.getPlayer().getBody() == null) {
                return;
            }
            // The trigger distance of 3 is larger than explodeRange 2.5. For example, a player at
            // 2.8 starts the countdown but is hurt only if they are under 2.5 when it ends.
            if (LevelController.getPlayer().getPosition().dst(getPosition()) < 3) {
                System.out.println("mummy state: " + mummyState);
                if (mummyState == MummyState.BOMB) {
                    bombExplode();
                } else if (mummyState == MummyState.WALK) {
                    walkExplode();
                }
            }
        }
    }


    /**
     * Fire damage never lowers hp; it turns the mummy into a bomb exactly as a stomp does.
     */
    @Override
    public void fireHurt(int atk) {
        //does not hurt but up to explode
        hitOnHead(null);
    }

    /**
     * The player argument is not read, which is why fireHurt can pass null. The mummy becomes an
     * active BOMB that plays "hit" once, then loops "bomb".
     */
    @Override
    public void hitOnHead(Player p) {
        SoundPlayer.play("enemydead.mp3");
        mummyState = MummyState.BOMB;
        active = true;
        changeAnimation("hit", () -> {
            changeAnimation("bomb", true);
        });
        // Full gravity and zero linear and angular velocity make the bomb drop and stay where it
        // was hit.
        body.setGravityScale(1f);
        clearActions();
        body.setLinearVelocity(0f, 0);
        // Every fixture's mask becomes GROUND_BIT only, so the bomb keeps resting on ground but no
        // longer collides with anything else.
        Iterator<Fixture> fl = body.getFixtureList().iterator();
        while (fl.hasNext()) {
            Fixture f = fl.next();
            Filter filter = f.getFilterData();
            filter.maskBits = GameObjectMaskBit.GROUND_BIT;
            f.setFilterData(filter);
        }
        body.setAwake(true);
        setLock(true);
        velocity.set(0, 0);
        body.setAngularVelocity(0);
    }

    @Override
    public void init(String client, String name, World world, MapObject mo, float paralax) {
        // The paralax argument is ignored; 1f is always passed up.
        super.init(client, name, world, mo, 1f);
        this.hp = 1;
        this.maxHp = 1;
        this.defaultIdle = "walk";
        active = true;
        this.changeAnimation("walk", true);
        initPhysics(world);
        setScale(0.85f);
        mummyState = MummyState.WALK;
        timeToJump = 0;
        Color c = Color.WHITE;
        c.a = 1f;
        setColor(c);
        lastAlertSound = null;
        // The range circle is built only once and kept across later init calls.
        if (explodeShape == null) {
            explodeShape = new ShapeGroup();
            explodeShape.setShape(true, 0, 0, explodeRange * GameMap.unitScale);
            explodeShape.setScale(1 / GameMap.unitScale);
            c = Color.RED.cpy();
            c.a = 0.15f;
            explodeShape.setColor(c);
        }
        active = true;
    }

    @Override
    public void initPhysics(World world) {
        // A 0.6 box lifted 0.2 above the origin, using the same category and mask literals as the
        // other walking enemies.
        super.createBody(0.6f, 0.6f, new Vector2(0, 0.2f),
                (short) 16,
                (short) 119,
                false, false, true);
    }

    @Override
    public void reset() {
        // Cleared before the parent reset so act stays idle until init sets it again.
        active = false;
        super.reset();
    }

    /**
     * Stops the mummy and keeps it inactive during "summon". When that ends it loops "walk" at
     * speed 2 in a random direction, and act resumes.
     */
    public void setIsSummon() {
        active = false;
        velocity.setZero();
        changeAnimation("summon", () -> {
            changeAnimation("walk", true);
            active = true;
            velocity.set(2, 0);
            reverseVelocity(MathUtils.randomBoolean(), false);
        });
    }
}
