/*
 * Places a bobbing reward box from the map that offers its item in exchange for watching a
 * rewarded video. The box starts at scale 0. An action added in initPhysics polls video readiness;
 * when a video is ready, it scales the box to 0.8 and sets adsReady. Touching the box while it is
 * ready claims it once, removes it and shows either a popup or the video directly. A successful
 * callback then runs videoSuccess to grant the reward.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.action.exAction.GSimpleAction;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.items.Item;

import app.config.GameConfig;
import app.config.GameMap;
import app.config.LevelController;
import app.core.GameApp;
import app.popup.BasePopup;
import callback.BoolCallback;
import effects.EffectFactory;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class AdsItem extends SpineGameObject {
    /**
     * claimed limits the reward to a single contact. adsReady stays false until the polling action
     * sees a video available.
     */
    boolean claimed, adsReady = false;
    float jumpDelta = 0;
    int itemId;
    Rectangle bounds;

    private void showParticle() {
        EffectFactory.get("claimed").spawn(GTileLayer.spawn.getGroup(), getX(), getY()).setScale(1.0f / GameMap.unitScale);
    }

    private void showPopupAds() {
        GameApp.getViewport().callHandler("videoRewardHandler", "show", itemId, (BoolCallback) success -> {
            if (success) {
                videoSuccess();
            }
        });
    }

    private void showVideoReward() {
        if (!GameApp.getPlatform().isVideoReady()) {
            // Without a ready video the player only sees a localized message, and the caller still
            // removes the box.
            BasePopup.showMessage(GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey()).get("video_not_ready"));
            return;
        }
        GameApp.whenReady(new BoolCallback() {
            @Override
            public void call(boolean success) {
                if (success) {
                    // The reward is granted first. The log then records the item id and level id
                    // under the videoads event.
                    videoSuccess();

                    ObjectMap<String, Object> data = new ObjectMap<>();
                    data.put("type", "itemtv");
                    data.put("item_id", itemId);
                    data.put("map_id", LevelController.levelId);
                    GameApp.getPlatform().logEvent("videoads", data);
                } else {
                    System.out.println("failed to load Video Reward");
                }
            }
        });
    }

    @Override
    public void OnBeginContact(GameObject whatIHit, Fixture myFixture, Contact contact, Fixture hitFixture) {
        super.OnBeginContact(whatIHit, myFixture, contact, hitFixture);
        if (!claimed && adsReady) {
            claimed = true;
            if (GameConfig.isPopupItemTv()) {
                showPopupAds();
            } else {
                showVideoReward();
            }

            // The box is removed right away. The callbacks still reach videoSuccess later because
            // they capture this object.
            removeGameObject();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each frame moves the box vertically by 0.2 times the sine of a phase that grows by 0.05.
        // The offsets add up to an oscillation of about 126 frames (2π/0.05).
        jumpDelta += 0.05f;
        float sin = (float) (Math.sin(jumpDelta) * 0.2f);
        moveBy(0, sin);
    }

    public void init(World world, MapObject object) {
        setWorld(world, object);
        init("ad_box");

        // The Item property is used twice: lower-cased as the animation name, and as written for
        // the item id. So Magnet gives animation magnet and id 7, while a missing property gives
        // an empty name and id -1.
        String animationItem = object.getProperties().get("Item", "", String.class);
        System.out.println("animation item:" + animationItem);
        changeAnimation(animationItem.toLowerCase(), true);
        setPPM(GameMap.unitScale);
        initPhysics(world);
        setScale(0.8f);
        this.velocity.set(0, 0);
        controlVelocityY = true;
        bounds = ((RectangleMapObject) object).getRectangle();
        itemId = Item.getItemID(animationItem);
        this.claimed = false;
        adsReady = false;
        // Scale 0 hides the box until the readiness poll scales it up.
        setScale(0);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape pShape = new PolygonShape();
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.isSensor = true;

        pShape.setAsBox(0.6f, 0.6f, centerWorld.set(0, 0), 0);
        fixtureDef.shape = pShape;
        Fixture fixture = body.createFixture(fixtureDef);
        pShape.dispose();
        fixture.setUserData(this);
        // polls every 2 seconds until a rewarded video is available, then pops the box in
        addAction(GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
            // Starting at 2 makes the first check happen on the first act call instead of after a
            // two-second wait.
            float elapsed = 2;

            @Override
            public boolean act(float delta, Actor object) {
                elapsed += delta;
                if (elapsed >= 2) {
                    elapsed = 0;
                    if (GameApp.getPlatform().isVideoReady()) {
                        addAction(Actions.scaleTo(0.8f, 0.8f, 0.15f));
                        adsReady = true;
                        // Returning true ends the polling action; returning false keeps it
                        // running.
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    public void videoSuccess() {
        // All ad boxes in the level are removed, not only this one.
        LevelController.removeAdsItems();
        showParticle();
        // Ids with no case here, such as -1, still remove the boxes and show the particle but
        // grant nothing.
        switch (itemId) {
            case Item.HEART:
                // Adds two hearts to the level count, then syncs the player's hp to the session's
                // heart total.
                LevelController.addHearts(2);
                LevelController.getPlayer().setHp(GameApp.getSession().playData.heart);
                break;
            case Item.BULLET:
                LevelController.addBullets(GameConfig.getBulletBuyCount());
                addScore(GameConfig.getBulletCollectCount());
                break;
            case Item.INVINCIBLE:
                LevelController.getPlayer().activeItemType(Item.INVINCIBLE, 15);
                break;
            case Item.SHIELD:
                LevelController.getPlayer().activateEffectType(CreatureEffectType.IMMORTAL, 15);
                break;
            case Item.MAGNET:
                LevelController.getPlayer().setActiveItem(Item.MAGNET, true, -1);
                break;

        }
    }
}
