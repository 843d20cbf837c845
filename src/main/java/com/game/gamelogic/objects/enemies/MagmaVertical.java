/*
 * Builds a rising lava band that spawns carnivorous fish, using the same two kinematic bodies,
 * tiled drawing and player-chasing climb as the endless band. init reads the fish count from the
 * map object. act then schedules a fish batch every 4 seconds, culls fish that have sunk below the
 * lava and lifts the band. Under direction 3, act halts the band once it is more than 5 units
 * above the camera centre. moveBackWhenPlayerDead removes every spawned fish and places the band
 * relative to the player spawn.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.enums.GEnemySpine;
import com.game.gamelogic.enums.GTileLayer;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class MagmaVertical extends Magma {

    /**
     * Fish per batch, read from the map property Fishs with a default of 0. act sets it to zero to
     * stop further batches once the band halts.
     */
    int countFishEnemy;
    TextureRegion[] magmaTR;
    TextureRegion magmaRegion;

    static Vector2 pos = new Vector2();
    static Vector2 distance = new Vector2();
    int index = 0;

    private void spawnFishEnemy() {

        GEnemySpine spine = GEnemySpine.carnivorousfish;


        // Schedules one action per fish, each firing after a random 0 to 3 s, so a batch is spread
        // out before the next 4-second batch. The lambda reads getPosition only when it runs, so
        // each fish appears wherever the band is at that moment. The fish then joins fishSpawns
        // for later culling, goes on the enemies layer and starts with a jump.
        for (int i = 0; i < countFishEnemy; i++) {
            addAction(
                    Actions.delay(MathUtils.random(0, 3f),
                            Actions.run(
                                    () -> {

                                        CarnivorousFish enemy = (CarnivorousFish) GameObject.createGameObject(spine.getGameObjectType());
                                        MapObject o = new RectangleMapObject();
                                        o.setName(spine.getName());
                                        enemy.init(spine.getSpineName(), spine.getSpineSkin(), world, o, 2f);
                                        enemy.setPhysicsPosition(getPosition().x, getPosition().y);
                                        fishSpawns.add(enemy);
                                        LevelController.getGameMap().addActor2(GTileLayer.enemies, enemy);
                                        enemy.jump();


                                    }
                            )
                    ));
        }

    }

    @Override
    public void act(float delta) {
        if (LevelController.isPaused()) {
            return;
        }
        super.actSuper(delta);

        // Applies only to direction 3 with no boss active. With the camera centre at y 20, a band
        // at 25.5 is more than 5 above, so the camera returns to the player and fish spawning and
        // movement stop. The rest of act is then skipped for this frame.
        if (direction == 3 && !LevelController.isBossActive()) {
            float py = LevelController.getGameMap().getCamera().position.y;
            if (getPosition().y > py) {
                if (Math.abs(getPosition().y - py) > 5f) {
                    LevelController.setCameraTarget(LevelController.getPlayer());
                    countFishEnemy = 0;
                    setMoving(false);
                    return;
                }
            }
        }


        // timeFishJump adds up unpaused time; once it passes 4 s it is reset and one batch is
        // scheduled.
        timeFishJump += delta;
        if (timeFishJump > 4.f) {
            timeFishJump = 0f;

            spawnFishEnemy();
        }

        if (body != null) {
            // Walks backwards so that removeValue never shifts entries not yet visited. Fish
            // without a body are kept. Any fish more than 0.5 below the band centre leaves both
            // the list and the game.
            for (int i = fishSpawns.size - 1; i >= 0; i--) {
                GameObject actor = fishSpawns.get(i);
                if (actor.getBody() != null) {
                    if (actor.getPosition().y < this.getPosition().y - 0.5f) {
                        fishSpawns.removeValue(actor, true);
                        actor.removeGameObject();
                    }
                }
            }
        }

        if (body != null) {
            for (int i = fishSpawns.size - 1; i >= 0; i--) {
                GameObject actor = fishSpawns.get(i);
                if (actor.getBody() != null) {
                    if (actor.getPosition().y < this.getPosition().y - 0.5f) {
                        fishSpawns.removeValue(actor, true);
                        actor.removeGameObject();
                    }
                }
            }
        }

        // Same climb as the endless band, but held while a boss is active. The step is
        // max((playerY - bandY - 6.5) * 0.02, 0.01), scaled by delta * 60.
        if (!LevelController.getPlayer().isDead() && !LevelController.isBossActive() && isMoving()) {
            pos.set(getPosition().x, getPosition().y);
            distance.set(
                    LevelController.getPlayer().getPosition().x,
                    LevelController.getPlayer().getPosition().y
            );
            distance.sub(pos);
            float y = Math.max((distance.y - 6.5f) * 0.02f, 0.01f);
            bodyMoveBy(0, y * delta * 60f);
        }
    }

    @Override
    public void draw(Batch batch, float deltaTime) {
        final float w = magmaRegion.getRegionWidth() / GameMap.unitScale;
        final float h = magmaRegion.getRegionHeight() / GameMap.unitScale;
        final int count = (int) (spriteW / w) + 1;

        for (int i = 0; i < count; i++) {
            batch.draw(magmaTR[index], getPosition().x - spriteW / 2f + i * w, 1.5f + (getPosition().y - h / 2f), w, h);
            batch.draw(magmaRegion, getPosition().x - spriteW / 2f + i * w, getPosition().y - h / 2f - 3f, w, h + 2.5f);
        }

        // Steps the six-frame surface animation each time timeScale passes 0.1, wrapping index
        // back to 0 after 5.
        if (timeScale > 0.1f) {
            timeScale = 0f;
            index++;
        }
        if (index > 5) {
            index = 0;
        }

    }

    @Override
    public void init(World world, MapObject o) {
        super.init(world, o);

        // A missing Fishs property gives 0, so spawnFishEnemy then schedules nothing.
        countFishEnemy = o.getProperties().get("Fishs", 0, Integer.class);
    }

    @Override
    public void initPhysics(World world) {
        float mapW = LevelController.getGameMap().getCamera().viewportWidth * 2f;
        float h = 2f;
        // khoi tao bodies
        float fW = 1f;
        float fH = 1f;
        float bW = 0f;
        float bH = 0f;

        // The player-only fixture spans twice the viewport width and is 4 units tall; the bounding
        // fixture has the same width and zero height. spriteW below equals mapW, so the drawn band
        // matches the fixture width.
        fW = mapW / 2f;
        bW = mapW / 2f;
        fH = h;
        bH = 0f;

        {
            BodyDef bdef = new BodyDef();
            bdef.type = BodyDef.BodyType.KinematicBody;
            body = world.createBody(bdef);
            bounding = world.createBody(bdef);

            FixtureDef fdef = new FixtureDef();
            PolygonShape shape = new PolygonShape();
            {

                fdef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
                shape.setAsBox(fW, fH);
                fdef.shape = shape;
                Fixture fixture = body.createFixture(fdef);
                fixture.setUserData(this);
                {
                    fdef.isSensor = false;
                    shape.setAsBox(bW, bH);
                    fdef.shape = shape;
                    Fixture fixture2 = bounding.createFixture(fdef);
                    fixture2.setUserData(this);
                    shape.dispose();
                }
            }
        }


        Texture spike = GameApp.getDataStore().getTexture("magma/magma.png");
        magmaRegion = new TextureRegion(spike, 0, 0, spike.getWidth(), spike.getHeight() * 2);
        magmaTR = new TextureRegion[6];

        for (int i = 0; i < magmaTR.length; i++) {
            Texture magma = GameApp.getDataStore().getTexture("magma/magma" + (i + 1) + ".png");
            magmaTR[i] = new TextureRegion(magma, 0, 0, magma.getHeight(), magma.getHeight());
        }

        spriteW = mapW;
        spriteH = magmaTR[0].getTexture().getHeight() / GameMap.unitScale;

    }

    @Override
    public void moveBackWhenPlayerDead() {

        // All spawned fish are removed before the early return below, so they go even when the
        // player spawn is zero.
        for (GameObject fish : fishSpawns) {
            fish.removeGameObject();
        }
        fishSpawns.clear();

        final float mapH = LevelController.getGameMap().getCamera().viewportHeight;
        float delta = getPosition().y;
        Vector2 playerSrc = LevelController.getPlayerSpawn();
        // A zero spawn vector leaves the band where it is.
        if (playerSrc.isZero()) {
            return;
        }

        // Direction 2 puts the band half a viewport above the spawn and direction 3 half a
        // viewport below. With spawn y 10 and viewport height 12, direction 3 gives 4; spawn y 4
        // would give -2, which is clamped to 0. Other directions keep the current y.
        switch (direction) {
            case 2:
                delta = playerSrc.y + mapH / 2f;
                break;
            case 3:
                delta = playerSrc.y - mapH / 2f;
                break;
        }
        delta = Math.max(0, delta);
        setPhysicsPosition(getPosition().x, delta);

    }
}
