/*
 * Sends a creature to posA or posB, chosen by the player's side, at the speed passed to New. The
 * first act call runs begin(), which picks xTo and sets the creature's x velocity, facing and
 * animation. act then finishes once duration seconds have passed or the remaining x gap fits
 * within one frame's travel. restart() zeroes time, so the next act call picks again.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureMoveToPosAction extends Action{
    Creature creature;
    Vector2 curPosition;
    float posA,posB;
    private float xTo;
    float time;
    String animation;
    boolean loop = true;
    float speed,duration;

    public static CreatureMoveToPosAction New(float a,float b,float velocity,float duration) {
        CreatureMoveToPosAction action = Actions.action(CreatureMoveToPosAction.class);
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
     * Example with posA -2, posB 4 and the player at 0: a creature at -5 has the player on its
     * right and goes to 4. A creature at 2 has the player on its left and goes to -2. A creature
     * already within 0.5 of its pick goes to the other position instead.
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
        // duration bounds the walk; for example, duration 1.5 at 60 frames per second ends after
        // about 90 frames even if xTo is never reached.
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
        // The size of the velocity is the speed value from New, not creature.getSpeed().
        creature.getVelocity().x =left ? -speed : speed;
        float scale = Math.abs(creature.getScaleX());
        int flip = creature.isFlipX() ? -1 : 1;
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
     * Writes every setting on the pooled instance, so values from an earlier use are replaced.
     */
    public static CreatureMoveToPosAction New(float a,float b,float velocity,float duration,String animation,boolean loop) {
        CreatureMoveToPosAction action = Actions.action(CreatureMoveToPosAction.class);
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
