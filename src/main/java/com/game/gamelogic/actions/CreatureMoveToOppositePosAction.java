/*
 * Moves a creature to one of two x positions, posA or posB, chosen by which side of it the player
 * stands on. It moves at the speed given to New rather than the creature's own speed. The first
 * act call runs begin(), which picks xTo and sets velocity, facing and animation. act ends the
 * move when duration has passed or the creature is within one frame's travel of xTo.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureMoveToOppositePosAction extends Action{
    Creature creature;
    Vector2 curPosition;
    float posA,posB;
    private float xTo;
    float time;
    String animation;
    boolean loop = true;
    float speed,duration;

    public static CreatureMoveToOppositePosAction New(float a,float b,float velocity,float duration) {
        CreatureMoveToOppositePosAction action = Actions.action(CreatureMoveToOppositePosAction.class);
        action.posA = a;
        action.posB = b;
        action.time = 0;
        action.speed = velocity;
        action.animation = "walk";
        action.loop = true;
        action.duration = duration;
        return action;
    }

    /**
     * With the player to the right of the creature the pick is posB, otherwise posA; if the
     * creature is already within 0.5 of that pick, the other one is returned. Example with posA 0,
     * posB 10 and the player at 6: a creature at 3 heads to 10, and one at 9.7 heads to 0.
     */
    private float getPlayerOppositePos(){
        float pxPos = LevelController.getPlayer().getX();
        float curX = curPosition.x;
        if(pxPos>curX) {
            if(Math.abs(curX-posB)<0.5f){
                return posA;
            }
            return posB;
        }else {
            if(Math.abs(curX-posA)<0.5f){
                return posB;
            }
            return posA;
        }
    }
    @Override
    public boolean act(float delta) {
        if(time==0){
            begin();
        }
        time += delta;
        float dst = curPosition.x-xTo;
        // speed*delta is this frame's travel; for example, speed 2 at delta 0.016 ends within
        // 0.032 of xTo. duration caps the move even if xTo is never reached.
        if(time >=duration || Math.abs(dst)<=speed*delta){
            creature.setLock(false);
            creature.moveStop();
            return true;
        }
        return false;
    }

    protected void begin() {
        creature = (Creature)getActor();
        curPosition = creature.getPosition();
        xTo = getPlayerOppositePos();
        boolean left = curPosition.x>xTo;
        creature.getVelocity().x =left ? -speed : speed;
        float scale = Math.abs(creature.getScaleX());
        int flip = creature.isFlipX() ? -1 : 1;
        // Facing uses the same sign rule: unflipped, going left gives a positive scaleX and going
        // right a negative one.
        scale = left ? scale*flip : flip*-scale;
        creature.setScale(scale,creature.getScaleY());
        creature.changeAnimation(animation,loop);
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }

    /**
     * Like the four-argument New, but the caller picks the animation and loop flag; both factories
     * write every setting on the pooled instance.
     */
    public static CreatureMoveToOppositePosAction New(float a,float b,float velocity,float duration,String animation,boolean loop) {
        CreatureMoveToOppositePosAction action = Actions.action(CreatureMoveToOppositePosAction.class);
        action.posA = a;
        action.posB = b;
        action.time = 0;
        action.speed = velocity;
        action.animation = animation;
        action.loop = loop;
        action.duration = duration;
        return action;
    }
}
