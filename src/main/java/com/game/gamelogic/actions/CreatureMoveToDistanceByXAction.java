/*
 * Walks a creature along x to one of several candidate x coordinates, picked by nearest, farthest
 * or the player's side. New stores the candidates. The first act call runs begin(), which picks
 * xTo, sets the x velocity from the creature's getSpeed(), and sets facing and animation. Later
 * act calls finish once the creature's x is within 0.15 of xTo, and restart() makes the next act
 * call pick again.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureMoveToDistanceByXAction extends Action{
    Creature creature;
    Vector2 curPosition;
    private float[] positions ;
    private float xTo;
    ToDistance toDistance;
    float time;
    String animation;
    boolean isLoop;

    public static CreatureMoveToDistanceByXAction New(ToDistance toDistance,float ...xPos) {
        return New(toDistance, "walk", xPos);
    }

    /**
     * Picks the x with the largest |curPosition.x - x|, and ties keep the earliest. positions must
     * not be empty, because positions[0] seeds the scan.
     */
    private float getFarthest(){
        float target = positions[0];
        float dist = Math.abs(curPosition.x-target);
        for(float x:positions){
            float tmp = Math.abs(curPosition.x-x);
            if(tmp> dist){
                dist = tmp;
                target = x;
            }
        }
        return target;
    }
    /**
     * Example: a creature at 4 with positions {1, 6, 7} has gaps 3, 2 and 3, so 6 is chosen.
     */
    private float getNearest(){
        float target = positions[0];
        float dist = Math.abs(curPosition.x-target);
        for(float x:positions){
            float tmp = Math.abs(curPosition.x-x);
            if(tmp<dist){
                dist = tmp;
                target = x;
            }
        }
        return target;
    }
    // first position on the other side of the player, else the first position
    private float getPlayerDir(){
        float target = positions[0];
        float pxPos = LevelController.getPlayer().getX();
        // Example: player at 5 and creature at 8 give dist -3. For xs {9, 2}, 9 gives -4 with
        // product 12 and is skipped; 2 gives 3 with product -9 and is chosen. A creature level
        // with the player, or no x past the player, yields positions[0].
        float dist = pxPos - curPosition.x;
        for(float x:positions){
            float tmp = pxPos - x;
            if(tmp * dist<0){
                target = x;
                return target;
            }
        }
        return target;
    }
    @Override
    public boolean act(float delta) {
        // begin() runs on the first act call after creation or restart(), while time is still 0.
        if(time==0){
            begin();
        }
        time += delta;
        float dst = curPosition.x-xTo;
        // Ends on distance alone; setLock(false) and moveStop() are called only on this finishing
        // frame.
        if(Math.abs(dst)<0.15f){
            creature.setLock(false);
            creature.moveStop();
            return true;
        }
        return false;
    }

    protected void begin() {
        creature = (Creature)getActor();
        curPosition = creature.getPosition();
        if(toDistance == ToDistance.Nearest){
            xTo = getNearest();
        }else if(toDistance == ToDistance.Farthest){
            xTo = getFarthest();
        }else if(toDistance == ToDistance.Player){
            xTo = getPlayerDir();
        }
        boolean left = curPosition.x>xTo;
        creature.getVelocity().x =left ? -creature.getSpeed() : creature.getSpeed();
        float scale = Math.abs(creature.getScaleX());
        int flip = creature.isFlipX() ? -1 : 1;
        // Facing: unflipped with scale 2, going left gives scaleX 2 and going right gives -2; with
        // isFlipX the signs swap.
        scale = left ? scale*flip : flip*-scale;
        creature.setScale(scale,creature.getScaleY());
        creature.changeAnimation(animation,isLoop);
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }

    public static CreatureMoveToDistanceByXAction New(ToDistance toDistance,String animation,float ...xPos) {
        return New(toDistance, animation, true, xPos);
    }
    /**
     * Returns a pooled instance, so every setting is written here, and time = 0 makes the first
     * act call run begin().
     */
    public static CreatureMoveToDistanceByXAction New(ToDistance toDistance,String animation,boolean isLoop,float ...xPos) {
        CreatureMoveToDistanceByXAction action = Actions.action(CreatureMoveToDistanceByXAction.class);
        action.positions = xPos;
        action.toDistance  =toDistance;
        action.time = 0;
        action.animation = animation;
        action.isLoop = isLoop;
        return action;
    }

    public enum ToDistance{
        Nearest,
        Farthest,
        Player
    }
}
