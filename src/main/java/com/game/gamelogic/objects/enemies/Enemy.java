/*
 * Shared enemy behavior driven by a map object: init reads placement and the Velocity, DropItem,
 * DistMoveX/Y and MoveDuration properties, and setPhysicsPosition then turns the distance settings
 * into endless move actions. Box2D contact callbacks steer the enemy: a small foot sensor counts
 * the fixtures it touches and turns the enemy around when that count falls to zero, and pre-solve
 * turns it around on side hits. reverseVelocity keeps velocity, facing scale, direction and
 * foot-sensor side in step. An enemy ends through die or through destroy, which turns the body
 * into a falling, spinning sensor that is removed below the camera; both queue the configured drop
 * items. cloneMapObject writes the speed that respawn reads back.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.action.exAction.GSimpleAction;
import com.core.object.GameObject;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.EnemyReverseVelocityAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.enemies.boss.DropTrap;
import com.game.gamelogic.objects.items.ItemDef;
import com.game.gamelogic.objects.items.Magnet;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

/**
 * The base class for all enemies
 */
public abstract class Enemy extends Creature {
    /**
     * Set by init when DistMoveX is positive; setPhysicsPosition then adds the back-and-forth X
     * action.
     */
    boolean allowDistMoveX;
    boolean allowDistMoveY;
    /**
     * Foot sensor from createHoleSensor; stays null for bodies built without it, and
     * updateHoleSensor then does nothing.
     */
    public Fixture holeSensor;
    /**
     * -1 when facing left and 1 when facing right; only reverseVelocity writes it, so it stays 0
     * until the first reversal.
     */
    int direction;
    /**
     * Set true by init; when false, the foot sensor still counts contacts but never turns the
     * enemy.
     */
    boolean allowHoleSensor;
    MapObject mapObject;
    /**
     * Number of fixtures the foot sensor currently touches, kept at zero or above.
     */
    int countOnGround;
    /**
     * Angle in degrees that the destroy action lowers by 10 on each run.
     */
    float rotateDestroy;
    /**
     * Seconds per leg of the vertical DistMoveY motion; init replaces it with the MoveDuration
     * property, or 4 if that is absent.
     */
    float moveDuration = 4;
    /**
     * Endpoints of the distance motion, in world units, filled by init from DistMoveX and
     * DistMoveY.
     */
    Vector2 moveFrom = new Vector2();
    Vector2 moveTo = new Vector2();
    public Vector2 getSourcePos() {
        return sourcePos;
    }

    /**
     * Last position passed to setPhysicsPosition, in world units.
     */
    Vector2 sourcePos = new Vector2();
    /**
     * -1 means no drop; otherwise die and destroy queue dropItemAmount items of this id.
     */
    int dropItemId;
    int dropItemAmount;

    /**
     * Counts the ground contacts of the hole sensor and reverses the enemy
     * when the sensor no longer touches any ground.
     */
    @Override
    public void OnEndContact(GameObject obj, Fixture otherFixture, Contact contact, Fixture fixture) {
        super.OnEndContact(obj, otherFixture, contact, fixture);
        if (obj instanceof Magnet || obj instanceof DropTrap)
            return;
        if (body == null)
            return;
        // Pre-decrement, then clamp. For example, with 2 contacts, leaving one gives 1 and no
        // turn, and leaving the second gives 0 and a turn. A stray end at 0 goes to -1 and is
        // clamped back to 0.
        if (fixture == this.holeSensor) {
            countOnGround = Math.max(--countOnGround, 0);
            if (allowHoleSensor && countOnGround == 0)
                reverseVelocity(true, false);
        }
        // Re-enables the contact, because OnPreSolve may have disabled it for a DropTrap, Boss or
        // Frog.
        contact.setEnabled(true);
    }

