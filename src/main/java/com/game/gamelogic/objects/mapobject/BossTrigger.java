/*
 * Starts a boss fight when the player walks into a map rectangle. First contact locks the player
 * and pans an invisible camera target to the boss center over two seconds; it then removes the
 * triggers and spawns the boss. Meanwhile, either the player walks to a set spot, or, when magma
 * exists, the magma sinks below the view and the player waits a second. Both paths relock the
 * player and store the camera vector and a new spawn point. reset rearms the trigger, and respawn
 * rebuilds it from checkpoint data.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Magma;

import app.config.GameMap;
import app.config.LevelController;

import app.util.SoundPlayer;
import util.TilePoint;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class BossTrigger extends GameObject {

    Rectangle bounds;
    int playerMoveTo;
    int centerBoss;
    TilePoint[] tilesHide;
    TiledMapTile[] tiledMapTiles;
    /**
     * Latches after the first contact so the sequence runs once until reset clears it.
     */
    boolean collision = false;

    @Override
    public void OnBeginContact(GameObject whatIHit, Fixture myFixture, Contact contact, Fixture hitFixture) {
        super.OnBeginContact(whatIHit, myFixture, contact, hitFixture);
        if (!collision) {
            collision = true;
            SoundPlayer.play("warning.mp3");
            // The cast relies on the fixture mask admitting only contacts with the player bit.
            Player player = (Player) whatIHit;
            player.setLock(true);
            float vpW = LevelController.getGameMap().getCamera().viewportWidth;
            float vpH = LevelController.getGameMap().getCamera().viewportHeight;

            Actor actor = new Actor();
            LevelController.getGameMap().addActor2(GTileLayer.player, actor);
            LevelController.setCameraTarget(actor);
            // The target starts at the player's x and at the trigger's bottom edge, which is the
            // center y minus half the height in world units.
            actor.setPosition(whatIHit.getX(), getPosition().y - bounds.height / GameMap.unitScale / 2);
            // Triggers are removed and the boss spawned at centerBoss only after the two-second
            // pan ends.
            actor.addAction(Actions.sequence(Actions.moveTo(centerBoss, actor.getY(), 2), Actions.run(new Runnable() {
                @Override
                public void run() {
                    LevelController.removeBossTriggers();
                    LevelController.spawnBoss(centerBoss);
                }
            })));

            if (LevelController.getMagma() == null) {
                player.setMoving();
                // The player walks to 2 units inside the left edge of a view centered on the boss.
                // For example, centerBoss 100 and viewport width 16 give 94.
                player.addAction(Actions.sequence(CreatureMoveToAction.New(centerBoss - vpW / 2 + 2), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        player.setLock(true);
                        LevelController.pushCameraVector(player.getPosition());
                        LevelController.setPlayerSpawn((int) player.getPosition().x, player.getPosition().y);
                    }
                }), ChangeAnimationAction.New("idle", true)));
            } else {
                // The magma moves to one unit below the camera's bottom edge over one second, then
                // stops moving.
                LevelController.getMagma().addAction(Actions.sequence(GameObjectMoveToAction.New(LevelController.getMagma().getPosition().x, LevelController.getGameMap().getCamera().position.y - vpH / 2 - 1, 1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((Magma) LevelController.getMagma()).setMoving(false);
                    }
                })));
                // The one-second delay matches the magma's descent before the player is relocked
                // and the spawn point saved.
                player.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        player.setLock(true);
                        LevelController.pushCameraVector(player.getPosition());
                        LevelController.setPlayerSpawn((int) player.getPosition().x, player.getPosition().y);
                    }
                }), ChangeAnimationAction.New("idle", true)));
            }
        }
    }


    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        playerMoveTo = mapObject.getProperties().get("PlayerMoveTo", 0, Integer.class);
        // CenterBoss has no default, so the map object must supply it.
        centerBoss = mapObject.getProperties().get("CenterBoss", Integer.class);
        // TileHide lists tile points as x,y pairs separated by semicolons, so 3,4;5,6 yields
        // points (3,4) and (5,6). A non-integer part throws NumberFormatException.
        String tileHide = mapObject.getProperties().get("TileHide", "", String.class);
        if (!tileHide.isEmpty()) {
            String[] arr = tileHide.split(";");
            tilesHide = new TilePoint[arr.length];
            tiledMapTiles = new TiledMapTile[arr.length];
            for (int i = 0; i < arr.length; i++) {
                String[] tiledma = arr[i].split(",");
                TilePoint point = new TilePoint(Integer.parseInt(tiledma[0]), Integer.parseInt(tiledma[1]));
                tilesHide[i] = point;
            }
        }
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        PolygonShape pShape = new PolygonShape();
        // Half extents come from the map rectangle in world units. For example, 64 by 32 pixels at
        // unitScale 32 give a 2 by 1 box.
        pShape.setAsBox((bounds.getWidth() / 2) / GameMap.unitScale, (bounds.getHeight() / 2) / GameMap.unitScale);
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.shape = pShape;
        fixtureDef.isSensor = true;
        fixtureDef.friction = 1;
        Fixture fixture = body.createFixture(fixtureDef);
        pShape.dispose();
        fixture.setUserData(this);
    }

    @Override
    public void removeGameObject() {
        super.removeObjectWhenRespawn();
        // With the respawn flag set, a clone of the map object is stored as a boss checkpoint so
        // respawn can rebuild the trigger.
        if (respawn) {
            LevelController.addBossCheckpoint(BillyGameObjectType.getByClassType(getClass()), cloneMapObject(getMapObject()));
        }
    }

    @Override
    public void reset() {
        super.reset();
        collision = false;
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);

        init(checkpointObject.getWorld(), checkpointObject.getMapObject());
        // Puts the body at the center of the checkpoint bounds in world units.
        setPhysicsPosition(checkpointObject.getBounds().getX() / GameMap.unitScale + checkpointObject.getBounds().getWidth() / GameMap.unitScale / 2, checkpointObject.getBounds().getY() / GameMap.unitScale + checkpointObject.getBounds().getHeight() / GameMap.unitScale / 2);
    }
}
