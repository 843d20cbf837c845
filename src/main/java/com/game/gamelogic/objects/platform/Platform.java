/*
 * Forms a one-way platform from a rectangle map object: a Box2D box, optionally drawn as a
 * nine-patch. During pre-solve, a contact stays solid only where the platform's velocity at the
 * contact point passes Direction.Top.isOpposing. For a player, contact also requires the feet
 * fixture. A valid contact calls standOnPlatform, which marks the creature as riding this body.
 * End-contact clears that mark. Subclasses override standOnPlatform, initPhysics and init to add
 * falling or moving behaviour.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

import app.config.GameMap;

public class Platform extends GameObject {
	Rectangle bounds;
	NinePatch ninePatch;
	float drawingWidth, drawingHeight;
	/**
	 * Vertical shift, in map units, applied when cloneMapObject copies the rectangle.
	 */
	int offsetY = 0;
	boolean render;

	@Override
	public void OnEndContact(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		// Re-enables a contact that pre-solve may have disabled, and clears the creature's riding
		// flag.
		contact.setEnabled(true);
		if (other instanceof Creature) {
			((Creature) other).setOnMovePlatform(false, getBody());
		}
	}

	@Override
	public void OnPreSolve(GameObject other, Fixture thisFix, Contact contact, Fixture otherFix) {
		if (thisFix.isSensor()) return;
		// A creature already riding a moving platform keeps its contact as Box2D computed it,
		// skipping the one-way test.
		if (other instanceof Creature && ((Creature) other).isOnMovePlatform() && this instanceof MovePlatform) return;
		Vector2[] manifoldPoints = contact.getWorldManifold().getPoints();
		int nbPointsContact = contact.getWorldManifold().getNumberOfContactPoints();
		boolean contactValid = false;
		if (thisFix.getUserData() != null) {
			Body body1 = thisFix.getBody();
			if (other instanceof Player) {
				Player player = (Player) other;
				if (!isContactWithFixture(player.getFeetFix())) {
					contact.setEnabled(false);
					return;
				}
			}
			for (int i = 0; i < nbPointsContact; ++i) {
				Vector2 worldPoint = manifoldPoints[i];
				Vector2 linearVelocityFromWorldPoint = body1.getLinearVelocityFromWorldPoint(worldPoint);
				// Rounds to one decimal so tiny float noise reads as zero, e.g. 0.04 → round(0.4)
				// = 0 → 0.0, while 0.06 → 0.1.
				linearVelocityFromWorldPoint.x = Math.round(linearVelocityFromWorldPoint.x * 10) / 10f;
				linearVelocityFromWorldPoint.y = Math.round(linearVelocityFromWorldPoint.y * 10) / 10f;
				if (Direction.Top.isOpposing(linearVelocityFromWorldPoint)) {
					contactValid = true;
					standOnPlatform(other);
					// One qualifying point is enough to keep the contact and mark the stand.
					break;
				}
			}
		}
		// Any contact not proven valid is passed through.
		if (!contactValid) {
			contact.setEnabled(false);
		}
	}

	@Override
	public MapObject cloneMapObject(MapObject mapObject) {
		if (mapObject instanceof RectangleMapObject) {
			Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
			// The y shift is offsetY scaled by GameMap.unitScale. The other attributes and all
			// properties are copied over, so the clone only differs in position.
			MapObject newMapObject = new RectangleMapObject(rect.x, rect.y + offsetY * GameMap.unitScale, rect.width, rect.height);
			newMapObject.setName(mapObject.getName());
			newMapObject.setColor(mapObject.getColor());
			newMapObject.setOpacity(mapObject.getOpacity());
			newMapObject.setVisible(mapObject.isVisible());
			newMapObject.getProperties().putAll(mapObject.getProperties());
			return newMapObject;
		}
		// Non-rectangle objects yield an empty rectangle object instead of a copy.
		return new RectangleMapObject();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!render) return;
		// Draws centred on the actor position, with the origin at the centre. The 1/unitScale
		// scale converts the map-sized width and height into world units.
		ninePatch.draw(batch, getX() - drawingWidth / 2, getY() - drawingHeight / 2, drawingWidth / 2, drawingHeight / 2, drawingWidth, drawingHeight,
				1 / GameMap.unitScale, 1 / GameMap.unitScale, 0);
	}

	public void init(World world, MapObject mapObject) {
		setWorld(world, mapObject);
		// bounds must be set before initPhysics, which sizes the box from it.
		bounds = ((RectangleMapObject) mapObject).getRectangle();
		initPhysics(world);
		controlVelocityX = true;
		controlVelocityY = true;
		offsetY = 0;
		drawingWidth = bounds.getWidth();
		drawingHeight = bounds.getHeight();
		var regionName = mapObject.getProperties().get("Region", "moving_object", String.class);
		render = mapObject.getProperties().get("Render", false, Boolean.class);
		// The nine-patch keeps 27 pixels fixed at the left and right edges and stretches the
		// middle. The region comes from the "Region" property, or "moving_object" if that is
		// absent.
		ninePatch = new NinePatch(GameApp.getDataStore().getRegion("object", regionName), 27, 27, 0, 0);
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodyDef = new BodyDef();
		FixtureDef fixtureDef = new FixtureDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		body = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		// Half-extents in world units, e.g. a 96-wide rectangle with unitScale 32 gives a
		// half-width of 1.5.
		shape.setAsBox(bounds.getWidth() / 2 / GameMap.unitScale, bounds.getHeight() / 2 / GameMap.unitScale);
		fixtureDef.shape = shape;
		fixtureDef.friction = 1;
		// The user data lets the contact callbacks map the fixture back to this platform.
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	protected void standOnPlatform(GameObject other) {
		if (other instanceof Creature) {
			((Creature) other).setOnMovePlatform(true, getBody());
		}
	}
}
