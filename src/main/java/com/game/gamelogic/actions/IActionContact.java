/*
 * Lets an action receive the four Box2D contact phases for a GameObject. Each callback gets the
 * object, its own fixture in the contact, the Contact and the other fixture.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.core.object.GameObject;

public interface IActionContact {
	
	public void OnBeginContact(final GameObject obj, Fixture objFixture, Contact contact, Fixture other);
	public void OnEndContact(final GameObject obj, Fixture objFixture, Contact contact, Fixture other);
	public void OnPreSolve(final GameObject obj, Fixture objFixture, Contact contact, Fixture other);
	public void OnPostSolve(final GameObject obj, Fixture objFixture, Contact contact, Fixture other);
	
}
