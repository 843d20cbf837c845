/*
 * Spinning saw blade that moves along a MovePath on a kinematic circular body. Each frame act
 * advances the spin and syncs the sprite with the body. At the path's end it stops the blade and,
 * after the set delay, restarts it with the path's current velocity. A player touching it is hurt
 * by 1 in pre-solve, and every contact is disabled so the blade never pushes anything. init must
 * run before setPath, which needs the body, and setPath must run before the first act, which reads
 * path.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;

import app.util.MovePath;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class SawBlade extends SpineGameObject {
    MovePath path;
    float rotate = 0;
    Rectangle bounds;
    float delay;

    @Override
    public void OnEndContact(GameObject b, Fixture fa, Contact contact, Fixture fb) {
        super.OnEndContact(b, fa, contact, fb);
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject b, Fixture fa, Contact contact, Fixture fb) {
        super.OnPreSolve(b, fa, contact, fb);
        // Damage is applied on every pre-solve while the player overlaps the blade, before the
        // contact is disabled.
        if (b instanceof Player) {
            ((Player) b).hurt(1);
        }
        contact.setEnabled(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The spin advances 0.1 radians per frame, regardless of delta. It wraps once it passes
        // 360 degrees: 63 frames give 6.3 rad, about 361°, which resets it to 0.
        rotate += 0.1f;
        if (rotate * MathUtils.radiansToDegrees > 360) {
            rotate = 0;
        }
        if (body != null) {
            // The negated angle spins the blade the opposite way from the counter's growth.
            setPhysicsPosition(body.getPosition().x, body.getPosition().y, -1 * rotate);
        }
        if (path.isAtEnd(getPosition())) {
            body.setLinearVelocity(0, 0);
            this.addAction(Actions.delay(delay, Actions.run(() -> {
                 body.setLinearVelocity(path.getVelocity());
            })));
        }
    }

    public void init(World world, MapObject mapObject) {
        init("object");
        changeAnimation("blade", true);
        setWorld(world, mapObject);
        // The map object must be a RectangleMapObject; any other kind fails at this cast.
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        initPhysics(world);
        setPPM(GameMap.unitScale);
        controlVelocityX = false;
        controlVelocityY = false;
        allowActive = false;
        delay = 0;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bdef = new BodyDef();
        FixtureDef fdef = new FixtureDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bdef);
        Shape shape = new CircleShape();
        // A circle with radius 1 world unit in the object category, masked to the player only, so
        // only player fixtures generate contacts.
        shape.setRadius(1f);
        fdef.filter.categoryBits = GameObjectMaskBit.OBJECT_BIT;
        fdef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
        fdef.shape = shape;
        fdef.friction = 1;
        Fixture fa = body.createFixture(fdef);
        // The fixture holds its own copy, so the shape is freed right after.
        shape.dispose();
        fa.setUserData(this);
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Starts the path and sets the body moving at once. The body must already exist from init.
     */
    public void setPath(MovePath path) {
        this.path = path;
        path.start();
        body.setLinearVelocity(this.path.getVelocity());
    }
}
