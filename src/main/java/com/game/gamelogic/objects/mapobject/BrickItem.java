/*
 * Block that hands out items. init reads "IsBrick", "WhatItem", "CountItem" and "IsHiding" from
 * the map object, builds a static 1x1 body and clears the map tile under it. A player head contact
 * queues an ItemDef through LevelController, plays a short lift-and-scale bounce and decrements
 * the remaining count, switching to the "block1" animation at zero. A hidden block is not drawn,
 * and OnPreSolve disables contacts that meet it from the top, left or right; returnPreSolve
 * carries that outcome to OnBeginContact. The player's block-trigger flag, also checked by Brick,
 * lets only one block react while it is set.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.BillyGameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.items.ItemDef;

import app.config.GameMap;
import app.config.LevelController;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class BrickItem extends SpineGameObject {
    /**
     * Static, so it is shared by every BrickItem; OnEndContact resets it when a head contact ends.
     */
    static boolean isBump;
    /**
     * Item type id from the "WhatItem" property, passed to each queued ItemDef.
     */
    private int itemId;//kieu void m trong gach
    /**
     * Items left to give; at zero a hit only bumps. "CountItem" overrides the default of 1.
     */
    private int countItem = 1;

    //lam hieu ung khi ngoc xuong
    private void actionHit() {
        // A hit is ignored while any action still runs, so bounces never stack and the body always
        // returns to the same base y.
        if (getActions().size > 0)
            return;
        // The base is captured once: the body rises to c.y + 0.3 over 0.1 s while scaling to 1.3,
        // then falls back to c.y over 0.1 s while scaling back to 1.
        final Vector2 c = this.getPosition().cpy();
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.3f, 1.3f, .1f),
                        new TemporalAction(0.1f) {
                            @Override
                            protected void update(float percent) {
                                // Moves the physics body directly and keeps its current x.
                                body.setTransform(getPosition().x, c.y + percent * 0.3f, 0);
                            }
                        } // bay len
                ),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, .1f),
                        new TemporalAction(0.1f) {
                            @Override
                            protected void update(float percent) {
                                body.setTransform(getPosition().x, c.y + ((1 - percent) * 0.3f), 0);
                            }
                        } // bay xuong
                )));
    }

    @Override
    public void OnBeginContact(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        super.OnBeginContact(a, fixtureA, contact, fixtureB);

        // Reacts only when fixtureA is the player's head; a is then cast to Player.
        if (fixtureA.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT) {
            // A hidden block ignores a head contact from a player moving down unless the last
            // OnPreSolve left the contact enabled.
            if (this.isHiding && a.getBody().getLinearVelocity().y < 0 && !returnPreSolve) {
                return;
            }
            Player player = (Player) a;
            if (player.getBlockTrigger()) {
                return;
            }

            // The first accepted hit reveals the block, so draw renders it and OnPreSolve stops
            // filtering.
            if (this.isHiding)
                this.isHiding = false;
            // For a respawning block it registers a checkpoint holding a clone of the map object,
            // which respawn later rebuilds from.
            if (this.respawn)
                LevelController.addCheckpoint(BillyGameObjectType.getByClassType(getClass()), cloneMapObject(getMapObject()), this);

            // An empty block only asks for the bump sound and leaves the block trigger unset.
            if (countItem == 0) {// nu khong cho an
                player.setPlaySoundBump(true);
            } else {
                player.setPlaySoundBump(false);
                player.setBlockTrigger(true);
                //me moi vao thi an an
                LevelController.queueItem(new ItemDef(new Vector2(getPosition().x, getPosition().y), this.itemId));
                this.actionHit();
                countItem--;

                // With CountItem 3, the third hit brings the count to 0 and shows "block1"; later
                // hits take the empty branch.
                if (countItem == 0) {// nu khong cho an
                    changeAnimation("block1", false);
                }
            }
        }
    }

    @Override
    public void OnEndContact(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        super.OnEndContact(a, fixtureA, contact, fixtureB);
        // Re-enables the contact in case OnPreSolve disabled it.
        contact.setEnabled(true);
        if (fixtureB.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT || fixtureA.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT) {
            BrickItem.isBump = false;
        }
    }

    /**
     * Comes from "IsHiding"; while it is true the block is not drawn and its contacts are
     * filtered.
     */
    private boolean isHiding;
    /**
     * True when the last OnPreSolve left the contact enabled, false when it disabled it.
     */
    boolean returnPreSolve;

    @Override
    public void OnPreSolve(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        // Only hidden blocks filter contacts; visible ones stay solid from every side.
        if (!this.isHiding)
            return;
        Vector2[] tempSolve = contact.getWorldManifold().getPoints();
        int numPoint = contact.getWorldManifold().getNumberOfContactPoints();
        Vector2 tmp;
        for (int i = 0; i < numPoint; i++) {

            //lay diem contact so voi diem contact am tu
            tmp = body.getWorldCenter().sub(tempSolve[i]);

            // tmp is the center minus the contact point; rounding to one decimal removes float
            // noise before the direction tests, so 0.4999 becomes 0.5.
            tmp.x = Math.round(tmp.x * 10) / 10f;
            tmp.y = Math.round(tmp.y * 10) / 10f;
            // A match against Top, Left or Right disables the contact for this step and records
            // false.
            if (GameObject.Direction.Top.isOpposing(tmp) || GameObject.Direction.Left.isOpposing(tmp) || GameObject.Direction.Right.isOpposing(tmp)) {
                contact.setEnabled(false);
                returnPreSolve = false;
                return;
            }
        }
        // Also reached when there are no contact points.
        returnPreSolve = true;
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!this.isHiding)
            super.draw(batch, parentAlpha);
    }

    /**
     * "WhatItem" has no default and is unboxed into an int, so the map object must define it;
     * "IsBrick" picks "block1", otherwise "block2".
     */
    public void init(World world, MapObject mapObj) {

        init("object");
        setWorld(world, mapObj);
        changeAnimation(mapObj.getProperties().get("IsBrick", false, Boolean.class) ? "block1" : "block2", true);
        setPPM(GameMap.unitScale);
        initPhysics(world);
        // The bottom-center origin makes the scale-up in actionHit grow from the block's lower
        // edge.
        this.setOrigin(Align.center | Align.bottom);
        setTimeScale(.5f);
        this.itemId = mapObj.getProperties().get("WhatItem", Integer.class);
        this.countItem = mapObj.getProperties().get("CountItem", 1, Integer.class);
        this.isHiding = mapObj.getProperties().get("IsHiding", false, Boolean.class);
    }

    @Override
    public void initPhysics(World world) {//tao vat ly cho vat pham
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bdef);

        FixtureDef fDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        // Same 1x1 static box and BRICK_BIT category as Brick.
        polygonShape.setAsBox(.5f, .5f, GameObject.centerWorld.set(0, 0), 0);

        fDef.filter.categoryBits = GameObjectMaskBit.BRICK_BIT;
        fDef.shape = polygonShape;
        body.createFixture(fDef).setUserData(this);
        polygonShape.dispose();
    }

    public boolean isHiding() {
        return this.isHiding;
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);
        init(checkpointObject.getWorld(), checkpointObject.getMapObject());
        // Tile units from the checkpoint bounds, then +0.5 to the box center, as in Brick.
        setPhysicsPosition(checkpointObject.getBounds().getX() / GameMap.unitScale + .5f, checkpointObject.getBounds().getY() / GameMap.unitScale + .5f);
        LevelController.getGameMap().addActor2(GTileLayer.brick, this);
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);
        TiledMapTileLayer.Cell cell = getCell();
        // Unlike Brick, a missing cell is ignored silently.
        if(cell != null)
            cell.setTile(null);
    }
}
