/*
 * Player-controlled creature in a Box2D platformer level, covering physics body setup, walking,
 * multi-step jumping, stomping enemies, damage, the death and respawn sequence, and timed buffs.
 * The three contact callbacks classify each touch by OR-ing both fixtures' category bits. From
 * that they keep a ground-contact counter and queue stomped enemies in hitOnHeadEnemy, which act
 * drains once per frame outside the physics callbacks. Buffs live in activeItems keyed by an
 * integer type: activeItemType schedules a timing action, and setActiveItem applies or removes
 * each type's effect. init must run first, because it builds the body that the movement and
 * contact methods use.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.CharacterDto;
import com.core.object.GameObject;
import com.game.Logger;
import com.game.gamelogic.actions.PlayerActiveItemAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.enemies.CactusTrap;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.EnemyPipe;
import com.game.gamelogic.objects.enemies.EnemyShell;
import com.game.gamelogic.objects.enemies.GhostFly;
import com.game.gamelogic.objects.enemies.MosquitoHerd;
import com.game.gamelogic.objects.enemies.PoisonousFlowers;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.Boat;
import com.game.gamelogic.objects.mapobject.Brick;
import com.game.gamelogic.objects.mapobject.BrickItem;
import com.game.gamelogic.objects.mapobject.Gate;
import com.game.gamelogic.objects.mapobject.GroundDead;
import com.game.gamelogic.objects.platform.FallPlatform;
import com.game.gamelogic.objects.platform.MovePlatform;
import com.game.gamelogic.objects.weapons.PlayerSkill;

import app.config.GameMap;
import app.config.LevelController;
import app.core.GameApp;
import app.home.PlayScreen;

import effects.Effect;
import effects.EffectFactory;

import app.util.SoundPlayer;

public class Player extends Creature {
    /**
     * Per-type buff record. init walks these and re-applies any entry still marked active, passing
     * durationLeft as the new duration.
     */
    public static class ActiveItemData {
        public boolean active;
        public float durationLeft;

        public ActiveItemData(boolean active, float durationLeft) {
            this.active = active;
            this.durationLeft = durationLeft;
        }
    }
    /**
     * Shield effect shown while isImmortal holds. It is spawned in activateEffectType and freed in
     * setEffectType when the type returns to NONE, and again in init.
     */
    Effect effShield;
    /**
     * init resets this to -1 on every spawn.
     */
    public int checkpointPassed;

    String skill;

    Magnet currentMagnet;
    /**
     * Jumps made since leaving the ground. act sets it back to 0 whenever the state is neither
     * JUMPING nor FALLING. jump allows an air jump at 1, and at 2 only when triple jump is
     * enabled.
     */
    public int jumpStep = 0;
    boolean canMoveUp = false;
    float delayDust = 0;
    /**
     * Buff records keyed by item type. Type 8 drives isInvincible, type 12 drives isTired and type
     * 7 spawns the magnet. Entries are created on first use by setActiveItem and are never removed
     * except by resetActiveItem.
     */
    public IntMap<ActiveItemData> activeItems = new IntMap<>();

    /**
     * Cleared by every jump call and otherwise set only through setBlockTrigger.
     */
    boolean blockTrigger;

    /**
     * Number of ground contacts currently touching, kept by onGround. A counter is used rather
     * than a flag, so leaving one tile while still standing on a neighbouring tile keeps the
     * player grounded.
     */
    private int checkOnGround;

    private boolean isOnGround;
    private Gate curGate;
    /**
     * Direction of the last move call (1 from moveLeft, -1 from moveRight) and the x position at
     * that call. A repeat in the same direction with an unchanged x while RUNNING means the player
     * is pushing against something, so idle is shown instead.
     */
    int oldDirect;
    float oldX;
    /**
     * Set when a stomp is registered in OnBeginContact and cleared when that contact ends or when
     * OnPreSolve falls through to the damage path. It decides how shells are treated.
     */
    boolean isFeetHit = false;
    String moveParticle;
    /**
     * Seconds since the last attack and the last skill use. act grows both by dt, useSkill resets
     * them, and cantAtk and cantUseSkill compare them against 0.5 s.
     */
    float coolDownAtk, coolDownSkill;

    Effect invincibleEff;

    PlayerActiveItemAction activeItemAction;

    /**
     * Prepares the player for a new life: it loads the chosen character's skin, skill, particle
     * and speed, refills hp from the session's heart count, rebuilds the body and re-applies
     * buffs. The order matters. The tired reset sets speed to 7, and the character speed set
     * afterwards overrides it.
     */
    public void init(World world) {
        super.init("Character");
        CharacterDto characterDto = CharacterDto.getCharacterMap().get(GameApp.getSession().profile.characterId);
        setSkin(characterDto.skin);
        skill = characterDto.skill;
        moveParticle = characterDto.moveParticle;

        hp = maxHp = GameApp.getSession().playData.heart;
        checkpointPassed = -1;
        canMoveUp = false;
        isOnGround = false;
        checkOnGround = 0;
        allowActive = false;
        // Makes sure the type 12 record exists and is off. This restores the normal idle and walk
        // animations and hides its HUD buff. Because it is off, the buff loop below never
        // re-applies it.
        setActiveItem(12, false, 0);
        setWorld(world, null);
        changeAnimation("idle", true);
        setPPM(GameMap.unitScale);
        initPhysics(world);
        setCurState(State.STANDING);

        // Overrides the speed of 7 that the tired reset above set, and starts the horizontal
        // velocity field at that speed.
        setSpeed(characterDto.speed);
        velocity.x = speed;
        if (effShield != null) {
            effShield.free();
            effShield = null;
        }
        // Three seconds of HARMLESS after every spawn, so enemies touching the respawn point
        // cannot hurt the player straight away.
        activateEffectType(CreatureEffectType.HARMLESS, 3f);
        // Restarts every buff still marked active, each with its remaining duration.
        for (IntMap.Entry<ActiveItemData> itemEntry : activeItems) {
            if (itemEntry.value.active) {
                activeItemType(itemEntry.key, itemEntry.value.durationLeft);
            }
        }
        if (invincibleEff != null) {
            invincibleEff.free();
            invincibleEff = null;
        }
        // Drops stomps queued in the previous life so act does not apply them after respawn.
        hitOnHeadEnemy.clear();
    }

    /**
     * Thin sensor across the top of the body, carrying this player as user data. Other objects
     * reach it through getHeadFix.
     */
    Fixture headFix;

    /**
     * Enemies stomped during the current physics step, each listed at most once (identity check in
     * hitOnHeadEnemy). act processes and clears them after the step.
     */
    Array<Enemy> hitOnHeadEnemy = new Array<>();

    @Override
    public void initPhysics(World world) {
        // Offset shared by the fixtures below: the main box sits 0.45 units under the body origin,
        // and the other fixtures are placed relative to it.
        Vector2 centerOfBox = new Vector2(0, -0.45f);
        createBody(0.4f, 0.4f, centerOfBox, (short) 2, (short) 285, true, true);
        BodyDef cDef = new BodyDef();
        cDef.type = BodyDef.BodyType.DynamicBody;
        PolygonShape shape = new PolygonShape();
        FixtureDef fd = new FixtureDef();
        // Solid circle of radius 0.4 centred 0.5 units above the origin, forming the upper part of
        // the collision shape. It has no friction, so it slides along walls instead of sticking.
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.4f);
        circleShape.setPosition(new Vector2(0, 0.5f));
        fd.filter.categoryBits = GameObjectMaskBit.PLAYER_BIT;
        fd.filter.maskBits = 285;
        fd.isSensor = false;
        fd.friction = 0;

        fd.shape = circleShape;
        body.createFixture(fd);
        circleShape.dispose();

        // Head sensor with half-width 0.6·w and half-height 0.01. Its centre is at y = -0.45 + 2w
        // + 0.55; if w is 0.4, that gives 0.9, just above the circle's top at 0.9.
        shape.setAsBox(w * 0.6f, 0.01f, centerOfBox.cpy().add(0, w * 2 + 0.55f), 0);
        fd.filter.categoryBits = GameObjectMaskBit.PLAYER_HEAD_BIT;
        fd.filter.maskBits = 285;
        fd.isSensor = true;
        fd.shape = shape;
        headFix = body.createFixture(fd);

        headFix.setUserData(this);

        body.setActive(true);

        // Narrow solid box, 0.2 wide and 1 tall, centred at y = -0.15, joining the lower box and
        // the circle.
        shape.setAsBox(0.1F, 0.5f, centerOfBox.cpy().add(0, 0.3f), 0);
        fd.filter.categoryBits = GameObjectMaskBit.PLAYER_BIT;
        fd.filter.maskBits = 285;
        fd.isSensor = false;
        fd.shape = shape;
        body.createFixture(fd);

        // foot fixture below the body
        shape.setAsBox(w, 0.1f, GameObject.centerWorld.set(0, centerOfBox.y - h / 2 - 0.05f), 0);
        fd.shape = shape;
        fd.filter.maskBits = GameObjectMaskBit.OBJECT_BIT;
        body.createFixture(fd);
        // Dispose only after the last fixture is created, because the same polygon shape is reused
        // for the head, middle and foot fixtures.
        shape.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float dt) {
        // While tired, the whole frame runs slowed: gravity, timers and super.act all see dt /
        // 1.5. For example, 0.016 s becomes about 0.0107 s.
        if (isTired()) {
            // slow down
            dt = dt / 1.5f;
        }
        // Falling below y = 0 or the level timer expiring kills the player once. The early return
        // skips the rest of this frame.
        if (getPosition().y < 0 || ((PlayScreen) GameApp.getCurrentScreen()).isTimeUp()) {
            if (!isDead()) {
                GameApp.getSession().playData.reason_dead = "TimeOut";
                die();
                return;
            }
        }
        // Plays the bump sound at most once per jump: jump clears lockSoundBump, and this block
        // sets it again after playing.
        if (playSoundBump && !lockSoundBump) {
            SoundPlayer.play("bump.mp3");
            playSoundBump = false;
            lockSoundBump = true;
        }

        // Extra downward impulse of 18·dt per frame while airborne, with falling speed capped at
        // 20 units per second.
        if (!isOnGround) {
            float gAccel = -18f;
            body.applyLinearImpulse(0f, gAccel * dt, body.getWorldCenter().x, body.getWorldCenter().y, true);
            if (body.getLinearVelocity().y < -20f) {
                body.setLinearVelocity(body.getLinearVelocity().x, -20f);
            }
        }

        delayDust += dt;
        coolDownAtk += dt;
        coolDownSkill += dt;
        if (getCurState() != State.JUMPING && getCurState() != State.FALLING) {
            jumpStep = 0;
        }
        if (invincibleEff != null) {
            invincibleEff.setPosition(getX(), getY());
        }
        // Stomps are resolved here, after the world step, so enemy reactions and effect spawning
        // happen outside the contact callbacks that queued them.
        for (Enemy enemy : hitOnHeadEnemy) {
            enemy.hitOnHead(this);
            Actor actor = EffectFactory.get("hit_head").spawn(GTileLayer.player.getGroup(), getX(), getY() - 0.5f);
            actor.setScale(1 / GameMap.unitScale);
        }
        hitOnHeadEnemy.clear();
        if (effShield != null) {
            effShield.setPosition(getX(), getY());
        }
        super.act(dt);
    }

    @Override
    public void activateEffectType(CreatureEffectType effectType, float duration) {
        super.activateEffectType(effectType, duration);

        if (isImmortal()) {
            System.out.println("create shield");
            if (effShield == null) {
                effShield = EffectFactory.get("SuperStar").spawn(GTileLayer.player.getGroup(), getX(), getY());
                effShield.setScale(0.43f / GameMap.unitScale);
            }
        }
    }

    @Override
    public void setEffectType(CreatureEffectType type) {
        // The shield check runs before super.setEffectType, so isImmortal still reflects the
        // effect being ended when the type returns to NONE.
        if (type == CreatureEffectType.NONE) {
            if (isImmortal()) {
                if (effShield != null) {
                    effShield.free();
                    effShield = null;
                }
            }
        }
        super.setEffectType(type);
    }

    public void addToWorld(GameMap gameMap) {
        gameMap.addActor2(GTileLayer.player, this);
    }

    public void setJumping() {
        jumpStep++;
        setCurState(State.JUMPING);
    }

    @Override
    public void hurt(int damage) {
        hurt(damage, false);
    }

    /**
     * force skips the check that otherwise requires no active effect and no lock. Hearts are
     * deducted only after level 2 or in INFINITY_H mode. In earlier levels the hit still calls
     * die, and die then respawns because hp is unchanged.
     */
    public void hurt(int damage, boolean force) {
        if (force || (getEffectType() == CreatureEffectType.NONE && !isLock())) {
            if (isDead()) {
                return;
            }
            setCurState(State.HURT);
            if (LevelController.levelId > 2 || LevelController.mode == LevelController.GameMode.INFINITY_H) {
                hp -= damage;
                LevelController.addHearts(-damage);
            }
            die();
        }
    }

    @Override
    public void die() {
        // Runs once per life: it disables all collisions by zeroing every fixture's category bits,
        // stops motion and music, locks input, counts the death and logs it in NORMAL mode.
        if (!isDead()) {
            body.setGravityScale(1f);
            clearActions();
            setDead(true);
            setCurState(State.DEAD);
            body.setLinearVelocity(0, 0);
            for (Fixture f : body.getFixtureList()) {
                Filter filter = f.getFilterData();
                filter.categoryBits = 0;
                f.setFilterData(filter);
            }
            SoundPlayer.stopMusic();
            SoundPlayer.play("uagido.mp3");
            // The death jingle follows 0.6 s after the first sound, through an actor action so it
            // respects the actor's timing.
            Action delayDieMusic = Actions.delay(0.6f,
                    Actions.run(() -> SoundPlayer.play("die.mp3"))
            );
            addAction(delayDieMusic);
            body.setAwake(true);
            setLock(true);

            GameApp.getSession().playData.times_dead++;

            changeAnimation("dead", false);
            GameApp.getViewport().callHandler("hudPlayHandler", "pauseBuff", 0, true);
            if (LevelController.mode == LevelController.GameMode.NORMAL) {
                ObjectMap<String, Object> param = new ObjectMap<>();
                // Position is logged as coarse buckets of 10 units. For example, x = 57.3 and y =
                // 12.0 becomes "5_1".
                param.put("pos", ((int) (body.getPosition().x / 10) + "_" + (int) (body.getPosition().y / 10)));
                param.put("reason", GameApp.getSession().playData.reason_dead);
                param.put("map_id", LevelController.levelId);
                GameApp.getPlatform().logEvent("level_dead", param);

                GameApp.getSession().profile.totalDead++;
            }
        }

        // Chooses how the death ends. If time ran out, the failed screen is shown. If hearts
        // remain, the player respawns. Otherwise the failed screen is shown, or the castle variant
        // in INFINITY_H mode.
        if (isDead()) {
            velocity.set(0, 0);
            Runnable finalRunnable;
            if (((PlayScreen) GameApp.getCurrentScreen()).isTimeUp()) {
                finalRunnable = () -> {
                    removeObjectWhenRespawn();
                    GameApp.getViewport().callHandler("failedHandler", "show", 0, null);
                };
            } else if (hp > 0) {
                finalRunnable = () -> LevelController.respawnPlayer(false);
            } else {
                finalRunnable = () -> {
                    removeObjectWhenRespawn();

                    if (LevelController.mode == LevelController.GameMode.INFINITY_H) {
                        GameApp.getViewport().callHandler("castleFailedHandler", "show", 0, null);
                    } else {
                        GameApp.getViewport().callHandler("failedHandler", "show", 0, null);
                    }

                };
            }
            // Death animation in three steps: the body freezes as kinematic for 1 s, then turns
            // dynamic again and is popped upward by an impulse of 10, falling through everything
            // since its category bits are zero, and after 2 more seconds the chosen ending runs.
            addAction(Actions.sequence(
                    Actions.run(() -> {
                        body.setType(BodyDef.BodyType.KinematicBody);
                        body.setLinearVelocity(0, 0);
                        velocity.set(0, 0);
                    }),
                    Actions.delay(1),
                    Actions.run(() -> {
                        body.setType(BodyDef.BodyType.DynamicBody);
                        Vector2 r = new Vector2(0, 10);
                        body.applyLinearImpulse(r, body.getWorldCenter(), true);
                    }),
                    Actions.delay(2f, Actions.run(finalRunnable)))
            );
        }
    }


    public boolean getBlockTrigger() {
        return blockTrigger;
    }

    public Gate getCurGate() {
        return curGate;
    }

    public Fixture getHeadFix() {
        return headFix;
    }

    /**
     * Remembers the gate being touched (null when leaving). The HUD gate button is shown exactly
     * when a gate is set.
     */
    public void onGate(Gate gate) {
        this.curGate = gate;
        GameApp.getViewport().callHandler("hudPlayHandler", "showBtnGate", 0, this.curGate != null);
    }

    @Override
    public void removeGameObject() {
        // The magnet is its own game object, so it is flagged for destruction along with the
        // player.
        super.removeGameObject();
        if (currentMagnet != null) {
            currentMagnet.setDestroy(true);
        }
    }

    /**
     * Spawns a dust puff and a step sound only while vertical velocity is exactly zero, and at
     * most once every 0.3 s. The puff is offset 0.3 units along the facing direction given by the
     * sign of scaleX.
     */
    private void dust() {
        if (body.getLinearVelocity().y == 0) {
            if (delayDust > 0.3f) {
                delayDust = 0;
                float dx = getScaleX() * 0.3f;
                Actor particle = EffectFactory.get(moveParticle).spawn(GTileLayer.player.getGroup(), getX() + dx, getY() - 0.8f);
                particle.setScale(1f * getScaleX() / GameMap.unitScale, 1 / GameMap.unitScale);
                // sound.
                SoundPlayer.play("walk.mp3");
            }
        }
    }

    /**
     * Called through postRunnable from setActiveItem, so the magnet's body is created on the next
     * frame rather than inside whatever callback triggered the buff. Box2D does not allow body
     * creation while the world is stepping.
     */
    private void activeMagnet() {
        currentMagnet = (Magnet) GameObject.createGameObject(BillyGameObjectType.MAGNET);
        currentMagnet.init(this, world);
        LevelController.level.getMap().addActor2(GTileLayer.player, currentMagnet);
    }

    /**
     * Ignored while locked or dead. It sets horizontal velocity to -speed and keeps the current
     * vertical velocity, so jumps are not cut short.
     */
    public void moveLeft() {
        if (isLock() || isDead()) {
            return;
        }
        if (oldDirect > 0 && oldX == getPosition().x && getCurState().equals(State.RUNNING)) {
            changeAnimation(defaultIdle, true);
            return;
        }
        oldX = getPosition().x;
        oldDirect = 1;
        setMoving();
        // Facing is set through the sign of the x scale, with flipX inverting the convention for
        // skins drawn the other way.
        setScale((flipX ? -1 : 1) * Math.abs(getScaleX()), getScaleY());
        body.setLinearVelocity(new Vector2(-speed, body.getLinearVelocity().y));
        dust();
    }

    @Override
    public void moveStop() {
        if (isLock() || isDead()) {
            return;
        }
        if (!(getCurState() == State.FALLING || getCurState() == State.JUMPING || getCurState() == State.ATTACK)) {
            if (getCurState() != State.STANDING && getCurState() != State.DEAD && getCurState() != State.HURT) {
                changeAnimation(defaultIdle, true);
                setCurState(State.STANDING);
            }
        }
        if (body != null) {
            velocity.set(0, body.getLinearVelocity().y);
        }
    }

    private void hitOnHeadEnemy(Enemy enemy) {
        if (!hitOnHeadEnemy.contains(enemy, true)) {
            hitOnHeadEnemy.add(enemy);
        }
    }

    // Saves a new spawn point when jumping off solid ground far from the current one.
    private void jumpCheckPoint() {
        // Only considered when the player is more than 5 units from the current spawn. The first
        // world contact whose combined category bits equal 33 decides: bricks and platforms, which
        // can move or vanish, never become spawns, and anything else saves the position with x
        // truncated to an integer.
        if (Math.abs(LevelController.getPlayerSpawn().dst(getPosition())) > 5f) {
            for (Contact contact : world.getContactList()) {
                Fixture a = contact.getFixtureA();
                Fixture b = contact.getFixtureB();
                if ((a.getFilterData().categoryBits | b.getFilterData().categoryBits) == 33) {
                    Object oa = a.getUserData();
                    Object ob = b.getUserData();
                    if (oa instanceof Player) {
                        if (ob instanceof Brick || ob instanceof BrickItem || ob instanceof MovePlatform || ob instanceof FallPlatform) {
                            return;
                        }
                    } else if (ob instanceof Player) {
                        if (oa instanceof Brick || oa instanceof BrickItem || oa instanceof MovePlatform || oa instanceof FallPlatform) {
                            return;
                        }
                    }
                    LevelController.setPlayerSpawn((int) getPosition().x, getPosition().y);
                    return;
                }
            }
        }
    }

    public void moveRight() {
        if (isLock() || isDead()) {
            return;
        }
        // Mirror of moveLeft: oldDirect is -1 here, and the facing sign is inverted.
        if (oldDirect < 0 && oldX == getPosition().x && getCurState().equals(State.RUNNING)) {
            changeAnimation(defaultIdle, true);
            return;
        }
        oldX = getPosition().x;
        oldDirect = -1;
        setMoving();
        setScale((!flipX ? -1 : 1) * Math.abs(getScaleX()), getScaleY());
        body.setLinearVelocity(new Vector2(speed, body.getLinearVelocity().y));
        dust();
    }

    boolean playSoundBump;
    boolean lockSoundBump;

    /**
     * Jump from the ground or, within the allowed count, in the air. A locked player or a missing
     * body does nothing.
     */
    @Override
    public void jump() {
        if (isLock()) {
            return;
        }
        if (body != null) {
            blockTrigger = false;
            // Runs when the jump animation ends. If the state is still JUMPING, it settles to
            // standing when grounded or to FALLING otherwise, which re-enables the ground-jump
            // branch once landed.
            Runnable waitAnimDone = () -> {
                if (isDead()) {
                    return;
                }
                changeAnimation("jump", false);
                if (getCurState() == State.JUMPING) {
                    if (isOnGround) {
                        setStanding();
                    } else {
                        setCurState(State.FALLING);
                    }
                }
            };
            // Ground jump: vertical velocity is zeroed first, so the 16.4 impulse gives the same
            // height regardless of prior motion. It may also save a checkpoint.
            if (getCurState() != State.JUMPING && getCurState() != State.FALLING) {
                jumpCheckPoint();
                body.setLinearVelocity(body.getLinearVelocity().x, 0f);
                body.applyLinearImpulse(new Vector2(0, 16.4f), body.getWorldCenter(), true);
                setJumping();
                changeAnimation("jump", waitAnimDone);
                EffectFactory.get(moveParticle).spawn(GTileLayer.player.getGroup(), getX(), getY() - 0.5f).setScale(0.8f / GameMap.unitScale);
                lockSoundBump = false;
                setPlaySoundBump(false);
                SoundPlayer.play("jump.mp3");
            } else if (jumpStep == 1 || (LevelController.isTripleJump() && jumpStep == 2)) {
                if (isTired()) {
                    return;
                }
                body.setLinearVelocity(body.getLinearVelocity().x, 0f);
                body.applyLinearImpulse(new Vector2(0, 16.4f - jumpStep), body.getWorldCenter(), true);
                setJumping();
                changeAnimation("jump", waitAnimDone, true);
                EffectFactory.get(moveParticle).spawn(GTileLayer.player.getGroup(), getX(), getY() - 0.5f).setScale(0.8f / GameMap.unitScale);
                lockSoundBump = false;
                SoundPlayer.play("jump.mp3");
                setPlaySoundBump(false);
            }
        }
    }

    @Override
    public void OnBeginContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // The switch keys on the OR of both fixtures' category bits. Each ground increment here is
        // mirrored by a decrement under the same conditions in OnEndContact, keeping checkOnGround
        // balanced.
        int combineBit = myFixture.getFilterData().categoryBits | otherFixture.getFilterData().categoryBits;
        switch (combineBit) {
            case 33:
            case 36:
                // on ground.

                    if (!(otherObject instanceof BrickItem && ((BrickItem) otherObject).isHiding())) {
                        onGround(true);
                    }

                break;
            case 48:
                if (!isDead()) {
                    // Stomp contact. It is skipped while invincible (OnPreSolve kills such
                    // enemies) and for pipes, ghost flies, poisonous flowers and cactus traps,
                    // which cannot be stomped.
                    if (!isInvincible() && !(otherObject instanceof EnemyPipe ||
                            otherObject instanceof GhostFly || otherObject instanceof PoisonousFlowers ||
                            otherObject instanceof CactusTrap)) {
                        Creature creature = (Creature) otherObject;
                        if (creature.isHarmless()) {
                            break;
                        }
                        // Red enemies cannot be stomped, so the contact is switched off and the
                        // player passes through.
                        if(creature.isEnemyRed()) {
                            contact.setEnabled(false);
                        } else {
                            // While the player is harmless, a stomp counts only when falling
                            // (negative vertical velocity). Otherwise the contact is disabled so
                            // the player passes through.
                            if (isHarmless()) {
                                // jump on enemy head
                                if (getBody().getLinearVelocity().y < 0) {
                                    hitOnHeadEnemy((Enemy) otherObject);
                                    // Stomp bounce: motion is zeroed and then an upward impulse of
                                    // 10 is applied, so every stomp rebounds to the same height.
                                    body.setLinearVelocity(0, 0);
                                    Vector2 r = new Vector2(0, 10);
                                    body.applyLinearImpulse(r, body.getWorldCenter(), true);
                                    isFeetHit = true;
                                    body.setAwake(true);
                                } else {
                                    contact.setEnabled(false);
                                }
                            } else {
                                hitOnHeadEnemy((Enemy) otherObject);
                                // jump on enemy head
                                body.setLinearVelocity(0, 0);
                                Vector2 r = new Vector2(0, 10);
                                body.applyLinearImpulse(r, body.getWorldCenter(), true);
                                isFeetHit = true;
                                body.setAwake(true);
                            }
                        }
                    }
                }
                break;
            case 288:
                if (otherObject instanceof Boat) {
                    onGround(true);
                }
                break;
        }
        // Trap ground still counts as ground so the player can stand on it.
        if (otherObject instanceof GroundDead) {
            if (((GroundDead) otherObject).isTrap()) {
                onGround(true);
            }
        }
        super.OnBeginContact(otherObject, myFixture, contact, otherFixture);
    }

    @Override
    public void OnEndContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Re-enables the contact in case a callback disabled it, so a later touch with the same
        // pair can behave normally.
        contact.setEnabled(true);
        int combineBit = myFixture.getFilterData().categoryBits | otherFixture.getFilterData().categoryBits;
        switch (combineBit) {
            case 33:
            case 36:
                if (!(otherObject instanceof BrickItem && ((BrickItem) otherObject).isHiding())) {
                    onGround(false);
                }
                // Walking off an edge without jumping: once no ground contacts remain, setJumping
                // raises jumpStep to 1. jump then treats the player as airborne and allows only
                // the extra air jump.
                if (jumpStep == 0) {
                    if (checkOnGround <= 0) {
                        setJumping();
                    }
                }
                break;
            case 48:
                isFeetHit = false;
                break;
            case 288:
                if (otherObject instanceof Boat) {
                    onGround(false);
                }
                break;
        }
        if (otherObject instanceof GroundDead) {
            if (((GroundDead) otherObject).isTrap()) {
                onGround(false);
            }
        }
        super.OnEndContact(otherObject, myFixture, contact, otherFixture);
    }

    /**
     * Counts contacts rather than tracking one flag. setStanding is called only on the
     * airborne-to-grounded transition. Example: touching two tiles gives 0→1 (stand) then 1→2;
     * leaving one gives 2→1, still grounded.
     */
    public void onGround(boolean onGround) {
        if (onGround) {
            checkOnGround++;
        } else {
            checkOnGround--;
        }
        if (!isOnGround && onGround) {
            setStanding();
        }
        isOnGround = checkOnGround > 0;
    }

    @Override
    public void OnPreSolve(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Runs on every step while the player's body touches an enemy. It decides whether that
        // touch kills the enemy, passes through, kicks a shell, or hurts the player.
        int combineBit = myFixture.getFilterData().categoryBits | otherFixture.getFilterData().categoryBits;
        switch (combineBit) {
            case 18:
                Enemy enemy = (Enemy) otherObject;
                if (enemy.isDead()) {
                    break;
                }
                // Invincibility destroys the enemy on contact and lets the player pass through it.
                if (isInvincible()) {
                    contact.setEnabled(false);
                    enemy.destroy();
                    SoundPlayer.play("enemydead.mp3");
                } else {
                    if (otherObject instanceof Boss && ((Creature) otherObject).isImmortal()) {
                        contact.setEnabled(false);
                    } else if (otherObject instanceof Boss && ((Creature) otherObject).isEnemyRed()) {
                        GameApp.getSession().playData.reason_dead =  otherObject.getMapObject().getName();
                        hurt(1);
                    } else if (isHarmless() || ((Creature) otherObject).isHarmless()) {
                        contact.setEnabled(false);
                    } else if (otherObject instanceof MosquitoHerd && ((MosquitoHerd)otherObject).contactPlayer(this) ) {
                        contact.setEnabled(false);
                    } else {
                        // A standing shell touched without a stomp is kicked: restitution 2
                        // bounces it away and queues its hit.
                        if (!isFeetHit && otherObject instanceof EnemyShell && ((EnemyShell) otherObject).currentState == EnemyShell.ShellState.STANDING_SHELL) {
                            hitOnHeadEnemy(enemy);
                            contact.setRestitution(2f);
                        } else if (isFeetHit && otherObject instanceof EnemyShell && ((EnemyShell) otherObject).currentState == EnemyShell.ShellState.MOVING_SHELL) {
                            // hit on a moving shell.
                            hitOnHeadEnemy(enemy);
                            contact.setRestitution(2f);
                        } else {
                            // isFeetHit is cleared before deferring. If a stomp begin-contact in
                            // the same step sets it again, the deferred check sees it and skips
                            // damage. Deferring also keeps hurt and die out of the world step.
                            isFeetHit = false;
                            Gdx.app.postRunnable(() -> {
                                if (!isFeetHit && otherObject instanceof EnemyShell && ((EnemyShell) otherObject).currentState == EnemyShell.ShellState.STANDING_SHELL) {
                                    hitOnHeadEnemy(enemy);
                                    contact.setRestitution(2f);
                                } else if (isFeetHit && otherObject instanceof EnemyShell && ((EnemyShell) otherObject).currentState == EnemyShell.ShellState.MOVING_SHELL) {
                                    // hit on a moving shell.
                                    hitOnHeadEnemy(enemy);
                                    contact.setRestitution(2f);
                                } else if (!isFeetHit && !enemy.isHarmless()) {
                                    if (enemy.isDead()) {
                                        return;
                                    }
                                    if (otherObject instanceof PoisonousFlowers) {
                                        return;
                                    }
                                    GameApp.getSession().playData.reason_dead =  otherObject.getMapObject().getName();
                                    hurt(1);
                                }
                            });
                        }
                    }
                }
                break;
        }
        super.OnPreSolve(otherObject, myFixture, contact, otherFixture);
    }

    @Override
    public boolean isHarmless() {
        // Locked also counts as harmless, immortal and invincible, so a dead or locked player
        // neither hurts nor is hurt by enemies.
        return super.isHarmless() || isLock();
    }

    @Override
    public boolean isImmortal() {
        return super.isImmortal() || isLock();
    }

    @Override
    public boolean isInvincible() {
        // Unlike the other two checks, this one ignores the base class and depends only on buff
        // type 8 and the lock.
        return isActiveItem(8) || isLock();
    }

    /**
     * Refreshes the music for invincibility. Any previous effect stops looping so it finishes its
     * cycle, and a new looping effect is spawned; act keeps it on the player.
     */
    public void activeInvincible() {
        LevelController.updateMusic();
        if (invincibleEff != null) {
            invincibleEff.setLoop(false);
        }
        invincibleEff = EffectFactory.get("invincible").spawn(GTileLayer.player.getGroup(), getX(), getY());
        invincibleEff.setLoop(true);
        invincibleEff.setScale(1 / GameMap.unitScale);
    }

    public void setBlockTrigger(boolean b) {
        blockTrigger = b;
    }

    /**
     * The attack state is set only on the ground, so mid-air use keeps the jump or fall state. The
     * attack cooldown resets only when a new attack animation starts, but the skill cooldown
     * resets on every call.
     */
    public void useSkill() {
        if (isDead()) {
            return;
        }
        if (getCurState() != State.ATTACK) {
            if (getCurState() != State.JUMPING && getCurState() != State.FALLING) {
                setCurState(State.ATTACK);
            }
            changeAnimation("attack", this::idle);
            coolDownAtk = 0;
        }
        GameApp.getSession().playData.bullet_used++;
        coolDownSkill = 0;
        // The projectile spawns 0.1 s later through an action on the player layer. An unknown
        // skill name spawns nothing, though bullet_used was already counted.
        GTileLayer.player.getGroup().addAction(Actions.delay( 0.1f, Actions.run(() -> {
            BillyGameObjectType skillType = BillyGameObjectType.getByName(skill);
            if (skillType == null) return;
            PlayerSkill plSkill = (PlayerSkill) GameObject.createGameObject(skillType);
            plSkill.init(this.world, this.getScaleX(), this.getX(), this.getY());
            GTileLayer.player.getGroup().addActor(plSkill);
            plSkill.showParticle();
        })));
    }

    public boolean cantAtk() {
        // Limit atk speed.
        return isLock() ? false : (getCurState() == State.DEAD ? false : coolDownAtk > 0.5f);
    }

    public boolean cantUseSkill() {
        return coolDownSkill > 0.5f;
    }

    // buff, item effect.
    public boolean isActiveItem(int actType) {
        // A type never set reads as inactive.
        ActiveItemData actItem = activeItems.get(actType);
        if (actItem == null) return false;
        return actItem.active;
    }

    /**
     * Only one timing action exists at a time: starting any buff removes the action of the
     * previous one. The existing record is also marked inactive first.
     */
    public void activeItemType(int actType, float duration) {
        ActiveItemData itemData = activeItems.get(actType);
        if (itemData != null && itemData.active) {
            itemData.active = false;
        }
        if (activeItemAction != null) {
            removeAction(activeItemAction);
            activeItemAction = null;
        }
        // Type 8 gets an extra 1.3f argument in its timing action.
        if (actType == 8) {
            activeItemAction = PlayerActiveItemAction.active(actType, duration, 1.3f, Interpolation.pow2Out);
        } else {
            activeItemAction = PlayerActiveItemAction.active(actType, duration, Interpolation.pow2Out);
        }
        addAction(activeItemAction);
    }

    /**
     * Creates the record on first use and otherwise just flips it, then notifies the HUD and
     * applies or removes that type's effect.
     */
    public void setActiveItem(int actType, boolean enable, float duration) {
        ActiveItemData itemData = activeItems.get(actType);
        if (itemData == null) {
            activeItems.put(actType, new ActiveItemData(enable, duration));
        }
        if (itemData != null) {
            itemData.active = enable;
        }
        if (enable) {
            GameApp.getViewport().callHandler("hudPlayHandler", "buffItem", actType, duration);
            switch (actType) {
                case 8:
                    // Deferred to the next frame, like the magnet, since this can be reached from
                    // a contact callback.
                    Gdx.app.postRunnable(this::activeInvincible);
                    break;
                case 12:
                    // Tired: slower speed (3.5) and tired animations. The current animation is
                    // switched at once to match whether the player is running.
                    defaultIdle = "idle_tired";
                    defaultWalk = "tired";
                    setSpeed(3.5f);
                    // run again.
                    if (getCurState() == State.RUNNING) {
                        changeAnimation(defaultWalk, true);
                    } else {
                        changeAnimation(defaultIdle, true);
                    }
                    break;
                case 7:
                    Gdx.app.postRunnable(this::activeMagnet);
                    break;
            }
        } else {
            GameApp.getViewport().callHandler("hudPlayHandler", "unBuffItem", actType, duration);
            switch (actType) {
                case 8:
                    Logger.log("end invincible");
                    if (invincibleEff != null) {
                        invincibleEff.setLoop(false);
                    }
                    LevelController.updateMusic();
                    break;
                case 12:
                    defaultIdle = "idle";
                    defaultWalk = "walk";
                    setSpeed(7f);
                    // run again.
                    if (getCurState() == State.RUNNING) {
                        changeAnimation(defaultWalk, true);
                    } else {
                        changeAnimation(defaultIdle, true);
                    }
                    break;
                case 7:
                    // Ends the magnet buff by flagging the magnet object set up by activeMagnet
                    // for destruction.
                    currentMagnet.setDestroy(true);
                    break;
            }
        }
    }

    /**
     * Called shortly before a buff expires. Only type 8 acts, letting the invincible effect finish
     * its current cycle instead of looping.
     */
    public void setBeforeEndActiveItem(int actType) {
        switch (actType) {
            case 8:
                Logger.log("before end invincible");
                if (invincibleEff != null) {
                    invincibleEff.setLoop(false);
                }
                break;
            case 12:
                break;
            case 7:
                break;
        }
    }

    public void resetActiveItem() {
        // Drops every buff record, so the next init has nothing to re-apply.
        activeItems.clear();
    }

    public void setPlaySoundBump(boolean play) {
        playSoundBump = play;
    }

    public boolean isTired() {
        return isActiveItem(12);
    }
}
