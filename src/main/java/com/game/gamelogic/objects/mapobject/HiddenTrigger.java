/*
 * Turns a map rectangle into a kinematic Box2D body that the player can pass through and that
 * fades the "HiddenGraphic" map layer while the player is inside. Begin and end contacts keep a
 * counter, and inside marks whether the faded state is active. The first entry fades the layer
 * from full opacity to 0.3, and it fades back to 1 only when the counter returns to zero. reset
 * clears both fields.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.config.LevelController;

public class HiddenTrigger extends GameObject {
    Rectangle bounds;
    /**
     * Player begin contacts minus end contacts; both handlers skip counting when the layer is
     * missing, so the count stays balanced.
     */
    int countOnHidden;
    boolean inside;

    @Override
    public void OnBeginContact(GameObject other, Fixture f1, Contact contact, Fixture f2) {
        super.OnBeginContact(other, f1, contact, f2);
        if (other instanceof Player) {
            MapLayer layer = LevelController.getGameMap().getMapLayer("HiddenGraphic");
            if (layer != null) {
                countOnHidden++;
                // Example: two player fixtures enter (count 1, fade starts; count 2, no new fade);
                // one leaves (count 1) and the layer stays faded until the other leaves.
                if (!inside) {
                    inside = true;
                    addAction(new TemporalAction(0.1f) {
                        @Override
                        protected void update(float percent) {
                            // percent runs 0→1, so opacity goes from 1 down to 0.3 over 0.1
                            // seconds.
                            layer.setOpacity(1f - 0.7f * percent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void OnEndContact(GameObject other, Fixture f1, Contact contact, Fixture f2) {
        super.OnEndContact(other, f1, contact, f2);
        if (other instanceof Player) {
            MapLayer layer = LevelController.getGameMap().getMapLayer("HiddenGraphic");
            if (layer != null) {
                countOnHidden--;
                if (countOnHidden == 0) {
                    inside = false;
                    addAction(new TemporalAction(0.1f) {
                        @Override
                        protected void update(float percent) {
                            // Mirrors the fade-out, raising opacity from 0.3 back to 1.
                            layer.setOpacity(0.3f + 0.7f * percent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void OnPreSolve(GameObject other, Fixture f1, Contact contact, Fixture f2) {
        super.OnPreSolve(other, f1, contact, f2);
        // Disabling the contact removes any collision response, while begin and end callbacks
        // still fire.
        contact.setEnabled(false);
    }

    public void init(World w, MapObject object) {
        RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
        Rectangle rect = rectangleMapObject.getRectangle();
        bounds = rect;
        initPhysics(w);
        setWorld(w, object);
        setGameObjectUserData();
    }

    @Override
    public void initPhysics(World w) {
        BodyDef def = new BodyDef();
        // A kinematic body only generates contacts with dynamic bodies.
        def.type = BodyDef.BodyType.KinematicBody;
        float w2 = bounds.getWidth() / GameMap.unitScale;
        float h2 = bounds.getHeight() / GameMap.unitScale;
        def.position.set((bounds.getX() + bounds.getWidth() / 2) / GameMap.unitScale,
                (bounds.getY() + bounds.getHeight() / 2) / GameMap.unitScale);
        body = w.createBody(def);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        fixtureDef.filter.maskBits = 18;
        shape.setAsBox(w2 / 2, h2 / 2);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void reset() {
        // Without clearing these, a stale count could keep the layer faded after a reset.
        super.reset();
        countOnHidden = 0;
        inside = false;
    }
}
