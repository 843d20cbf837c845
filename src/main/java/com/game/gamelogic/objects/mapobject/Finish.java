/*
 * Level-end flag: a kinematic sensor pole that collides only with the player. The first contact
 * plays fireworks and a sound, locks, stops and protects the player and starts its victory
 * animation. Two seconds later it stores level progress and remaining time in the session and
 * shows the victory screen, or the game-over screen once levelId reaches Level.maxLevel. Meanwhile
 * the flag rises at 4 units per second until it is 7.5 units above the map rectangle's bottom.
 * init and reset clear the collision flag so the sequence runs once per play.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.core.action.exAction.GSimpleAction;
import com.core.model.composite.Level;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;
import app.config.GameMap;
import app.config.LevelController;
import app.home.PlayScreen;

import effects.Effect;
import effects.EffectFactory;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Finish extends SpineGameObject {

    public Finish() {
    }

    private void showEffectWin() {
        // Fireworks placed 0.5 right of and 1 below the actor's position, auto-removed when done,
        // with the scale divided by unitScale.
        Effect newItemLockEffect = EffectFactory.get("fireWork2").spawn(this.getParent(), this.getX() + .5f, this.getY() - 1.f);
        newItemLockEffect.setAutoRemove(true);
        newItemLockEffect.setScale(.4f / GameMap.unitScale);
    }

    @Override
    public void OnBeginContact(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        super.OnBeginContact(a, fixtureA, contact, fixtureB);
        // Guards against repeat contacts while the player still overlaps the sensor.
        if(collision) return;
        collision = true;
        showEffectWin();
        SoundPlayer.play("flagging.mp3");
        Player player = LevelController.getPlayer();
        player.setLock(true);
        player.setEffectType(CreatureEffectType.INVINCIBLE);
        player.getBody().setLinearVelocity(0, 0);
        DelayAction action = Actions.delay(2, Actions.run(() -> {
            PlayScreen playScreen = (PlayScreen) GameApp.getCurrentScreen();
            // Progress only goes up: finishing level 2 while curLevel is 5 keeps 5.
            GameApp.getSession().level.curLevel = Math.max(LevelController.levelId + 1, GameApp.getSession().level.curLevel);
            GameApp.pollLoginController();
            GameApp.getSession().playData.time = playScreen.getCountdown();
            System.out.println("finish or end game: " + LevelController.levelId);
            if (LevelController.levelId < Level.maxLevel)
                ((PlayScreen) GameApp.getCurrentScreen()).showVictory();
            else {
                ((PlayScreen) GameApp.getCurrentScreen()).showGameOver();
            }
        }));
        // The 1-second delay is in parallel, so the screen change still fires after the delay
        // action's own 2 seconds.
        player.addAction(Actions.parallel(ChangeAnimationAction.New("victory2", true),
                Actions.delay(1.f),
                action));

        // Each frame, while y is at or below bounds.y / unitScale + 7.5, it sets upward velocity 4
        // and returns false; once above, it zeroes the velocity and returns true.
        addAction(GSimpleAction.simpleAction((delta, a1) -> {
            if (getPosition().y <= bounds.getY() / GameMap.unitScale + 7.5f) {
                velocity.set(0, 4);
                return false;
            }
            velocity.setZero();
            return true;
        }));
    }

    /**
     * The map rectangle in map pixels, used as the base height for the rise.
     */
    Rectangle bounds;

    public void init(World world, MapObject mapObject) {
        init("object");
        setWorld(world, mapObject);
        changeAnimation("flag", true);
        setPPM(GameMap.unitScale);
        initPhysics(world);
        velocity.set(0, 0);
        controlVelocityY = true;
        // The cast requires the map object to be a RectangleMapObject.
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        collision = false;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bDef);
        FixtureDef fDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        // Masked to PLAYER_BIT so only player fixtures trigger the sensor.
        fDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fDef.isSensor = true;
        // A thin 0.2 x 8 box centered at (1, 4), so the pole spans from the body's origin height
        // to 8 units up, one unit to the right.
        polygonShape.setAsBox(.1f, 4f,
                GameObject.centerWorld.set(1, 4), 0);
        fDef.shape = polygonShape;
        body.createFixture(fDef).setUserData(this);
        polygonShape.dispose();
    }

    boolean collision = false;
    @Override
    public void reset() {
        super.reset();
        collision = false;
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // Shifts the requested spot 0.5 left and 0.8 up before the base placement.
        super.setPhysicsPosition(x - .5f, y + .8f);
    }
}
