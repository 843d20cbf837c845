/*
 * Screen-edge hazard that scrolls the view and pushes in from one side. On the first act it makes
 * an invisible followActor the camera target. moveHandAction shows a hint, and six seconds later
 * it marks the hazard as moving and lets updateVelocity pick a direction from the map's Direction.
 * From then on, each act pins the hazard body to one camera edge and a bounding body to the
 * opposite edge, then moves followActor by velocity. OnPreSolve hurts any player touching it who
 * has no effect or effect action active. moveBackWhenPlayerDead removes fish spawns and puts
 * followActor back near the player spawn.
 */
package com.game.gamelogic.objects.enemies;

import builder.AnimationBuilder;
import builder.ImageBuilder;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.core.object.GameObject;
import com.game.gamelogic.actions.CreatureActiveEffectAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

public class Magma extends GameObject {
    /**
     * Values of the map's Direction property, naming the side the hazard starts on. With LEFT the
     * body sits at the left camera edge and moves right.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_BOTTOM = 3;

    /**
     * Invisible actor that the camera targets; moving it drives the scroll.
     */
    Actor followActor;
    float spriteW;
    float spriteH;
    int direction;
    float speed;
    /**
     * Static, so every Magma instance reads and writes the same vector.
     */
    static Vector2 velocity = new Vector2();
    /**
     * Second body that updatePosition keeps on the camera edge opposite the hazard.
     */
    Body bounding;
    boolean moving = false;
    /**
     * Static scratch vectors, rewritten by each updatePosition call before use.
     */
    static Vector2 positionBody = new Vector2();
    static Vector2 positionBounding = new Vector2();
    Array<GameObject> fishSpawns = new Array<>();
    boolean addFollow = false;
    float timeFishJump = 0;
    /**
     * Accumulated elapsed time. act adds to it even on paused frames.
     */
    float timeScale = 0;

    /**
     * Called once, from the first act. It places the bodies, hands the camera to followActor, and
     * starts that actor at the camera's current centre on the ground layer.
     */
    private void addFollowActor(){
        updatePosition();
        LevelController.setCameraTarget(followActor);
        Camera cam = LevelController.getGameMap().getCamera();
        Vector3 position = cam.position;
        followActor.setPosition(position.x, position.y);
        LevelController.getGameMap().addActor2(GTileLayer.ground, followActor);
    }

    @Override
    public void OnPreSolve(GameObject object, Fixture myFix, Contact contact, Fixture otherFixture) {
        super.OnPreSolve(object, myFix, contact, otherFixture);
        if(object instanceof Player){
            Player player = (Player) object;
            // A player who has any effect type or is already dead is not hurt. A running
            // CreatureActiveEffectAction also protects the player.
            if(player.getEffectType()!= CreatureEffectType.NONE ||player.isDead()) return;
            for(Action action : player.getActions()){
                if(action instanceof CreatureActiveEffectAction){
                    return;
                }
            }
            // The cause of death is recorded before damage is applied.
            GameApp.getSession().playData.reason_dead = getName();
            player.hurt(1);
        }


    }

    @Override
    public void act(float delta) {
        // The follow actor is attached on the first frame, not in init. init clears addFollow, so
        // a reinitialised hazard attaches again.
        if (!addFollow) {
            addFollow = true;
            addFollowActor();
        }
        timeScale += delta;
        // While paused only timeScale advances. The base act, body placement and movement all
        // stop.
        if (LevelController.isPaused()) return;
        super.act(delta);
        if (LevelController.getPlayer().isDead()) return;
        if (isMoving()) {
            updatePosition();
            // Velocity is treated as units per 1/60 second and scaled by 60·delta. Speed 0.1 at
            // delta 1/60 moves followActor 0.1 per frame.
            followActor.moveBy(velocity.x * 60 * delta, velocity.y * 60 * delta);
        }
    }
    /**
     * Variant of act that only advances timeScale and the base act, with no camera following or
     * movement.
     */
    protected void actSuper(float delta) {
        timeScale += delta;
        super.act(delta);
    }

    public void init(World world, MapObject mapObject) {

        // A missing Direction yields -1, which matches no case. updatePosition then puts both
        // bodies at the camera centre, and updateVelocity leaves velocity unchanged.
        direction = mapObject.getProperties().get("Direction", -1, Integer.class);
        speed = mapObject.getProperties().get("Speed", 0.f, Float.class);
        // The map Speed is divided by GameMap.unitScale before use.
        speed /= GameMap.unitScale;
        initPhysics(world);
        setWorld(world, mapObject);
        setGameObjectUserData();
        followActor = new Actor();
        fishSpawns.clear();
        addFollow = false;
        setMoving(false);
        timeFishJump = 0;
        LevelController.addMapObject(this);

        moveHandAction();
    }

    public boolean isMoving() {
        return moving;
    }

    public void moveBackWhenPlayerDead() {
        // Spawned fish are removed and the list emptied before repositioning.
        for (GameObject go : fishSpawns) {
            go.removeGameObject();
        }
        fishSpawns.clear();
        Camera camera = LevelController.getGameMap().getCamera();
        float width = camera.viewportWidth;
        float height = camera.viewportHeight;
        float x = followActor.getX();
        float y = followActor.getY();


        Vector2 playerPos = LevelController.getPlayerSpawn();
        // Moves followActor half a viewport from the player spawn, on the axis of travel only.
        // LEFT with width 16 and spawn x 10 gives x = 2.
        switch (direction) {
            case DIRECTION_LEFT:
                x = playerPos.x - width / 2f;
                break;
            case DIRECTION_RIGHT:
                x = playerPos.x + width / 2f;
                break;
            case DIRECTION_TOP:
                y = playerPos.y + height / 2f;
                break;
            case DIRECTION_BOTTOM:
                y = playerPos.y - height / 2f;
                break;
        }

        // y is clamped so it never goes below 0.
        followActor.setPosition(x, Math.max(0, y));
    }

