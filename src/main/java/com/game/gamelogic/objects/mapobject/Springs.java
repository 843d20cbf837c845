/*
 * A static spring pad that launches the player when a player's feet fixture lands on it.
 * OnBeginContact sets onSpring and schedules the launch 0.06 seconds later, and OnEndContact
 * clears onSpring, so a player who leaves within that window is not launched. init loads the
 * "spring" Spine data, shrinks it to 0.8 scale and builds the box body.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.core.object.SpineGameObject;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;

import app.util.SoundPlayer;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Springs extends SpineGameObject {
    boolean onSpring = false;

    @Override
    public void OnBeginContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        // Only contacts reported on the feet category bit count, so side brushes against other
        // player fixtures are ignored.
        if (myFixture.getFilterData().categoryBits == GameObjectMaskBit.FEET_BIT) {
            if (otherObject instanceof Player) {
                onSpring = true;
                addAction(Actions.delay(0.06f, Actions.run(() -> {
                    // Checked again when the delay ends because OnEndContact may have cleared the
                    // flag in the meantime.
                    if (onSpring) {
                        SoundPlayer.play("jump_spring.mp3");
                        ((Player) otherObject).setJumping();
                        // Zeroing velocity first makes every launch the same height, an upward
                        // impulse of 20, whatever the fall speed was.
                        otherObject.getBody().setLinearVelocity(0, 0);
                        otherObject.getBody().applyLinearImpulse(new Vector2(0, 20), otherObject.getBody().getWorldCenter() , false);
                        ((Player) otherObject).changeAnimation("jump", false);
                    }
                })));
                // The spring's own animation starts at once, before the delayed launch.
                changeAnimation("jump","idle",true);
            }

        }
    }

    @Override
    public void OnEndContact(GameObject otherObject, Fixture myFixture, Contact contact, Fixture otherFixture) {
        if (myFixture.getFilterData().categoryBits == GameObjectMaskBit.FEET_BIT) {
            onSpring = false;
        }
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        FixtureDef fdef = new FixtureDef();
        def.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        // Half-extents of 0.5 give a box 1 by 1 world unit centered on the body.
        shape.setAsBox(0.5f, .5f, centerWorld.set(0, 0), 0);
        // The mask admits both player and feet fixtures, while only feet contacts trigger a
        // launch.
        fdef.filter.maskBits = GameObjectMaskBit.PLAYER_BIT | GameObjectMaskBit.FEET_BIT;
        fdef.shape = shape;
        body.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    public void init(World world, MapObject mapObject) {
        init("spring");
        setWorld(world, mapObject);
        changeAnimation("idle",true);
        setPPM(GameMap.unitScale);
        setScale(.8f);
        initPhysics(world);
        setOrigin(5);
    }
}
