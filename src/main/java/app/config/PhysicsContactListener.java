/*
 * Routes Box2D contact callbacks to the game objects stored as body user data. For begin, end and
 * pre-solve, each side that has a GameObject gets a call naming the other object, the other
 * fixture, the contact and its own fixture, so both bodies hear about one contact. The other
 * object passed may be null, and user data that is not a GameObject makes the cast throw.
 */
package app.config;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.core.object.GameObject;

public class PhysicsContactListener implements ContactListener {

	@Override
	public void beginContact(Contact contact) {
		Fixture fixA = contact.getFixtureA();
		Fixture fixB = contact.getFixtureB();
		GameObject a = (GameObject) fixA.getBody().getUserData();
		GameObject b = (GameObject) fixB.getBody().getUserData();
		if (a != null) {
			// Arguments are ordered other object, other fixture, contact, own fixture; the
			// mirrored call below swaps them.
			a.OnBeginContact(b, fixB, contact, fixA);
		}
		if (b != null) {
			b.OnBeginContact(a, fixA, contact, fixB);
		}

	}

	@Override
	public void endContact(Contact contact) {
		Fixture fixA = contact.getFixtureA();
		Fixture fixB = contact.getFixtureB();
		GameObject a = (GameObject) fixA.getBody().getUserData();
		GameObject b = (GameObject) fixB.getBody().getUserData();
		if (a != null) {
			a.OnEndContact(b, fixB, contact, fixA);
		}
		if (b != null) {
			b.OnEndContact(a, fixA, contact, fixB);
		}

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		Fixture fixA = contact.getFixtureA();
		Fixture fixB = contact.getFixtureB();
		GameObject a = (GameObject) fixA.getBody().getUserData();
		GameObject b = (GameObject) fixB.getBody().getUserData();
		if (a != null) {
			a.OnPreSolve(b, fixB, contact, fixA);
		}
		if (b != null) {
			b.OnPreSolve(a, fixA, contact, fixB);
		}

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

}
