/*
 * Builds small Box2D worlds with the game's PhysicsContactListener and a TestPlayer body to check
 * two kinds of contact. A Gate read from a map rectangle hands itself to the player through onGate
 * as contacts begin and end. While entering, the gate keeps its hold until the player's contacts
 * have ended, and a disabled gate does nothing. FirePin and FireJump hurt the player only when its
 * effect type is not HARMLESS, and they store their name as the death reason. The second test
 * therefore runs a headless GameApp that holds a session.
 */
package com.game.gamelogic.objects.mapobject;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.model.Session;
import com.core.model.composite.PlayData;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.enums.GateTypeMove;
import com.game.gamelogic.objects.Player;
import org.junit.Test;

import app.config.PhysicsContactListener;
import app.core.GameApp;

/** Gate hands itself to the player over its contacts; FirePin and FireJump hurt only a vulnerable player. */
public class MapObjectContactTest {
    /** A bodied player with two category-2 fixtures that records onGate and hurt. */
    static class TestPlayer extends Player {
        Gate gate;
        int gateCalls, hurts;

        /**
         * The two fixtures, a 0.8 square and a 0.2 by 1 box, give one player two separate contacts
         * with the same gate. With gravity off, the body stays where it is put.
         */
        TestPlayer(World world, float x, float y) {
            BodyDef def = new BodyDef();
            def.type = BodyDef.BodyType.DynamicBody;
            def.gravityScale = 0;
            def.position.set(x, y);
            body = world.createBody(def);
            PolygonShape shape = new PolygonShape();
            FixtureDef fd = new FixtureDef();
            fd.shape = shape;
            fd.filter.categoryBits = 2;
            fd.filter.maskBits = 285;
            shape.setAsBox(0.4f, 0.4f);
            body.createFixture(fd);
            shape.setAsBox(0.1f, 0.5f);
            body.createFixture(fd);
            body.setUserData(this);
        }

        /**
         * onGate only records and counts, so getCurGate reports the last value passed in, null
         * included.
         */
        @Override public void onGate(Gate gate) { this.gate = gate; gateCalls++; }
        @Override public Gate getCurGate() { return gate; }
        @Override public void hurt(int damage) { hurts++; }
    }

    static World world() {
        Box2D.init();
        World world = new World(new Vector2(), true);
        world.setContactListener(new PhysicsContactListener());
        return world;
    }

    /** A moved body finds its new contacts in one step and reports them in the next. */
    static void step(World world) {
        world.step(1 / 60f, 6, 2);
        world.step(1 / 60f, 6, 2);
    }

    @Test
    public void gateCountsPlayerContacts() {
        World world = world();
        // The properties give an area name, a spawn point "5,3" that becomes a vector, and a
        // lowercase "left" that becomes LEFT.
        RectangleMapObject mo = new RectangleMapObject(96, 0, 96, 96);
        mo.getProperties().put("Area", "area1");
        mo.getProperties().put("PosSpawn", "5,3");
        mo.getProperties().put("TypeMove", "left");
        Gate gate = new Gate();
        gate.init(world, mo);
        gate.setPhysicsPosition(2, 0);
        assertEquals(GateTypeMove.LEFT, gate.getTypeMove());
        assertEquals(new Vector2(5, 3), gate.posSpawn);
        assertEquals(new Vector2(3, 0), gate.getPosition());

        // Placed at (3, 1), the player already touches the gate, so the first pair of steps
        // reports the contact.
        TestPlayer player = new TestPlayer(world, 3, 1);
        step(world);
        assertSame(gate, player.getCurGate());
        assertEquals(1, player.gateCalls);
        // Entering: the gate ignores the player until all contacts have ended.
        gate.setInGate(true);
        player.onGate(null);
        player.getBody().setTransform(10, 10, 0);
        step(world);
        player.getBody().setTransform(3, 1, 0);
        step(world);
        assertSame(gate, player.getCurGate());
        player.getBody().setTransform(10, 10, 0);
        step(world);
        assertNull(player.getCurGate());
        // The count of 4 is the first contact, the test's own onGate(null), and two calls from the
        // moves, the last of which passes null.
        assertEquals(4, player.gateCalls);

        // Once disabled, the gate does not hand itself over even when the player is back on it.
        gate.setEnable(false);
        player.getBody().setTransform(3, 1, 0);
        step(world);
        assertNull(player.getCurGate());
        world.dispose();
    }

    @Test
    public void fireHurtsOnlyVulnerablePlayer() throws Exception {
        // A headless app with an empty create makes GameApp current without loading the game. The
        // session is set by reflection, with fresh PlayData to receive the death reason.
        HeadlessApplication app = new HeadlessApplication(new GameApp(null) {
            @Override public void create() { }
        });
        Session session = new Session();
        session.playData = new PlayData();
        Field field = GameApp.class.getDeclaredField("session");
        field.setAccessible(true);
        field.set(app.getApplicationListener(), session);
        TextureRegion region = new TextureRegion() {
            @Override public int getRegionWidth() { return 48; }
            @Override public int getRegionHeight() { return 48; }
        };
        // Each fire object gets its own world and is named after its class, so reason_dead can be
        // compared with the name. It sits at the origin with the player half a unit above it.
        for (SpriteActor fire : new SpriteActor[]{new FirePin(), new FireJump()}) {
            World world = world();
            fire.setName(fire.getClass().getSimpleName());
            fire.init(region);
            fire.initPhysics(world);
            fire.setPhysicsPosition(0, 0);
            TestPlayer player = new TestPlayer(world, 0, 0.5f);
            player.setEffectType(CreatureEffectType.HARMLESS);
            step(world);
            assertEquals(0, player.hurts);
            // The player has not moved and HARMLESS blocked every hurt before. After the switch to
            // NONE, the next two steps must hurt at least once.
            player.setEffectType(CreatureEffectType.NONE);
            step(world);
            assertTrue(player.hurts > 0);
            assertEquals(fire.getName(), session.playData.reason_dead);
            world.dispose();
        }
        // The headless app ends only after both fire types have been checked.
        app.exit();
    }
}
