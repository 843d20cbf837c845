/*
 * Pickup shown with the "coin" skeleton's looping "animation" on a kinematic circle sensor sized
 * from the actor width. It reacts only to contacts whose fixtureA has category bits 2, setting
 * claimed before passing the contact to the base handler; init clears claimed.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;

import app.config.GameMap;

public class BulletItem extends SpineGameObject {

    @Override
    public void OnBeginContact(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        // Other categories return before the base handler, so they have no effect at all.
        if (fixtureA.getFilterData().categoryBits != 2)
            return;
        // claimed only goes from false to true here; repeated contacts still reach super.
        if (!claimed)
            this.setClaimed(true);
        super.OnBeginContact(a, fixtureA, contact, fixtureB);
    }

    boolean claimed;


    public void init(World world) {
        setWorld(world, null);
        init("coin");
        changeAnimation("animation", true);
        setPPM(app.config.GameMap.unitScale);
        initPhysics(world);
        this.claimed = false;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bDef);
        FixtureDef fDef = new FixtureDef();
        Shape groundShape = new CircleShape();
        // The radius is half the actor width, converted to world units by dividing by unitScale.
        groundShape.setRadius((getWidth() / GameMap.unitScale) / 2);
        fDef.shape = groundShape;
        // A sensor reports overlaps but never pushes bodies apart.
        fDef.isSensor  = true;
        body.createFixture(fDef).setUserData(this);
        groundShape.dispose();
    }

    public void setClaimed(boolean f) {
        this.claimed = f;
    }
}
