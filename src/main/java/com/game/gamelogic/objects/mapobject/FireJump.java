/*
 * Builds a kinematic circle from map data and loops it up and down with scene2d actions. It hurts
 * the player through pre-solve contacts and never pushes anything. init must come before
 * setPhysicsPosition, because the loop reads startY, distMove, time and delay. With the default
 * values one cycle lasts 2 + 0.8 + 0.8 = 3.6 seconds.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

/**
 * Lava bubble that leaps DistMove tiles (4) up from its tile every Delay seconds (2), taking Time
 * seconds (0.8) each way, and falls back. It hurts a vulnerable player on contact.
 */
public class FireJump extends SpriteActor {
    /**
     * startY is the resting height in tiles. distMove is the rise in tiles, and delay and time are
     * in seconds.
     */
    float startY, distMove, delay, time;

    @Override
    public void OnEndContact(GameObject other, Fixture self, Contact contact, Fixture another) {
        super.OnEndContact(other, self, contact, another);
        // Turns the contact back on when the touch ends, since pre-solve turned it off.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject other, Fixture self, Contact contact, Fixture another) {
        super.OnPreSolve(other, self, contact, another);
        // The contact is always disabled, so the bubble never pushes anything.
        contact.setEnabled(false);
        if (other instanceof Player) {
            Player player = (Player) other;
            // A player with any effect or invincibility takes no damage, but still passes through.
            if (player.getEffectType() != CreatureEffectType.NONE || player.isInvincible())
                return;
            // The cause of death is recorded before hurt, so the cause is already set if the hit
            // kills.
            GameApp.getSession().playData.reason_dead = getName();
            player.hurt(1);
        }
    }

    /**
     * rowOffset is the Infinity chunk offset in tiles; the map rectangle does not hold it.
     */
    public void init(World world, MapObject mapObject, int rowOffset) {
        // The sprite is set up first, because initPhysics sizes the circle from getWidth().
        init("object", "fire_jump");
        setWorld(world, mapObject);
        initPhysics(world);
        setPPM(GameMap.unitScale);
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        // Converts to tiles and adds the chunk offset, plus 0.5 for the tile centre. For example,
        // rect.y of 3 tiles and rowOffset 10 give startY = 3 + 10 + 0.5 = 13.5.
        startY = (rect.y + rowOffset * GameMap.unitScale) / GameMap.unitScale + .5f;
        MapProperties p = mapObject.getProperties();
        distMove = p.get("DistMove", 4, Integer.class);
        delay = p.get("Delay", 2f, Float.class);
        time = p.get("Time", 0.8f, Float.class);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        // A kinematic body ignores gravity and forces, so only the move actions shift it.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        // The diameter is 80% of the sprite width. A sprite one tile wide gets a radius of 0.4
        // tiles.
        shape.setRadius(getWidth() * 0.8f / GameMap.unitScale / 2f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.categoryBits = GameObjectMaskBit.OBJECT_BIT;
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so it can be disposed here.
        shape.dispose();
    }

    /**
     * Installs the jump loop: wait, rise decelerating, turn upside down, fall back, turn upright.
     */
    @Override
    public void setPhysicsPosition(float x, float y) {
        // Only x feeds the loop. The y argument places the body once, and after that the moves use
        // startY.
        super.setPhysicsPosition(x, y);
        // Each call adds another forever loop, so a second call would run two loops at once.
        addAction(Actions.forever(Actions.sequence(
                Actions.delay(delay),
                Actions.run(() -> SoundPlayer.play("firejumpmove.mp3")),
                GameObjectMoveToAction.New(x, startY + distMove, time, Interpolation.pow2Out),
                Actions.run(() -> setScaleY(-1)),
                GameObjectMoveToAction.New(x, startY, time, Interpolation.pow2In),
                Actions.run(() -> setScaleY(1)))));
    }
}
