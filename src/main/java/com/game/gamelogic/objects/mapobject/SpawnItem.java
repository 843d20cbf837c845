/*
 * A collectible map item on a kinematic circle body that gives a reward chosen by itemId when a
 * fixture with the player category bit touches it. The touch counts only once more than one second
 * has passed since init. init resets the claim state, loads the Spine animation and builds the
 * body, and act then caps upward speed, pushes the body down each frame and advances the claim
 * delay. Most rewards end in actionClaim, which lifts the item, waits, shows a particle and
 * removes it. Coins, hearts and stars also go through flyItem, which animates an icon to the HUD
 * and credits the reward when it arrives.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.model.CheckpointObject;

import app.core.GameApp;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;

import app.home.PlayScreen;

import effects.Effect;
import effects.EffectFactory;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class SpawnItem extends SpineGameObject {

    /**
     * Selects the reward in OnBeginContact and the particle in actionClaim; ids 0 to 10 have
     * cases, and any other id is only marked claimed.
     */
    int itemId;
    /**
     * Lower-cased animation name, also given to the flying HUD icon in flyItem.
     */
    String skin;
    /**
     * claimed stops a second reward from later contacts; attracted, set from outside, makes a coin
     * vanish at once instead of playing the claim animation.
     */
    boolean attracted, claimed;

    /**
     * canClaim turns true only after delayClaim exceeds one second, so a freshly spawned or
     * respawned item cannot be picked up straight away.
     */
    boolean canClaim;
    float delayClaim;

    /**
     * Spawns the named effect at the item's position on the player layer, or logs a "showParticle"
     * event with the name and returns if no factory exists; extrax becomes the rotation, and the X
     * scale is negated at random to mirror the effect about half the time.
     */
    private void showParticle(String particle, float scale, float extrax) {
        EffectFactory factory = EffectFactory.get(particle);
        if (factory == null) {
            ObjectMap dataMap = new ObjectMap();
            dataMap.put("particleNull", particle);
            GameApp.getPlatform().logEvent("showParticle", dataMap);

            return;
        }

        Effect e = factory.spawn(
                GTileLayer.player.getGroup(),
                getX(), getY());
        e.setScale(scale);
        e.setRotation(extrax);
        e.setScaleX(MathUtils.randomBoolean() ? -scale : scale);
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * One circle fixture of radius 0.4 world units whose user data is this item, which lets
     * contact callbacks reach it; the shape is disposed once the fixture has been created from it.
     */
    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.4f);
        fdef.filter.maskBits = 3;
        fdef.shape = shape;
        fdef.restitution = 0.4f;
        body.createFixture(fdef).setUserData(this);
        shape.dispose();
    }


    /**
     * Stores the skin and item id in the cloned properties under "Skin" and "ItemId", the keys
     * respawn reads back.
     */
    @Override
    public MapObject cloneMapObject(MapObject mapObject) {
        MapObject m = super.cloneMapObject(mapObject);
        m.getProperties().put("Skin", skin);
        m.getProperties().put("ItemId", itemId);
        return m;
    }

    /**
     * Resets every claim flag and the delay, so a reused or respawned item starts unclaimed and
     * locked for another second before the Spine data, animation and body are rebuilt.
     */
    public void init(World world, MapObject mapObject, String Skin, int itemid) {
        this.skin = Skin.toLowerCase();
        this.itemId = itemid;
        claimed = false;
        attracted = false;
        delayClaim = 0f;
        canClaim = false;
        setWorld(world, mapObject);
        init("object");

        // Any skin containing "vincible", for example "invincible_big", plays the single
        // "invincible" animation.
        if (skin.contains("vincible")) {
            skin = "invincible";
        }
        changeAnimation(skin, true);
        setPPM(GameMap.unitScale);
        initPhysics(world);
        setTimeScale(0.5f);
    }


    @Override
    public void OnBeginContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Acts only when the claim delay has passed and this item's own fixture reports the player
        // category bit; claimed is set before the switch so repeated contacts give nothing more.
        if (canClaim && myFixture.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_BIT) {
            if (!claimed) {
                setClaimed(true);
                switch (itemId) {
                    case 0: {
                        // The sound name comes from the combo counter plus one, so updateCombo
                        // returning 2 plays "3.mp3".
                        SoundPlayer.play((LevelController.updateCombo() + 1) + ".mp3");
                        int coins = GameConfig.getCoinCollect();
                        // With item type 6 active on the player, coins double, so a base of 5
                        // becomes 10.
                        if (LevelController.getPlayer().isActiveItem(6))
                            coins = coins * 2;

                        lbCoin(coins);
                        flyItem(coins);
                        // Adds to the session play data now, while flyItem adds the same amount to
                        // profile money when the icon lands.
                        GameApp.getSession().playData.coin += coins;
                        // Attracted coins skip the claim animation and are removed immediately.
                        if (isAttracted()) {
                            removeGameObject();
                        } else
                            actionClaim(0);
                    }
                    break;
                    case 1:
                        SoundPlayer.play("collect_item.mp3");
                        actionClaim(0);
                        break;
                    case 2:
                        // Grants 15 seconds of IMMORTAL and removes the item with no sound or
                        // particle.
                        LevelController.getPlayer().activateEffectType(CreatureEffectType.IMMORTAL, 15f);
                        removeGameObject();
                        break;
                    case 3: {
                        SoundPlayer.play("collect_item.mp3");
                        actionClaim(0);
                        addScore(1000);
                    }
                    break;
                    case 4:
                        SoundPlayer.play("collect_item.mp3");

                        LevelController.addBullets(GameConfig.getBulletCollectCount());
                        actionClaim(0);
                        break;
                    case 5:
                        SoundPlayer.play("collect_item.mp3");
                        // Records the pickup against the level id and the integer-truncated
                        // position, then adds one of inventory item 5.
                        GameApp.getSession().profile.claimDisposableItem(LevelController.levelId, (int) getPosition().x, (int) getPosition().y);
                        GameApp.getSession().inventory.addItem(5, 1);
                        actionClaim(0);
                        break;
                    case 6:
                        SoundPlayer.play("collect_item.mp3");
                        // Items 6, 7 and 10 activate the same-numbered item type for 10 seconds,
                        // item 8 for 15, and each removes itself without a particle.
                        LevelController.getPlayer().activeItemType(6,10f);
                        removeGameObject();
                        break;
                    case 7:
                        SoundPlayer.play("collect_item.mp3");
                        LevelController.getPlayer().activeItemType(7, 10f);
                        removeGameObject();
                        break;
                    case 8:
                        LevelController.getPlayer().activeItemType(8,15f);
                        removeGameObject();
                        SoundPlayer.play("collect_item.mp3");
                        break;
                    case 9:
                        SoundPlayer.play("coin.mp3");
                        // Item 9 turns on triple jump through the level controller.
                        LevelController.setTripleJump(true);
                        removeGameObject();
                        break;
                    case 10:
                        SoundPlayer.play("collect_item.mp3");
                        LevelController.getPlayer().activeItemType(10, 10f);
                        removeGameObject();
                        break;
                }
            }

            // The parent handler runs for every contact that passes the outer check, whether or
            // not this one claimed the item.
            super.OnBeginContact(otherObject, myFixture, contact, otherFixture);

        }
    }

    @Override
    public void OnEndContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Turns back on a contact that OnPreSolve may have disabled.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Disabling the contact against the player and against other items removes the collision
        // response, so they pass through while begin and end callbacks still fire.
        if (myFixture.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_BIT || otherObject instanceof SpawnItem) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Caps upward speed at 10 and applies a downward impulse of 0.3 at the center every frame,
        // working as the item's own gravity.
        if (body != null) {
            if (body.getLinearVelocity().y > 10)
                body.setLinearVelocity(body.getLinearVelocity().x, 10);

            body.applyLinearImpulse(0f, -.3f, body.getWorldCenter().x, body.getWorldCenter().y, true);
        }

        // At 60 frames per second canClaim becomes true after about 61 frames.
        delayClaim += delta;
        canClaim = delayClaim > 1f;

    }

    public void actionClaim() {
        actionClaim(0.4f);
    }

    /**
     * Sets upward velocity to 3 while keeping horizontal speed, then after delayTime seconds shows
     * the particle and removes the item, so it stays visible during the delay.
     */
    public void actionClaim(float delayTime) {
        addAction(Actions.sequence(
                Actions.run(() -> {
                    body.setLinearVelocity(body.getLinearVelocity().x, 3f );
                }),
                Actions.delay(
                        delayTime,
                        Actions.run(() -> {


                            String nameParticle;
                            // Default particle scale is the inverse of unitScale; heart, golden
                            // heart and star use 0.01 instead.
                            float scale = 1f / GameMap.unitScale;
                            float extraX = 0;

                            switch (itemId) {
                                case 1:
                                    flyItem(1);
                                    scale = 0.01f;
                                    nameParticle = "claim_heart";
                                    break;
                                case 5:
                                    scale = 0.01f;
                                    nameParticle = "claim_golden_heart";
                                    break;
                                case 3:
                                    flyItem(1);
                                    scale = 0.01f;
                                    // The star particle's rotation is a random whole number from
                                    // -140 to 70.
                                    extraX = MathUtils.random(-140, 70);

                                    // Scheduled on the parent rather than on this item, which is
                                    // removed right after, and played one second later.
                                    getParent().addAction(Actions.delay(1, Actions.run(() -> {
                                        SoundPlayer.play("star.mp3");
                                    })));

                                    nameParticle = "claim_star";
                                    break;
                                default:
                                    nameParticle = "eatItem";
                                    break;
                            }


                            showParticle(nameParticle, scale, extraX);
                            removeGameObject();
                        })
                )));
    }

    /**
     * Converts the item's world position to screen space with the camera, divides by GameApp.scale
     * for HUD coordinates and asks the HUD to fly an icon there. On arrival, item 1 adds hearts
     * only below max HP and syncs player HP to the session heart count, item 0 adds profile money
     * and refreshes the coin display, and item 3 adds a star.
     */
    public void flyItem(int itemCount) {
        CoinSpawnItem item = CoinSpawnItem.createCoinSpawn();
        item.changeAnimation(skin, true);

        Vector3 vector3 = LevelController.getGameMap().getCamera().project(new Vector3(getX(), getY(), 0));
        vector3.scl(1f / GameApp.scale);
        item.setPosition(vector3.x, vector3.y);
        // Captured in a local so the callback sees the id from when the flight started.
        int id = itemId;
        ((PlayScreen) GameApp.getCurrentScreen()).hud.flyToTarget(item, itemId, () -> {
            if (id == 1) {
                if (LevelController.getPlayer().getHp() < LevelController.level.getMaxHP()) {
                    LevelController.addHearts(itemCount);
                    LevelController.getPlayer().setHp(GameApp.getSession().playData.heart);
                }
            } else if (id == 0) {
                GameApp.getSession().profile.addMoney(itemCount);
                GameApp.getViewport().callHandler("hudPlayHandler", "updateCoin", 0, Boolean.TRUE);
            } else if (id == 3) {
                LevelController.addStar();
            }

            item.remove();

        });
    }

    @Override
    public void respawn(CheckpointObject checkpoint) {
        super.respawn(checkpoint);

        String Skin = checkpoint.getMapObject().getProperties().get("Skin", String.class);
        int itemid = checkpoint.getMapObject().getProperties().get("ItemId", Integer.class);
        init(checkpoint.getWorld(), checkpoint.getMapObject(), Skin, itemid);

        setPhysicsPosition(checkpoint.getBounds().getX() / GameMap.unitScale,
                checkpoint.getBounds().getY() / GameMap.unitScale);

        LevelController.getGameMap().addActor2(GTileLayer.spawn, this);


    }

    public boolean isAttracted() {
        return attracted;
    }

    public void setAttracted(boolean attracted) {
        this.attracted = attracted;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }
}