    /**
     * Shows a direction hint on the viewport. A 6 second delayed run then sets moving, computes
     * velocity and removes both hint actors.
     */
    public void moveHandAction(){
        Vector2 poisionHand = new Vector2();
        int hand = 0;
        int moveXZ = 0;
        int moveYZ = 0;
        int rotation = 0;
        int move = 50;
        switch (direction) {
            case DIRECTION_LEFT:
                poisionHand.set(100,0);
                hand = 17;
                rotation = 0;
                moveXZ = move;
                break;
            case DIRECTION_RIGHT:
                poisionHand.set(100,0);
                hand = 9;
                rotation = 180;
                moveXZ = move;
                break;
            case DIRECTION_TOP:
                poisionHand.set(0,100);
                hand = 5;
                rotation = -90;
                moveYZ = move;
                break;
            case DIRECTION_BOTTOM:
                poisionHand.set(0,100);
                hand = 3;
                rotation = 90;
                moveYZ = move;
                break;
        }
        // BOTTOM uses two looping arrows flipped vertically by scale -1.5. Only hand1 carries the
        // timer, and that timer also removes hand2.
        if(direction ==DIRECTION_BOTTOM){
            Actor hand1 = AnimationBuilder.create().layer("object").region("arrow").loop(true).frameDuration(0.7f)
                    .pos(80,0).scale(1.5f,-1.5f).align(9).parent(GameApp.getViewport()).build();
            Actor hand2 = AnimationBuilder.create().layer("object").region("arrow").loop(true).frameDuration(0.7f)
                    .pos(80,0).scale(1.5f,-1.5f).align(17).parent(GameApp.getViewport()).build();
            hand1.addAction(Actions.delay(6, Actions.run(()-> {
                setMoving(true);
               updateVelocity();
                hand1.remove();
                hand2.remove();
            })));

        }
        else {
            Image hand_go1 = (Image) ImageBuilder.create().region("hand_go1").name("hand").position(poisionHand.x, poisionHand.y, hand).rotation(rotation).scale(0.8f, 0.8f).parent(GameApp.getViewport()).build();
            // The Go text sits at 2.3 times the hand offset plus (17, -17). For horizontal
            // directions that is (247, -17).
            Image hand_go2 = (Image) ImageBuilder.create().region("Go_text").name("go").position(poisionHand.x * 2.3f + 17, poisionHand.y * 2.3f - 17, hand).scale(0.7f, 0.7f).parent(GameApp.getViewport()).build();
            // The Go text pulses between 0.7 and 0.8 scale, with one cycle every 0.6 seconds.
            hand_go2.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(0.8f, 0.8f, 0.3f),
                    Actions.scaleTo(0.7f, 0.7f, 0.3f))));
            // The hand swings 50 units along the travel axis and back, in parallel with the 6
            // second start timer.
            hand_go1.addAction(Actions.parallel(
                    Actions.forever(Actions.sequence(
                            Actions.moveBy(moveXZ, moveYZ, 0.3f),
                            Actions.moveBy(-moveXZ, -moveYZ, 0.3f)
                    )),
                    Actions.delay(6, Actions.run(() -> {
                        setMoving(true);
                        updateVelocity();
                        hand_go1.remove();
                        hand_go2.remove();
                    }))));
        }



    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);

    }

    /**
     * Puts the body at the starting edge and the bounding body at the opposite edge. BOTTOM places
     * bounding 0.7 of the height above centre instead of 0.5. Camera x 20, width 16 and LEFT give
     * body x 12 and bounding x 28.
     */
    protected void updatePosition() {
        Camera cam = LevelController.getGameMap().getCamera();
        Vector3 position = cam.position;
        float camWidth = cam.viewportWidth;
        float camHeight = cam.viewportHeight;
        positionBody.set(position.x, position.y);
        positionBounding.set(position.x, position.y);
        switch (direction) {
            case DIRECTION_LEFT:
                positionBody.x -= camWidth / 2;
                positionBounding.x += camWidth / 2;

                break;
            case DIRECTION_RIGHT:
                positionBody.x += camWidth / 2;
                positionBounding.x -= camWidth / 2;
                break;
            case DIRECTION_TOP:
                positionBody.y += camHeight / 2;
                positionBounding.y -= camHeight / 2;
                break;
            case DIRECTION_BOTTOM:
                positionBody.y -= camHeight / 2;
                positionBounding.y += camHeight * 0.7f;
                break;

        }
        // Transforms are set directly each call, so both bodies follow the camera rather than
        // being moved by physics.
        body.setTransform(positionBody, 0);
        bounding.setTransform(positionBounding, 0);
    }

    @Override
    public void updateVelocity() {
        // Velocity points away from the starting edge: LEFT moves +x, RIGHT -x, TOP -y, BOTTOM +y.
        switch (direction) {
            case DIRECTION_LEFT:
                velocity.set(speed, 0);
                break;
            case DIRECTION_RIGHT:
                velocity.set(-speed, 0);
                break;
            case DIRECTION_TOP:
                velocity.set(0, -speed);
                break;
            case DIRECTION_BOTTOM:
                velocity.set(0, speed);
                break;
        }
    }
}
