/*
 * Runs a Scene2D actor on top of a Box2D body. Each act pushes the controlled velocity onto the
 * body, copies the body's position and angle back to the actor, and then runs the actor's actions.
 * Bodies far from the camera are deactivated and reactivated when it comes near. Objects come from
 * per-type pools through createGameObject and go back through dispose or free, and reset clears
 * their per-use state. Contact callbacks are passed on to the registered IActionContact listeners
 * in the order they were added.
 */
package com.core.object;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Null;
import com.badlogic.gdx.utils.Pool;
import com.game.gamelogic.actions.IActionContact;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import java.util.ArrayList;

import app.util.ObjectPool;
import util.LabelFactory;

abstract public class GameObject extends Actor implements Pool.Poolable {
    protected Body body;
    /**
     * Static, so every GameObject shares these two vectors, and a value stored in one is
     * overwritten by the next object that uses it.
     */
    public static Vector2 impulseTmp = new Vector2();
    public static Vector2 centerWorld = new Vector2();
    protected World world;
    /**
     * Target velocity that updateVelocity writes to the body, but only on the axes whose
     * controlVelocityX or controlVelocityY flag is set.
     */
    protected Vector2 velocity = new Vector2();
    /**
     * Added to velocity on controlled axes: velocity.x 3 with additionVelocity.x 1 gives the body
     * an x velocity of 4.
     */
    protected Vector2 additionVelocity = new Vector2();
    protected MapObject mapObject;
    /**
     * Read from the map object's "Respawn" property in setWorld, default false; when true,
     * removeGameObject records a checkpoint before removal.
     */
    protected boolean respawn;
    private boolean pause;
    ArrayList<IActionContact> contactActions = new ArrayList<>();
    /**
     * Set by createGameObject and nulled in free, so a second free calls reset instead of handing
     * the object to the pool again.
     */
    protected Pool pool;
    private boolean isLock;
    /**
     * When false, updateVelocity keeps the velocity the physics step produced on that axis.
     */
    protected boolean controlVelocityX;
    protected boolean controlVelocityY;
    /**
     * setWorld sets this back to null, so setTiledMap must be called after setWorld or getCell
     * returns null.
     */
    protected TiledMap tiledMap; //level

    public void setTiledMap(TiledMap tiledMap) {
        this.tiledMap = tiledMap;
    }

    public void initPhysics(World world) {
    }

    public void objectHit() {

    }

    public enum Direction {
        Top(new Vector2(0, 1)),
        Bottom(new Vector2(0, -1)),
        Left(new Vector2(-1, 0)),
        Right(new Vector2(1, 0));

        private Vector2 vector;

        Direction(Vector2 vec) {
            vector = vec;
        }

        /**
         * True when either component points against this direction: Top (0,1) against (2,-3) gives
         * 1*-3 < 0, so true; Left against (0,5) gives two zero products, so false.
         */
        public boolean isOpposing(Vector2 vector) {
            return vector.x * this.vector.x < 0 || vector.y * this.vector.y < 0;
        }
    }

    /**
     * The loop reads size() on every pass, so a listener added during dispatch is called in the
     * same pass. The three methods below pass on their events the same way.
     */
    public void OnBeginContact(GameObject other, Fixture self, Contact contact, Fixture another) {
        for (int i = 0; i < contactActions.size(); i++) {
            contactActions.get(i).OnBeginContact(other, self, contact, another);
        }
    }

    public void OnEndContact(GameObject other, Fixture self, Contact contact, Fixture another) {
        for (int i = 0; i < contactActions.size(); i++) {
            contactActions.get(i).OnEndContact(other, self, contact, another);
        }
    }

    public void OnPostSolve(GameObject other, Fixture self, Contact contact, Fixture another) {
        for (int i = 0; i < contactActions.size(); i++) {
            contactActions.get(i).OnPostSolve(other, self, contact, another);
        }
    }

    public void OnPreSolve(GameObject other, Fixture self, Contact contact, Fixture another) {
        for (int i = 0; i < contactActions.size(); i++) {
            contactActions.get(i).OnPreSolve(other, self, contact, another);
        }
    }

    GameObjectType objectType;

