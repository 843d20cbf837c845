/*
 * Base class for animated, physics-driven creatures. It builds a Box2D body with a circular main
 * fixture and an optional feet sensor, tracks hit points, a movement State and a timed effect, and
 * handles death. Damage goes through hurt and then die, which strips the body's collisions down to
 * ground and removes the object after the death animation. createBody sets center, w and h before
 * createFeet reads them. While onMovePlatform is set, act copies the platform's velocity into
 * additionVelocity every frame.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.SpineGameObject;
import com.game.gamelogic.actions.CreatureActiveEffectAction;
import com.game.gamelogic.enums.CreatureEffectType;

import app.config.LevelController;

public abstract class Creature extends SpineGameObject {
    int direct = 1;
    public Fixture feetFix;
    public Fixture mainBodyFix;
    /**
     * Offset of the main fixture from the body origin, as passed to createBody; the feet sensor is
     * placed relative to it.
     */
    protected Vector2 center;
    /**
     * w is the main circle's radius; h is not used by the circle and only sets how far below
     * center the feet sit.
     */
    protected float w;
    protected float h;
    protected int hp;
    protected int maxHp;
    protected String defaultIdle = "idle";
    protected String defaultWalk = "walk";
    protected String defaultDead = "dead";
    boolean flipX;
    private boolean isDead;
    float speed;
    private State currentState;
    protected boolean onMovePlatform;
    protected Body platformMoving;
    private CreatureEffectType effectType;
    /**
     * Effect action last started by activateEffectType, kept so it can be removed when replaced or
     * cleared; effect actions added directly with addAction are not tracked here.
     */
    CreatureActiveEffectAction currentEffect;

    @Override
    public void act(float delta) {
        super.act(delta);
        if (onMovePlatform) {
            // Refreshed every frame so the creature follows the platform's current speed;
            // platformMoving must be non-null whenever onMovePlatform is true.
            additionVelocity = platformMoving.getLinearVelocity().cpy();
        }
    }

    public void activateEffectType(CreatureEffectType effectType, float time) {
        activateEffectType(effectType, time, true);
    }

    /**
     * Only a tracked effect is removed and its tint reset to white; effect actions started
     * directly with addAction keep running.
     */
    public void clearEffectType() {
        setEffectType(CreatureEffectType.NONE);
        if (currentEffect != null) {
            removeAction(currentEffect);
            currentEffect = null;
            setColor(Color.WHITE);
        }

    }

    protected void createBody(float width, float height, Vector2 offset,
                              short categoryBits, short maskBits,
                              boolean flipX, boolean addFeet) {
        BodyDef bodyDef;
        FixtureDef fixtureDef;
        this.w = width;
        this.h = height;
        this.flipX = flipX;
        this.center = offset;
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        body.setSleepingAllowed(false);
        fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // The circle's radius is width, so height has no effect on the main fixture.
        shape.setRadius(width);
        shape.setPosition(offset);
        fixtureDef.friction = 0f;
        fixtureDef.filter.categoryBits = categoryBits;
        fixtureDef.filter.maskBits = maskBits;
        fixtureDef.shape = shape;
        mainBodyFix = body.createFixture(fixtureDef);
        shape.dispose();
        mainBodyFix.setUserData(this);

        if (addFeet) {
            // The same FixtureDef is reused, so the feet keep the main body's mask bits and zero
            // friction.
            createFeet(bodyDef, fixtureDef);
        }

    }

    /**
     * Half-width is 0.8·w clamped to 0.3..0.8 and half-height is 0.3, centred h below center. For
     * w = 0.49 the half-width is 0.392, w = 0.2 gives 0.3 and w = 1.5 gives 0.8. As a FEET_BIT
     * sensor it reports contacts without pushing anything.
     */
    protected void createFeet(BodyDef bodyDef, FixtureDef fixtureDef) {
        PolygonShape feetShape;
        feetShape = new PolygonShape();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Vector2 footPos = center.cpy();
        float wd = MathUtils.clamp(w * 0.8f, 0.3f, 0.8f);
        footPos.y -= h;
        feetShape.setAsBox(wd, 0.3f, footPos, 0);
        fixtureDef.filter.categoryBits = GameObjectMaskBit.FEET_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = feetShape;
        feetFix = body.createFixture(fixtureDef);
        feetShape.dispose();
        feetFix.setUserData(this);
    }

    public abstract  void moveStop();



    /**
     * The isDead guard makes repeat calls do nothing. Velocity control is dropped and gravity set
     * to normal, so the corpse falls.
     */
    protected void die() {
        if (!isDead()) {
            body.setGravityScale(1);
            clearActions();
            setDead(true);
            setCurState(State.DEAD);
            controlVelocityX = false;
            controlVelocityY = false;
            body.setLinearVelocity(0, 0);

            // a dead creature only collides with the ground
            for (Fixture fixture : body.getFixtureList()) {
                Filter filter = fixture.getFilterData();
                filter.maskBits = GameObjectMaskBit.GROUND_BIT;
                fixture.setFilterData(filter);
            }
            body.setAwake(true);
            setLock(true);
            changeAnimation(defaultDead, () -> {
                // Removal happens one second after the dead animation ends, through an action on
                // the parent.
                getParent().addAction(Actions.delay(1f, Actions.run(this::removeGameObject)));
            });
        }
    }

    public Vector2 getCenter() {
        return center;
    }

    public State getCurState() {
        return currentState;
    }

    public int getDirect() {
        return direct;
    }

    public CreatureEffectType getEffectType() {
        return effectType;
    }

    public Fixture getFeetFix() {
        return feetFix;
    }

    public int getHp() {
        return hp;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * HURT is set first and die may replace it with DEAD; with hp 1 and dmg 1, hp becomes 0 and
     * die runs. hp may go below zero.
     */
    public void hurt(int dmg) {
        if (isDead()) return;
        setCurState(State.HURT);
        hp -= dmg;
        if (hp <= 0) {
            die();
        }
    }

    protected void idle() {
        if (isDead) return;
        setLock(false);
        changeAnimation(defaultIdle, true);
        // A creature in the air keeps JUMPING or FALLING while switching to the idle animation;
        // any other state becomes STANDING.
        if (getCurState() == State.JUMPING || getCurState() == State.FALLING) {
        } else {
            setCurState(State.STANDING);
        }
    }

    @Override
    public void init(String name) {
        super.init(name);
        isDead = false;
        onMovePlatform = false;
        controlVelocityX = true;
        this.effectType = CreatureEffectType.NONE;
    }

    public boolean isDead() {
        return isDead;
    }

    /**
     * Checks the stored type first. Unless the level is stopped, it then scans running actions,
     * which catches effects started directly with addAction, such as the cactus trap's red flash.
     */
    public boolean isEffectType(CreatureEffectType type) {
        if (getEffectType() == type) return true;
        if (LevelController.isStopped()) return false;
        for (Action action : getActions()) {
            if (action instanceof CreatureActiveEffectAction && ((CreatureActiveEffectAction) action).getEffectType() == type)
                return true;
        }
        return false;
    }

    public boolean isEnemyRed() {
        return isEffectType(CreatureEffectType.ENEMY_RED);
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isHarmless() {
        return isEffectType(CreatureEffectType.HARMLESS);
    }

    public boolean isImmortal() {
        return isEffectType(CreatureEffectType.IMMORTAL);
    }

    public boolean isInvincible() {
        return isEffectType(CreatureEffectType.INVINCIBLE);
    }

    public boolean isOnMovePlatform() {
        return onMovePlatform;
    }

    public void jump() {
        // The upward impulse is a fixed 5, so jump height depends on the body's mass.
        body.applyLinearImpulse(new Vector2(0, 5), body.getWorldCenter(), true);
    }

    public void setCurState(State next) {
        currentState = next;
    }

    public void setDead(boolean isDead) {
        this.isDead = isDead;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setEffectType(CreatureEffectType effectType) {
        this.effectType = effectType;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    /**
     * Repeated calls while RUNNING do not restart the walk loop; falling, jumping, attacking and
     * hurt states keep their animation.
     */
    public void setMoving() {
        if (getCurState() != State.FALLING && getCurState() != State.JUMPING
            && getCurState() != State.ATTACK && getCurState() != State.HURT
            && getCurState() != State.RUNNING) {
            changeAnimation(defaultWalk, true);
            setCurState(State.RUNNING);
        }
    }

    public void setOnMovePlatform(boolean onMovePlatform, Body body) {
        this.onMovePlatform = onMovePlatform;
        this.platformMoving = body;
        // Leaving a platform zeroes the inherited velocity, because act stops refreshing it.
        if (!onMovePlatform) {
            additionVelocity.setZero();
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;

    }

    public Action setSpeedAction(float speed) {
        return Actions.run(() -> setSpeed(speed));
    }

    protected void setStanding() {
        if (getCurState() != State.DEAD) {
            setCurState(State.STANDING);
            changeAnimation(defaultIdle, true);
        }
    }


    /**
     * The tracked effect is removed before the new one starts, so currentEffect holds at most one
     * action; the new action eases with pow2Out over time seconds.
     */
    public void activateEffectType(CreatureEffectType effectType, float time, boolean changeColor) {
        if (effectType != getEffectType()) {
            setEffectType(CreatureEffectType.NONE);
        }
        if (currentEffect != null) {
            removeAction(currentEffect);
            currentEffect = null;
        }
        this.effectType = effectType;
        addAction(currentEffect = CreatureActiveEffectAction.active(effectType, time, Interpolation.pow2Out, changeColor));
    }

    public enum State {FALLING, JUMPING, STANDING, RUNNING, GROWING, DEAD, ATTACK, HURT}

}