    @Override
    public void OnBeginContact(GameObject obj, Fixture otherFixture, Contact contact, Fixture fixture) {
        super.OnBeginContact(obj, otherFixture, contact, fixture);
        // Magnet and DropTrap contacts are kept out of the count so they cannot stop the turn at
        // an edge.
        if (obj instanceof Magnet || obj instanceof DropTrap)
            return;
        if (fixture == this.holeSensor) {
            countOnGround++;
        }
    }

    @Override
    public void OnPreSolve(GameObject obj, Fixture otherFixture, Contact contact, Fixture fixture) {
        // Contact with a DropTrap is disabled on every step, so the enemy passes through it.
        if (obj instanceof DropTrap) {
            contact.setEnabled(false);
            return;
        }
        // the combined category bits of both fixtures select the kind of collision
        switch (fixture.getFilterData().categoryBits | otherFixture.getFilterData().categoryBits) {
            // Covers pairs whose category bits OR to 16, for example two fixtures both created
            // with category 16, as EnemyFly and EnemyPipe do.
            case 16:
                if (obj instanceof Boss || obj instanceof Frog) {
                    contact.setEnabled(false);
                    break;
                }
                if (obj instanceof Enemy) {
                    // Each manifold point is turned into an offset from the body center, rounded
                    // to one decimal. Points that Direction.Top.isOpposing accepts are skipped. A
                    // point on the side the enemy is moving toward counts as a side hit.
                    Vector2[] points = contact.getWorldManifold().getPoints();
                    int numPoints = contact.getWorldManifold().getNumberOfContactPoints();
                    for (int i = 0; i < numPoints; i++) {
                        Vector2 normal = points[i].sub(getBody().getWorldCenter());
                        if (fixture.getShape() instanceof CircleShape) {
                            // For a circle fixture, the shape's local position is also subtracted
                            // so the offset is measured from the circle's center.
                            normal.sub(((CircleShape) fixture.getShape()).getPosition());
                        }
                        // Rounding to tenths, for example 0.46 → round(4.6) = 5 → 0.5, so small
                        // numeric noise does not change the direction test.
                        normal.x = ((float) Math.round(normal.x * 10)) / 10;
                        normal.y = ((float) Math.round(normal.y * 10)) / 10;
                        if (GameObject.Direction.Top.isOpposing(normal))
                            continue;
                        if (getVelocity().x > 0 && GameObject.Direction.Left.isOpposing(normal)) {
                            hitByEnemy((Enemy) obj);
                            return;
                        } else if (getVelocity().x < 0 && GameObject.Direction.Right.isOpposing(normal)) {
                            hitByEnemy((Enemy) obj);
                            return;
                        }
                    }
                }
                break;
            // 17 and 20 are 16 combined with bit 1 or bit 4, the same bits the foot sensor's mask
            // 5 covers. Here a side hit only reverses the enemy.
            case 17:
            case 20:
                Vector2[] points = contact.getWorldManifold().getPoints();
                int numPoints = contact.getWorldManifold().getNumberOfContactPoints();
                for (int i = 0; i < numPoints; i++) {
                    Vector2 normal = points[i].sub(getBody().getWorldCenter());
                    if (fixture.getShape() instanceof CircleShape) {
                        normal.sub(((CircleShape) fixture.getShape()).getPosition());
                    }
                    normal.x = ((float) Math.round(normal.x * 10)) / 10;
                    normal.y = ((float) Math.round(normal.y * 10)) / 10;
                    if (GameObject.Direction.Top.isOpposing(normal))
                        continue;
                    if (getVelocity().x > 0 && GameObject.Direction.Left.isOpposing(normal)) {
                        reverseVelocity(true, false);
                        return;
                    } else if (getVelocity().x < 0 && GameObject.Direction.Right.isOpposing(normal)) {
                        reverseVelocity(true, false);
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Handles the player hitting this enemy on the head.
     */
    public abstract void hitOnHead(Player player);

    /**
     * Default reaction to walking into another enemy is to turn around; subclasses may override
     * it.
     */
    public void hitByEnemy(Enemy obj) {
        reverseVelocity(true, false);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // Copies the platform's velocity so that later changes to the platform's vector do not
        // alias this field.
        if (onMovePlatform)
            additionVelocity = platformMoving.getLinearVelocity().cpy();
        // A dead enemy keeps falling vertically but loses all horizontal motion.
        if (isDead()) {
            body.setLinearVelocity(0, body.getLinearVelocity().y);
        }
    }

    @Override
    protected void activeBody() {
        super.activeBody();
        // Positive X scale means facing left. With zero velocity, the sign of the current X scale
        // decides instead.
        boolean faceLeft = velocity.x <= 0;
        if (velocity.isZero())
            faceLeft = getScaleX() < 0;
        float baseScale = Math.abs(getScaleX());
        setScale(faceLeft ? baseScale : -baseScale, getScaleY());
        // A map object flagged IsMoveRight starts with its X velocity flipped, which also updates
        // facing and sensor side.
        if (mapObject.getProperties().get("IsMoveRight", false, Boolean.class)) {
            reverseVelocity(true, false);
        }
    }

    @Override
    public MapObject cloneMapObject(MapObject obj) {
        final MapObject mapObject = super.cloneMapObject(obj);
        // Stores the current speed so that respawn can pass it back into init.
        mapObject.getProperties().put("Speed", getSpeed());
        return mapObject;
    }

    protected void createBody(float width, float height, Vector2 center, short categoryBits, short maskBits, boolean allowRotate, boolean allowRotateLinear, boolean addSensor) {
        super.createBody(width, height, center, categoryBits, maskBits, allowRotate, allowRotateLinear);
        if (addSensor)
            createHoleSensor();
        // The body is created inactive.
        body.setActive(false);
    }

    public void createHoleSensor() {
        PolygonShape feet = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // A 0.2 × 0.2 box, 0.65 below the center and 0.5 to the side; updateHoleSensor then moves
        // it to the side given by the velocity.
        feet.setAsBox(0.1f, 0.1f, center.cpy().add(0.5f, -0.65f), 0);
        fixtureDef.filter.maskBits = 5;
        fixtureDef.isSensor = true;
        fixtureDef.shape = feet;
        this.holeSensor = body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the local shape can be disposed right away.
        feet.dispose();
        holeSensor.setUserData(this);
        updateHoleSensor();
    }
    public void destroy() {
        // Returning early when already dead keeps repeated hits from re-running the death sequence
        // or dropping items twice.
        if (isDead())
            return;
        // The body-type change is deferred to the next frame through postRunnable, because Box2D
        // does not allow it during a world step.
        Gdx.app.postRunnable(() -> {
            if (body != null)
                body.setType(BodyDef.BodyType.DynamicBody);
        });
        body.setGravityScale(1);
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
        velocity.set(0, 0);
        this.clearActions();
        setDead(true);
        setCurState(State.DEAD);
        this.setColor(Color.GRAY);
        this.controlVelocityX = true;
        this.controlVelocityY = false;
        // Every fixture becomes a sensor that only reports GROUND_BIT contacts, so the falling
        // body no longer blocks anything.
        for (Fixture fixture : body.getFixtureList()) {
            Filter filter = fixture.getFilterData();
            filter.maskBits = GameObjectMaskBit.GROUND_BIT;
            fixture.setSensor(true);
            fixture.setFilterData(filter);
        }
        setLock(true);
        body.applyLinearImpulse(new Vector2(0, 6), body.getWorldCenter(), true);
        // Spins 10 degrees per run and removes the object once it is more than 0.7 viewport
        // heights below the camera center.
        this.addAction(GSimpleAction.simpleAction((dt, target) -> {
            setRotation(rotateDestroy -= 10);
            Vector3 camPosition = LevelController.getGameMap().getCamera().position;
            float viewPortHeight = LevelController.getGameMap().getCamera().viewportHeight;
            if (getPosition().y < camPosition.y - viewPortHeight * 0.7f) {
                removeGameObject();
                return true;
            }
            return false;
        }));
        if (dropItemId != -1) {
            for (int id = 0; id < dropItemAmount; id++) {
                LevelController.queueItem(new ItemDef(new Vector2(this.getPosition().x, this.getPosition().y), dropItemId, BodyDef.BodyType.DynamicBody));
            }
        }
    }

    @Override
    public void die() {
        super.die();
        // die adds the kill score itself, stops linear and angular motion, and queues the drop
        // items at the current position.
        addScore(GameConfig.getScoreKillEnemy());
        velocity.set(0, 0);
        body.setAngularVelocity(0);
        if (dropItemId != -1) {
            for (int id = 0; id < dropItemAmount; id++) {
                LevelController.queueItem(new ItemDef(new Vector2(this.getPosition().x, this.getPosition().y), dropItemId, BodyDef.BodyType.DynamicBody));
            }
        }
    }
    public void fireHurt(int damage) {
        if (this.isDead())
            return;
        // Lowers hp directly, without super.hurt. When hp reaches 0 or less, it plays the death
        // sound, runs destroy and adds the kill score.
        setCurState(State.HURT);
        hp -= damage;
        if (getHp() <= 0) {
            SoundPlayer.play("enemydead.mp3");
            destroy();
            addScore(GameConfig.getScoreKillEnemy());
        }
    }

    @Override
    public boolean freeze() {
        if (body != null)
            body.setLinearVelocity(0, 0);
        return true;
    }

    public int getDirection() {
        return direction;
    }

    public Vector2 getMoveFrom() {
        return moveFrom;
    }

    public Vector2 getMoveTo() {
        return moveTo;
    }

    @Override
    public void hurt(int damage) {
        // The sound plays on every hit, before Creature applies the damage.
        SoundPlayer.play("enemydead.mp3");

        super.hurt(damage);
    }

    /**
     * Steps run in a fixed order: spine, optional skin, world, scale and time scale first. Then
     * velocity starts at (-speed, -5), and map properties may overwrite it. A missing comma in
     * Velocity or DropItem raises an index error, and non-numeric text raises a
     * NumberFormatException.
     */
    public void init(String spineName, String spineSkin, World world, MapObject mapObject, float speed) {
        init(spineName);
        if (!spineSkin.isEmpty())
            setSkin(spineSkin);
        setWorld(world, mapObject);
        setPPM(GameMap.unitScale);
        setTimeScale(0.5f);
        this.mapObject = mapObject;
        setSpeed(speed);
        this.velocity = new Vector2(-speed, -5f);
        setCurState(State.STANDING);
        this.setColor(Color.WHITE);
        allowHoleSensor = true;
        dropItemId = -1;
        if (mapObject.getProperties().containsKey("Velocity")) {
            // Velocity is "x,y"; for example, "1.5,0" gives velocity (1.5, 0).
            String[] vel = mapObject.getProperties().get("Velocity", String.class).split(",");
            float topDownSpeedx = Float.parseFloat(vel[0]);
            float topDownSpeedy = Float.parseFloat(vel[1]);
            velocity.set(topDownSpeedx, topDownSpeedy);
        }
        if (mapObject.getProperties().containsKey("DropItem")) {
            // DropItem is "id,amount"; for example, "3,2" queues two items of id 3.
            String[] items = mapObject.getProperties().get("DropItem", String.class).split(",");
            dropItemId = Integer.parseInt(items[0]);
            dropItemAmount = Integer.parseInt(items[1]);
        }
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        // Map rectangle coordinates divided by unitScale give world units.
        Vector2 srcPos = new Vector2(rect.getX() / GameMap.unitScale, rect.getY() / GameMap.unitScale);
        int moveX = mapObject.getProperties().get("DistMoveX", 0, Integer.class);
        allowDistMoveX = moveX > 0;
        // Example: with srcPos.x = 10 and DistMoveX = 3, the enemy moves between 7 and 13 at
        // velocity (2, 0).
        if (allowDistMoveX) {
            moveFrom.x = srcPos.x - moveX;
            moveTo.x = srcPos.x + moveX;
            velocity.set(2, 0);
            controlVelocityX = true;
        }

        int moveY = mapObject.getProperties().get("DistMoveY", 0, Integer.class);
        allowDistMoveY = moveY > 0;
        // If both distances are set, this velocity (0, 2) replaces the X one.
        if (allowDistMoveY) {
            moveFrom.y = srcPos.y - moveY;
            moveTo.y = srcPos.y + moveY;
            velocity.set(0,2);
            controlVelocityY = true;
        }
        moveDuration = mapObject.getProperties().get("MoveDuration", 4f, Float.class);
    }

    @Override
    public void moveStop() {
        changeAnimation(defaultIdle, true);
        setCurState(State.STANDING);
        // Only horizontal motion stops; the body's current vertical speed is kept.
        if (body != null)
            velocity.set(0, body.getLinearVelocity().y);
    }

    @Override
    public void respawn(CheckpointObject spawnPoint) {
        super.respawn(spawnPoint);
        GEnemySpine enemySpine = GEnemySpine.getByName(spawnPoint.getMapObject().getName());
        // Needs the Speed property that cloneMapObject wrote; without it, unboxing the null result
        // fails.
        float speed = spawnPoint.getMapObject().getProperties().get("Speed", Float.class);
        this.init(enemySpine.getSpineName(), enemySpine.getSpineSkin(), spawnPoint.getWorld(), spawnPoint.getMapObject(), speed);
        // Converts the spawn bounds to world units and adds 0.5 on each axis.
        this.setPhysicsPosition(spawnPoint.getBounds().getX() / GameMap.unitScale + 0.5f, spawnPoint.getBounds().getY() / GameMap.unitScale + 0.5f);
        LevelController.getGameMap().addActor2(GTileLayer.enemies, this);
    }

    public void reverseVelocity(boolean x, boolean y) {
        // Dead enemies never turn, so the death motion set by destroy or act is left alone.
        if (isDead())
            return;
        if (x) {
            velocity.x = -velocity.x;
        }
        if (y) {
            velocity.y = -velocity.y;
        }
        // The same facing rule as activeBody, plus direction, then the foot sensor moves to the
        // new leading side.
        boolean faceLeft = velocity.x <= 0;
        if (velocity.isZero())
            faceLeft = getScaleX() < 0;
        direction = faceLeft ? -1 : 1;
        float baseScale = Math.abs(getScaleX());
        setScale(faceLeft ? baseScale : -baseScale, getScaleY());
        updateHoleSensor();
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);
        sourcePos.set(x, y);
        // Endless X patrol: move to moveFrom.x, flip velocity, move to moveTo.x, flip again.
        if (allowDistMoveX)
            addAction(Actions.forever(Actions.sequence(CreatureMoveToAction.New(moveFrom.x, ""), EnemyReverseVelocityAction.New(true, false),
                    CreatureMoveToAction.New(moveTo.x, ""), EnemyReverseVelocityAction.New(true, false))));
        if (allowDistMoveY) {
            // Endless vertical glide at a fixed x between moveFrom.y and moveTo.y, with each leg
            // taking moveDuration seconds and smooth easing.
            addAction(Actions.forever(Actions.sequence(GameObjectMoveToAction.New(x, moveFrom.y, moveDuration, Interpolation.smooth),
                    GameObjectMoveToAction.New(x, moveTo.y, moveDuration, Interpolation.smooth))));
        }
    }

    public void updateHoleSensor() {
        if (holeSensor == null)
            return;
        // Sensor sits 0.5 to the right when moving right; zero or negative X velocity puts it on
        // the left.
        float feetQuickPositionX = velocity.x > 0 ? 0.5f : -0.5f;
        if (holeSensor.getShape() instanceof PolygonShape)
            ((PolygonShape) holeSensor.getShape()).setAsBox(0.1f, 0.1f, center.cpy().add(feetQuickPositionX, -0.65f), 0);
    }
}