    /**
     * Both are zero after reset, and then hit never matches, because no x satisfies x >= 0 and x <
     * 0.
     */
    protected float hitWidth = 0;
    protected float hitHeight = 0;


    public GameObject() {
    }


    /**
     * Takes the pool for the type's class, capped at getPoolMaxSize. The pool is stored so that
     * free returns the object to it. Leftover actions from a previous use are cleared, and
     * setObjectType also sets the actor name.
     */
    public static GameObject createGameObject(GameObjectType gameObject) {
        final ObjectPool pool = ObjectPool.get(gameObject.getClassType(), gameObject.getPoolMaxSize());
        final GameObject obj = (GameObject) pool.obtain();
        obj.setPool(pool);
        obj.clearActions();
        obj.setObjectType(gameObject);
        return obj;
    }

    /**
     * Adds to the level score and floats the number in white above the object.
     */
    public void addScore(int score) {
        LevelController.addScore(score);
        lbHealth("" + score, Color.WHITE);
    }

    public void lbCoin(int score) {
        lbHealth("+" + score, Color.YELLOW);
    }

    /**
     * Builds a label at 1/100 font scale to fit world units, with centered alignment (1). It is
     * placed 0.5 above the body position on the player layer, rises 1 unit over 0.5 s and then
     * removes itself.
     */
    public void lbHealth(String offset, Color color) {
        Label lb = LabelFactory.createLabel("" + offset, GameApp.getDataStore().getFont("font_normal.fnt"), color);
        lb.setFontScale(1f / 100f);
        lb.setAlignment(1);
        LevelController.getGameMap().addActor2(GTileLayer.player, lb);

        lb.setPosition(getPosition().x, getPosition().y + 0.5f, 1);
        lb.addAction(Actions.sequence(
                Actions.moveBy(0, 1, 0.5f, Interpolation.pow2Out)
                , Actions.run(() -> {
                    lb.remove();
                }))
        );
    }

    @Override
    public void act(float delta) {
        if (body != null ) {
            final Vector3 pos = LevelController.getGameMap().getCamera().position;
            final float width = LevelController.getGameMap().getCamera().viewportWidth;
            final float height = LevelController.getGameMap().getCamera().viewportHeight;
            // bodies far outside the camera view are deactivated, nearby ones reactivated
            if(allowActive) {
                // With a viewport 10 wide, a body 14 units away in x is activated and one 16 away
                // is deactivated. At exactly 15, or exactly one viewport height away in y, neither
                // branch runs and the state stays as it is.
                if (!body.isActive() && Math.abs(getPosition().x - pos.x) < width * 1.5f && Math.abs(getPosition().y-pos.y) < height) {
                    activeBody();
                } else if (body.isActive() && (Math.abs(getPosition().x - pos.x) > width * 1.5f || Math.abs(getPosition().y-pos.y) > height)) {
                    body.setActive(false);
                }
            }
            // A Player keeps syncing velocity and transform even while its body is inactive. Other
            // inactive bodies skip the sync and their actions.
            if (body.isActive() || this instanceof Player) {
                updateVelocity();
                updateTransformToPhysics();
                actorAct(delta);
            }
        } else {
            actorAct(delta);
        }
    }

    /**
     * When false, act leaves the body's active flag as it is, whatever the camera distance.
     */
    protected boolean allowActive = true;

    /**
     * Overridable hook that act uses to reactivate the body.
     */
    protected void activeBody() {
        body.setActive(true);
    }


