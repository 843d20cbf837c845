/*
 * Turns an enemy around when it runs side-on into another fixture, using the pre-solve contact
 * callback of ObjContactAction. It acts only on fixture pairs whose combined category bits match
 * one of three masks. Each contact point is made relative to the body's world centre, rounded, and
 * tested against GameObject.Direction. A hit on the side the enemy moves toward reverses its
 * velocity, and points classed as Top are skipped.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.enemies.Enemy;

public class EnemyCollideReflectAction extends ObjContactAction{
    Enemy enemy;

    public static EnemyCollideReflectAction New() {
        EnemyCollideReflectAction action = Actions.action(EnemyCollideReflectAction.class);
        return action;
    }

    @Override
    public void OnPreSolve(GameObject rp, Fixture otherFix, Contact contact, Fixture thisFix) {
        // ORs both fixtures' category bits, so the test does not depend on which fixture is which.
        int bitFilter = otherFix.getFilterData().categoryBits | thisFix.getFilterData().categoryBits;
        if (bitFilter == 16 || bitFilter == 17 || bitFilter == 20) {
            Vector2[] points = contact.getWorldManifold().getPoints();
            int count = contact.getWorldManifold().getNumberOfContactPoints();
            for(int i=0;i<count;i++){
                Vector2 vec = points[i];
                // Vector2.sub changes vec itself, so the manifold's point entry now holds this
                // body-relative offset.
                Vector2 center = vec.sub(go.getBody().getWorldCenter());
                if(thisFix.getShape() instanceof CircleShape){
                    // For a circle fixture, the circle's local position is subtracted as well.
                    center.sub(((CircleShape)thisFix.getShape()).getPosition());
                }
                // Rounds to one decimal: 0.46 becomes 0.5, and -0.04 becomes 0.0.
                center.x = Math.round(center.x*10)/10f;
                center.y = Math.round(center.y*10)/10f;
                // collide top ground not gettings reflect
                if(! GameObject.Direction.Top.isOpposing(center)){
                    // center body is right or left of collider
                    if(enemy.getVelocity().x>0 && GameObject.Direction.Left.isOpposing(center)){
                        // Reached only when moving right with Direction.Left opposing the offset,
                        // or, below, when moving left with Right opposing it; a zero x velocity
                        // never reverses. Returning right after caps it at one reversal per call.
                        reflect();
                        return;
                    }else if(enemy.getVelocity().x<0 && GameObject.Direction.Right.isOpposing(center)){
                        reflect();
                        return;
                    }
                }


            }
        }
    }

    @Override
    void begin(){
        super.begin();
        // enemy is taken from go only after super.begin() has run, and OnPreSolve reads it, so
        // begin must come before any contact handling.
        enemy =(Enemy)go;
        enemy.createHoleSensor();
    }

    /**
     * Casts go to Enemy and reverses with the arguments true, false; OnPreSolve calls it at most
     * once per call.
     */
    public void reflect(){
        ((Enemy)go).reverseVelocity(true,false);
    }


}
