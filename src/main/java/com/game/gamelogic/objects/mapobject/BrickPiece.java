/*
 * Debris fragment spawned by Brick when it breaks: a small dynamic box with density 1, a random
 * angle and a scale of 0.7 to 0.8, which Brick then launches with an impulse. Once it touches
 * anything other than another piece, a delayed action removes it 0.3 seconds later.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class BrickPiece extends SpriteActor {

    public BrickPiece() {

    }

    @Override
    public void OnBeginContact(GameObject a, Fixture fixtureA, Contact contact, Fixture fixtureB) {
        super.OnBeginContact(a, fixtureA, contact, fixtureB);
        // Contacts between pieces do not start the removal timer.
        if (a instanceof BrickPiece)
            return;
        addAction(Actions.delay(.3f, Actions.run(this::removeGameObject)));
    }

    public void init(World world, String regionName) {
        super.init("object", "piece_brick_" + regionName);
        setPPM(app.config.GameMap.unitScale);
        // A null map object, since pieces are created at run time and positioned by Brick.
        setWorld(world, null);
        initPhysics(world);
        setScale(MathUtils.random(.7f,.8f));
    }

    @Override
    public void initPhysics(World world) {//tao vat ly cho vat pham
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        // Half extents 0.2 give a 0.4 x 0.4 box; the random whole number from 15 to 75 is passed
        // as the angle, which Box2D reads in radians.
        polygonShape.setAsBox(.2f, .2f, GameObject.centerWorld.set(0, 0), MathUtils.random(15,75));

        fDef.density = 1;
        fDef.filter.categoryBits = GameObjectMaskBit.BRICK_BIT;
        // Together with the category, the mask 5 limits which fixture categories a piece collides
        // with.
        fDef.filter.maskBits = 5;
        fDef.shape = polygonShape;
        body.createFixture(fDef).setUserData(this);
        polygonShape.dispose();
    }
}
