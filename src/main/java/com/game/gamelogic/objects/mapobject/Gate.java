package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.enums.GateTypeMove;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import com.game.gamelogic.objects.GameObjectMaskBit;

/**
 * Sensor on a pipe mouth that leads to another area. While the player is inside it is the
 * player's current gate, so DOWN or the gate button starts LevelController.enterGate.
 * Map properties: Area (area key, "area0"), PosSpawn ("x,y" tiles, y from the map top),
 * TypeMove (DOWN, LEFT or RIGHT, or 0-2) and Enable (true).
 */
public class Gate extends GameObject {
    public String area;
    public Vector2 posSpawn = new Vector2();
    GateTypeMove typeMove;
    Rectangle bounds;
    boolean enable = true;
    boolean inGate;
    /**
     * Counts player contacts, since the player touches with several fixtures.
     */
    int countContact;

    @Override
    public void OnBeginContact(GameObject other, Fixture self, Contact contact, Fixture another) {
        super.OnBeginContact(other, self, contact, another);
        if (other instanceof Player) {
            countContact++;
            // Only the first contact hands the gate over; a disabled gate or one in use stays silent.
            if (countContact == 1 && enable && !inGate)
                ((Player) other).onGate(this);
        }
    }

    @Override
    public void OnEndContact(GameObject other, Fixture self, Contact contact, Fixture another) {
        super.OnEndContact(other, self, contact, another);
        if (other instanceof Player) {
            countContact--;
            // The last contact ending releases the gate; entering turns the player kinematic,
            // which ends its contacts and so re-arms the gate.
            if (countContact == 0) {
                inGate = false;
                Player player = (Player) other;
                if (player.getCurGate() == this)
                    player.onGate(null);
            }
        }
    }

    public GateTypeMove getTypeMove() {
        return typeMove;
    }

    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        MapProperties p = mapObject.getProperties();
        area = p.get("Area", "area0", String.class);
        String[] spawn = p.get("PosSpawn", "0,0", String.class).split(",");
        posSpawn.set(Float.parseFloat(spawn[0].trim()), Float.parseFloat(spawn[1].trim()));
        String type = String.valueOf(p.get("TypeMove", "DOWN", Object.class)).trim().toUpperCase();
        typeMove = Character.isDigit(type.charAt(0)) ? GateTypeMove.values()[Integer.parseInt(type)] : GateTypeMove.valueOf(type);
        enable = Boolean.parseBoolean(String.valueOf(p.get("Enable", "true", Object.class)));
        inGate = false;
        countContact = 0;
        initPhysics(world);
    }

    /**
     * Static sensor of the rectangle's size, with the body at its bottom centre.
     */
    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        float w = bounds.getWidth() / GameMap.unitScale, h = bounds.getHeight() / GameMap.unitScale;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(w / 2, h / 2, GameObject.centerWorld.set(0, h / 2), 0);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void reset() {
        super.reset();
        enable = true;
        inGate = false;
        countContact = 0;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setInGate(boolean inGate) {
        this.inGate = inGate;
    }

    /**
     * Takes the rectangle corner, as LevelController passes it, and puts the body at the bottom
     * centre: DOWN gates align the player's x to it, LEFT and RIGHT gates its y + 1.
     */
    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x + bounds.getWidth() / GameMap.unitScale / 2, y);
    }
}
