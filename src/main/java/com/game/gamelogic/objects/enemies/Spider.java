/*
 * A spider hanging from a web on a kinematic body. It moves forever along a fixed x between a
 * lower and an upper point, pausing two seconds at each end. init takes the anchor from the map
 * rectangle and builds a health bar on the player layer. act keeps the silk length and the bar
 * tracking the spider. draw paints the silk, then the web disk above the anchor, then the spider.
 * On death the body turns dynamic and is thrown upward.
 */
package com.game.gamelogic.objects.enemies;

import hud.HealthBarFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import widgets.HealthBar;

public class Spider extends Enemy {

    /**
     * Distance from the anchor down to the spider, used as the silk height.
     */
    float line_height = 0.f;
    /**
     * Anchor point in world units, taken from the center of the map tile.
     */
    Vector2 startPos;
    HealthBar healthBar;
    TextureRegion spider_center, spider_line;

    /**
     * Left empty, so other enemies hitting the spider have no effect.
     */
    @Override
    public void hitByEnemy(Enemy enemy) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The bar hides once the spider is dead or stopped.
        if (isDead() || velocity.isZero()) {
            healthBar.setVisible(false);
        }else {
            // Anchor y 10 with the spider at y 7 gives a line_height of 3.
            line_height = startPos.y - getPosition().y;
            healthBar.setPosition(getPosition().x, getPosition().y + 1f, Align.center);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The body type change and the impulse are posted to run later, because Box2D bodies
        // cannot be altered during a world step.
        Gdx.app.postRunnable(() -> {
            body.setType(BodyDef.BodyType.DynamicBody);
            body.applyLinearImpulse(new Vector2(0, 6), body.getWorldCenter(), true) ;
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The silk starts at the spider's y and is line_height + 1 tall, so it reaches past the
        // anchor. Its width is the region width converted to world units.
        if (!isDead())
            batch.draw(spider_line,
                startPos.x - 0.04f, getPosition().y,
                    spider_line.getRegionWidth() / GameMap.unitScale,
                    line_height + 1);
        // The web disk is centered on the anchor's x and drawn 0.5 above the anchor.
        batch.draw(spider_center,
                startPos.x - spider_center.getRegionWidth() / GameMap.unitScale / 2f, startPos.y + 0.5f,
                spider_center.getRegionWidth() / GameMap.unitScale,
                spider_center.getRegionHeight() / GameMap.unitScale
        );
        super.draw(batch, parentAlpha);
    }

    @Override
    public void fireHurt(int hp) {
        super.fireHurt(hp);
        // hp 1 of maxHp 2 gives 0.5, which the bar shows as 50 percent.
        float health = (float) this.hp / this.maxHp;
        healthBar.setPercent(health * 100f, true);
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void hurt(int hp) {
        super.hurt(hp);
        // Same bar update as fireHurt, for direct damage.
        float health = (float) this.hp / this.maxHp;
        healthBar.setPercent(health * 100f, true);
    }

    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm, int idx) {
        super.init(world_layer, region, world, mapObj, ppm);

        // Two stomps are needed to kill the spider.
        hp = maxHp = 2;

        changeAnimation(defaultIdle, true);

        initPhysics(world);
        setPPM(GameMap.unitScale);
        this.setTimeScale(1.3f);

        // A non-zero start velocity makes act treat the spider as moving and place the bar.
        velocity.set(0, 1f);
        spider_center = GameApp.getDataStore().getRegion("ui","spiderweb");
        spider_line = GameApp.getDataStore().getRegion("ui","silk");

        Rectangle rect = ((RectangleMapObject) mapObj).getRectangle();
        // idx raises the rectangle by idx tiles of unitScale map units each.
        Rectangle rectTile = new Rectangle(rect.x, rect.y + idx * GameMap.unitScale,rect.width,rect.height);

        // Converts map units to world units and adds 0.5 to center on the tile. A rect at (64,128)
        // with unitScale 32 gives (2.5, 4.5).
        startPos = new Vector2(rectTile.getX()/GameMap.unitScale +.5f,rectTile.getY()/GameMap.unitScale +.5f);
        line_height = 0;

        // DistMove defaults to 0. With DistMove 3 and startPos.y 4.5, the spider travels between y
        // 1.5 and 4.7.
        float dist = (float)((int)mapObj.getProperties().get("DistMove", 0, Integer.class));
        moveFrom.y = startPos.y - dist;
        moveTo.y = startPos.y + 0.2f;

        healthBar = (HealthBar) HealthBarFactory.builder()
                .background("HpBar_Enemy_Empty")
                .fill("HpBar_Enemy Filled")
                .size(2,2)
                .maxValue(100).scale(1 / GameMap.unitScale,1 / GameMap.unitScale)
                .build();
        // The bar belongs to the map layer, not the spider, so removeGameObject removes it
        // separately.
        LevelController.getGameMap().addActor2(GTileLayer.player, healthBar);
    }

    @Override
    public void initPhysics(World world) {
        createBody(0.8f, 0.8f, new Vector2(0f, 0.1f),
                (short) 16, (short) 119, false, false, false);
        // The body is kinematic, so the move actions drive it without forces acting on it.
        this.body.setType(BodyDef.BodyType.KinematicBody);
    }

    @Override
    public void removeGameObject() {
        super.removeGameObject();
        // Removes the bar from the map layer along with the spider.
        healthBar.remove();
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);
        // moveFrom.y and moveTo.y are read here, so init must set them before this runs. The loop
        // walks down over five seconds, idles two, walks up over five, idles two, and repeats at
        // the given x.
        addAction(Actions.forever(Actions.sequence(
                ChangeAnimationAction.New("walk", true),
                GameObjectMoveToAction.New(x, moveFrom.y, 5f),
                ChangeAnimationAction.New("idle", true),
                Actions.delay(2f),
                ChangeAnimationAction.New("walk", true),
                GameObjectMoveToAction.New(x, moveTo.y, 5f),
                ChangeAnimationAction.New("idle", true),
                Actions.delay(2f)
        )));
    }
}