    @Override
    public Vector2 parentToLocalCoordinates (Vector2 parentCoords) {
        if(body==null) return Vector2.Zero;
        final float rotation = getRotation();
        final float scaleX = getScaleX();
        final float scaleY = getScaleY();
        float x = getPosition().x;
        float y = getPosition().y;

        if (rotation == 0) {
            parentCoords.x -= x;
            parentCoords.y -= y;
        } else {
            final float cos = (float)Math.cos(rotation * MathUtils.degreesToRadians);
            final float sin = (float)Math.sin(rotation * MathUtils.degreesToRadians);
            final float originX = getOriginX();
            final float originY = getOriginY();
            final float tox = parentCoords.x - x - originX;
            final float toy = parentCoords.y - y - originY;
            parentCoords.x = (tox * cos + toy * sin) / scaleX + originX;
            parentCoords.y = (tox * -sin + toy * cos) / scaleY + originY;
        }

        return parentCoords;
    }
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit=null;
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        if(x>=-hitWidth/2  && x< hitWidth/2){
            if(y>= -hitHeight/2 && y < hitHeight/2){
                hit= this;
            }
        }
        return hit;
    }

    /**
     * While the level is stopped and freeze returns true, the body's velocity is zeroed and
     * actions are skipped. freeze is false in this class.
     */
    public void actorAct(float delta) {
        if (LevelController.isStopped() && freeze()) {
            body.setLinearVelocity(0, 0);
            return;
        }
        super.act(delta);
    }


    public void addContactAction(IActionContact action) {
        contactActions.add(action);
    }

    public void removeContactAction(IActionContact action) {
        contactActions.remove(action);
    }

    public void clearContactAction() {
        contactActions.clear();
    }

    /**
     * Keeps the current angle; the actor picks up the new position on the next
     * updateTransformToPhysics.
     */
    public void bodyMoveBy(float x, float y) {
        if (body != null)
            body.setTransform(getPosition().x + x, getPosition().y + y, body.getAngle());
    }

    public boolean freeze() {
        return false;
    }

    /**
     * Detaches the actor, destroys the body, returns the object to its pool or resets it, and then
     * drops pending actions.
     */
    public void dispose() {
        remove();
        removeBody();
        free();
        clearActions();
    }

    public void free() {
        if (pool != null) {
            pool.free(this);
            pool = null;
        } else
            reset();
    }

    private void setPool(Pool p) {
        pool = p;
    }

    /**
     * Only a RectangleMapObject is copied, with its rectangle, name, color, opacity, visibility
     * and properties. Any other input yields an empty RectangleMapObject.
     */
    public MapObject cloneMapObject(MapObject copy) {
        if (copy instanceof RectangleMapObject) {
            MapObject cloneObject = new RectangleMapObject(((RectangleMapObject) copy).getRectangle().x, ((RectangleMapObject) copy).getRectangle().y, ((RectangleMapObject) copy).getRectangle().width, ((RectangleMapObject) copy).getRectangle().height);
            cloneObject.setName(copy.getName());

            cloneObject.setColor(copy.getColor());
            cloneObject.setOpacity(copy.getOpacity());
            cloneObject.setVisible(copy.isVisible());
            cloneObject.getProperties().putAll(copy.getProperties());
            return cloneObject;
        }
        return new RectangleMapObject();
    }

    public Body getBody() {
        return body;
    }

    /**
     * Cell indices come from the map object's "x" and "y" properties divided by GameMap.unitScale
     * and truncated toward zero; a quotient of 3.9 gives index 3.
     */
    public com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell getCell() {
        if (tiledMap == null) {
            return null;
        }
        return getCell((int) (mapObject.getProperties().get("x", Float.class) / GameMap.unitScale), (int) (mapObject.getProperties().get("y", Float.class) / GameMap.unitScale));
    }

    public com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell getCell(int x, int y) {
        // Always reads from the tile layer named "Graphics".
        TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get("Graphics");
        com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell cell = layer.getCell(x, y);
        return cell;
    }

    public MapObject getMapObject() {
        return mapObject;
    }

    public GameObjectType getObjectType() {
        return objectType;
    }

    /**
     * Without a body, it logs an error and returns a new vector built from the actor's x and y.
     */
    public Vector2 getPosition() {
        if (body != null) {
            return body.getPosition();
        }
        Gdx.app.error("getPosition", "body is null");
        return new Vector2(getX(), getY());
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    /**
     * Scans every contact in the body's world and matches only touching ones where this body's
     * fixture is paired with f, in either fixture order.
     */
    public boolean isContactWithFixture(Fixture f) {
        Array<Contact> contactList = body.getWorld().getContactList();
        for (int i = 0; i < contactList.size; i++) {
            Contact contact = contactList.get(i);
            if(contact.isTouching()) {
                Fixture fa = contact.getFixtureA();
                Fixture fb = contact.getFixtureB();

                Body ba = fa.getBody();
                Body bb = fb.getBody();
                if (ba == body && fb == f)
                    return true;
                else if (bb == body && fa == f)
                    return true;

            }
        }
        return false;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isPause() {
        return pause;
    }


    private void removeAndFree() {
        remove();
        removeBody();
        free();
        clearActions();
    }

    /**
     * body is set to null in both cases, so later calls take their no-body branches.
     */
    public void removeBody() {
        if (body != null)
            body.getWorld().destroyBody(body);
        body = null;
    }

    /**
     * The map object is cloned, so the checkpoint keeps its own copy after this pooled object is
     * reused. The checkpoint type is looked up from the runtime class.
     */
    public void removeGameObject() {
        if (respawn) {
            LevelController.addCheckpoint(BillyGameObjectType.getByClassType(getClass()), cloneMapObject(getMapObject()), null);
        }
        removeObjectWhenRespawn();
    }

    public void removeObjectWhenRespawn() {
        // Deferred with postRunnable, so the body is destroyed outside the current call, for
        // example outside a contact callback during a world step.
        Gdx.app.postRunnable(() -> {
            removeAndFree();
        });
    }


    @Override
    public void reset() {
        setLock(false);
        clearContactAction();
        hitWidth = 0;
        hitHeight = 0;
        super.setScale(1);
    }

    /**
     * Only the checkpoint's old object is removed, and removal is deferred.
     */
    public void respawn(CheckpointObject checkpoint) {
        if (checkpoint.getOldObject() != null)
            checkpoint.getOldObject().removeObjectWhenRespawn();
    }

    public void setBodyRotation(float degrees) {
        if (body != null) {
            // Takes degrees and converts them to the radians Box2D uses, keeping the current
            // position.
            body.setTransform(body.getPosition(), degrees * MathUtils.degreesToRadians);
        }
    }

    public void setControlVelocityX(boolean controlVelocityX) {
        this.controlVelocityX = controlVelocityX;
    }

    public void setControlVelocityY(boolean controlVelocityY) {
        this.controlVelocityY = controlVelocityY;
    }

    /**
     * Only fills empty user data and never replaces a body's existing owner.
     */
    public void setGameObjectUserData() {
        if (body != null && body.getUserData() == null) {
            body.setUserData(this);
        }
    }

    public void setGameObjectUserData(Body body) {
        if (body != null && body.getUserData() == null) {
            body.setUserData(this);
        }
    }
    public void setHitSize(float width, float height) {
        this.hitWidth = width;
        this.hitHeight = height;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setObjectType(GameObjectType type) {
        this.objectType = type;
        setName(objectType.getName());
    }

    public void setPause(boolean keyPause) {
        this.pause = keyPause;
    }


    /**
     * Keeps the body's current angle, or uses 0 when there is no body.
     */
    public void setPhysicsPosition(float x, float y) {
        float a = body != null ? body.getAngle() : 0;
        setPhysicsPosition(x, y, a);
    }

    /**
     * Moves the body, claims its user data if it is empty, and syncs the actor at once instead of
     * waiting for the next act.
     */
    public void setPhysicsPosition(float x, float y, float a) {
        if (body != null) {
            body.setTransform(x, y, a);
            setGameObjectUserData();
            updateTransformToPhysics();
        }
    }

    public void setWorld(World world, MapObject m) {
        this.world = world;
        this.mapObject = m;
        this.tiledMap=null;
        if (mapObject != null) {
            respawn = mapObject.getProperties().get("Respawn", false, Boolean.class);
        }
    }

    /**
     * Copies the body position to the actor and converts the body angle from radians to degrees.
     */
    public void updateTransformToPhysics() {
        if (body != null) {
            final Vector2 position = getPosition();
            setPosition(position.x, position.y);
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        }
    }

    /**
     * Uncontrolled axes keep the body's velocity. With controlVelocityX on, velocity.x 2 and
     * additionVelocity.x -0.5, and a body velocity of (5,-3), the body gets (1.5,-3).
     */
    public void updateVelocity() {
        if (body == null)
            return;
        Vector2 bodyVel = body.getLinearVelocity();
        float setX = bodyVel.x;
        float setY = bodyVel.y;
        if (controlVelocityX) {
            setX = velocity.x + additionVelocity.x;
        }

        if (controlVelocityY) {
            setY = velocity.y + additionVelocity.y;
        }

        body.setLinearVelocity(setX, setY);
    }
}
