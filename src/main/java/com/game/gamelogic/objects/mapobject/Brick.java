/*
 * Breakable block on the tile map. init reads the map object's "Region" property to pick sprite
 * regions, builds a static one-unit box body and clears the map tile it covers once it is
 * positioned. When the player's head touches it, it adds score, hurts and bounces the enemies
 * standing on it, then removes itself; removal plays a sound and posts five BrickPiece debris
 * spawns. The player's block-trigger flag is also checked by BrickItem, so while it is set no
 * further block reacts to a head bump. respawn rebuilds the brick from a checkpoint's saved world
 * and map object.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Enemy;

import app.config.GameMap;
import app.config.LevelController;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Brick extends SpriteActor {
    /**
     * Suffix for the sprite region names, read from "Region" with "1" as the default; it is also
     * passed to the debris pieces so that they match.
     */
    String brickRegion;
    /**
     * Finds enemies on this brick by scanning every contact in the world. It keeps one whose
     * fixture user data is an Enemy and that has a contact point within 0.5 units horizontally of
     * the brick's center: with center x 10.0, a point at x 10.3 passes and one at x 10.6 does not.
     */
    private Array<Enemy> getCollideEnemies() {
        Array<Enemy> returnEnemies = new Array<>();
        Array<Contact> contacts = body.getWorld().getContactList();
        for (Contact contact : contacts) {
            // Only the first getNumberOfContactPoints entries of this array are read below.
            Vector2[] tempSolve = contact.getWorldManifold().getPoints();
            Enemy enemy = null;
            // The brick can be either fixture of the contact, so both orders are checked; contacts
            // without this body leave enemy null and are skipped.
            if(contact.getFixtureA().getBody() == body) {
                if (contact.getFixtureB().getUserData() instanceof Enemy) {
                    enemy = (Enemy) contact.getFixtureB().getUserData();
                }
            } else if(contact.getFixtureB().getBody() == body) {
                if (contact.getFixtureA().getUserData() instanceof Enemy){
                    enemy = (Enemy) contact.getFixtureA().getUserData();
                }
            }

            if(enemy != null) {
                Vector2 center = body.getWorldCenter().cpy();
                // 0.5 * delta equals the half-width of the brick's box, so only points over the
                // brick's horizontal span count.
                int delta = 1;
                int numPoint = contact.getWorldManifold().getNumberOfContactPoints();
                for (int i = 0; i < numPoint; i++) {
                    if (Math.abs(center.x - tempSolve[i].x) < 0.5f * delta) {
                        returnEnemies.add(enemy);
                        // Stops after the first matching point so one contact adds its enemy once.
                        break;
                    }
                }
            }
        }

        return returnEnemies;
    }
    @Override
    public void OnBeginContact(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        super.OnBeginContact(a, fixtureA, contact, fixtureB);
        // Reacts only when either fixture is the player's head; a is then cast to Player.
        if(fixtureB.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT || fixtureA.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT){
            Player player = (Player) a;
            // A set trigger means another block already took this bump. Otherwise it is set so
            // that other blocks in the same bump ignore it, and the bump sound is turned off
            // because the break sound plays instead.
            if(player.getBlockTrigger()) {
                return;
            }
            player.setBlockTrigger(true);
            player.setPlaySoundBump(false);

            addScore(50);
            Array<Enemy> enemies = getCollideEnemies();
            // Each enemy found takes one point of damage, and the survivors are made to jump.
            for(Enemy e : enemies) {
                e.fireHurt(1);
                if(!e.isDead()) {
                    e.jump();
                }
            }

            // Runs after the enemy scan, which reads this body and its world's contact list.
            removeGameObject();
        }
    }

    public void init(World world, MapObject mapObj) {
        brickRegion = mapObj.getProperties().get("Region", "1", String.class);
        super.init("object", "brick_" + brickRegion);
        setPPM(app.config.GameMap.unitScale);
        setWorld(world, mapObj);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bdb = new BodyDef();
        bdb.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bdb);
        FixtureDef fd = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        // Static 1x1 box, half extents 0.5, centered on the body; centerWorld is a shared vector
        // reset to the origin before use.
        polygonShape.setAsBox(0.5f, 0.5f, GameObject.centerWorld.set(0, 0), 0);
        fd.filter.categoryBits = GameObjectMaskBit.BRICK_BIT;
        fd.shape = polygonShape;
        // The fixture's user data is this brick, which is what Brick and BrickItem read back from
        // contacts.
        body.createFixture(fd).setUserData(this);
        polygonShape.dispose();
    }

    @Override
    public void removeGameObject() {
        // The position is copied before the base removal because the posted runnables run later
        // and still need the brick's last place.
        final Vector2 pos = this.getPosition().cpy();
        super.removeGameObject();
        SoundPlayer.play("breakblock.mp3");
        // The first four offsets form a 0.5 x 0.5 square starting one unit above the position, and
        // the fifth sits in its middle at (0.25, 1.25).
        Vector2 shift0 = new Vector2(0, 1);
        Vector2 shift1 = new Vector2(0, 1.5f);
        Vector2 shift2 = new Vector2(.5f, 1);
        Vector2 shift3 = new Vector2(.5f, 1.5f);
        Vector2 shift4 = new Vector2(.25f, 1.25f);
        Vector2[] shift = new Vector2[] { shift0, shift1, shift2, shift3, shift4 };
        for (int i = 0; i < 5; i++) {
            final int index = i;
            // Creation is deferred to the next frame with postRunnable, which also keeps bodies
            // from being created inside the Box2D contact callback that triggered the removal,
            // while the world is locked.
            Gdx.app.postRunnable(() -> {
                BrickPiece brickPiece = (BrickPiece) GameObject.createGameObject(BillyGameObjectType.BRICKPIECE);
                brickPiece.init(world, brickRegion);
                brickPiece.setPhysicsPosition(pos.x + shift[index].x, pos.y + shift[index].y);
                LevelController.getGameMap().addActor2(GTileLayer.brick, brickPiece);
                // Each piece gets an upward impulse of 1.5 with a random sideways part in [-1, 1],
                // so the debris scatters.
                float x = MathUtils.random(-1f, 1f);
                brickPiece.getBody().applyLinearImpulse(new Vector2(x, 1.5f), brickPiece.getBody().getWorldCenter(), true);
            });
        }
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);
        init(checkpointObject.getWorld(), checkpointObject.getMapObject());
        // Bounds in map pixels divided by unitScale give tile units, and +0.5 moves to the box
        // center; if unitScale were 32, x 320 would give 10.5.
        setPhysicsPosition(checkpointObject.getBounds().getX() / GameMap.unitScale + .5f, checkpointObject.getBounds().getY() / GameMap.unitScale + .5f);
        LevelController.getGameMap().addActor2(GTileLayer.brick, this);
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);
        // Clearing the tile after the move stops the tile layer drawing the block that the actor
        // now draws; a missing cell is only logged.
        TiledMapTileLayer.Cell cell = getCell();
        if(cell != null) {
            cell.setTile(null);
        } else System.out.println("cell is null: " + x + "/" + y);
    }
}
