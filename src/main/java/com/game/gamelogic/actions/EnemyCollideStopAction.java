/*
 * Stops an enemy when one of its ground-category fixtures starts a contact in which the body moves
 * sideways against the contact. On each begin-contact it reads the body's velocity at every
 * manifold point. A top-opposing velocity ends the check without stopping. A left or right one
 * calls moveStop and sets isContact, after which the base act() unregisters and finishes the
 * action.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class EnemyCollideStopAction extends ObjContactAction {

	int direct = 1;

	public static EnemyCollideStopAction New() {
		return Actions.action(EnemyCollideStopAction.class);
	}
	
	public static EnemyCollideStopAction New(int _direct) {
		EnemyCollideStopAction a = Actions.action(EnemyCollideStopAction.class);
		a.direct = _direct;
		return a;
	}
	
	
	@Override
	public void OnBeginContact(GameObject obj, Fixture objFixture, Contact contact, Fixture other) {
		// Exact equality means a fixture whose category has GROUND_BIT plus other bits is ignored.
		if (objFixture.getFilterData().categoryBits == GameObjectMaskBit.GROUND_BIT) {
			Vector2 me;
			Vector2[] point = contact.getWorldManifold().getPoints();
			int numPoint = contact.getWorldManifold().getNumberOfContactPoints();
					
			for(int i = 0; i< numPoint; i++){
				// The velocity is taken at the contact point, so the body's rotation counts; go is
				// the actor registered in ObjContactAction.begin.
				me = go.getBody().getLinearVelocityFromWorldPoint(point[i]);
				// The first point opposing Top ends the loop at once, even if a later point would
				// match left or right.
				if (GameObject.Direction.Top.isOpposing(me)) {
					return;
				}
				if (GameObject.Direction.Left.isOpposing(me)) {// collide from left
					isContact = true;
					((Enemy) go).moveStop();
					return;
				} else if (GameObject.Direction.Right.isOpposing(me)) {// collide from right
					isContact = true;
					((Enemy) go).moveStop();


					return;
				}
			
			
			}
			
		}

	}
	
	@Override
	protected void update(float percent) {
		super.update(percent);
	}
	
}
