/*
 * Base for actions that react to physics contacts. act() registers with the actor once, then calls
 * update each frame until a subclass sets isContact. At that point end() unregisters and act
 * reports the action done. The IActionContact callbacks are empty, so subclasses override only the
 * phases they use.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.object.GameObject;

/**
 * Registers with its GameObject on the first act() and stays registered until a subclass sets
 * isContact or the action is removed from its actor.
 */
public abstract class ObjContactAction extends Action implements IActionContact {
	protected GameObject go;
	/**
	 * Guards begin so the action registers only once per run.
	 */
	boolean init = false;
	protected boolean isContact = false;

	@Override
	public boolean act(float delta) {
		if (!init) {
			begin();
			init = true;
		}
		if (isContact) {
			// Unregistering here stops further contact callbacks before the action reports
			// completion.
			end();
			return true;
		}
		update(delta);
		return false;
	}

	protected void update(float delta) {

	}

	void begin() {
		go = (GameObject) getActor();
		go.addContactAction(this);
	}

	void end() {
		go.removeContactAction(this);
		go = null;
	}

	@Override
	public void setActor(Actor actor) {
		// A null actor while registered means the action is being removed, so it unregisters and
		// clears init, and a later reattach registers again.
		if (actor == null && go != null) {
			go.removeContactAction(this);
			go = null;
			init = false;
		}
		super.setActor(actor);
	}

	@Override
	public void reset() {
		super.reset();
		// Clearing both flags lets a pooled action register again and not finish at once on reuse.
		init = false;
		isContact = false;
	}

	@Override
	public void restart() {
		super.restart();
		init = false;
		isContact = false;
	}

	@Override
	public void OnBeginContact(GameObject obj, Fixture objFixture, Contact contact, Fixture other) {
	}

	@Override
	public void OnEndContact(GameObject obj, Fixture objFixture, Contact contact, Fixture other) {

	}

	@Override
	public void OnPreSolve(GameObject obj, Fixture objFixture, Contact contact, Fixture other) {

	}

	@Override
	public void OnPostSolve(GameObject obj, Fixture objFixture, Contact contact, Fixture other) {

	}

}
