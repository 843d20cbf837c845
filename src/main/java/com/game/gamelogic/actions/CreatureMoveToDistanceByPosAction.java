/*
 * A pooled scene2d Action that one of the New factories fills with settings. The first act call
 * runs begin(), which picks the target, sets the creature's x velocity from its own getSpeed(),
 * turns it to face the target and switches its animation. Each later act call only compares the
 * horizontal gap to the target. restart() zeroes time, so the next act call picks again from the
 * creature's position at that moment.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

/**
 * Walks the creature toward one of the given positions, chosen once in begin() by the ToDistance
 * rule, and ends once it is within 0.15 units of it horizontally.
 */
public class CreatureMoveToDistanceByPosAction extends Action{
    Creature creature;
    /**
     * The vector returned by creature.getPosition() in begin(); act reads its x against posTo.
     */
    Vector2 curPosition;
    private Vector2[] positions ;
    private Vector2 posTo;
    ToDistance toDistance;
    /**
     * Adds up delta, but only its zero value is ever read, as the sign that begin() has not run
     * yet.
     */
    float time;
    String animation;
    boolean isLoop;

    /**
     * Uses the "walk" animation, looping.
     */
    public static CreatureMoveToDistanceByPosAction New(ToDistance toDistance,Vector2... pos) {
        return New(toDistance, "walk", pos);
    }

    /**
     * The largest Euclidean distance wins, and the strict comparison keeps the earliest of tied
     * positions. positions must hold at least one entry, since positions[0] is read without a
     * check.
     */
    private Vector2 getFarthest(){
        Vector2 target = positions[0];
        float dist = curPosition.dst(target);
        for(Vector2 pos:positions){
            float tmp = curPosition.dst(pos);
            if(tmp> dist){
                dist = tmp;
                target = pos;
            }
        }
        return target;
    }
    /**
     * The same scan with the comparison flipped. The choice uses full 2D distance, although act
     * later tests only x.
     */
    private Vector2 getNearest(){
        Vector2 target = positions[0];
        float dist = curPosition.dst(target);
        for(Vector2 pos:positions){
            float tmp = curPosition.dst(pos);
            if(tmp<dist){
                dist = tmp;
                target = pos;
            }
        }
        return target;
    }
    // first position on the other side of the player, else the first position
    private Vector2 getPlayerDir(){
        Vector2 target = positions[0];
        float pxPos = LevelController.getPlayer().getX();
        // A position counts when pxPos - x has the opposite sign to dist. Example: player at 5 and
        // creature at 2 give dist 3; for positions {1, 8}, 1 gives 4 (same sign) and 8 gives -3,
        // so 8 is picked. If the creature is level with the player, dist is 0 and positions[0]
        // comes back.
        float dist = pxPos - curPosition.x;
        for(Vector2 pos:positions){
            float tmp = pxPos - pos.x;
            if(tmp * dist<0){
                target = pos;
                return target;
            }
        }
        return target;
    }
    @Override
    public boolean act(float delta) {
        if(time==0){
            begin();
        }
        time += delta;
        float dst = curPosition.x - posTo.x;
        System.out.println("dst pos: "+dst);
        // Arrival ignores y, and the 0.15 threshold does not depend on speed.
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
            posTo = getNearest();
        }else if(toDistance == ToDistance.Farthest){
            posTo = getFarthest();
        }else if(toDistance == ToDistance.Player){
            posTo = getPlayerDir();
        }
        // Facing: with scale 1 and no flipX, moving left gives scaleX 1 and moving right gives -1;
        // isFlipX swaps both signs.
        boolean left = curPosition.x>posTo.x;
        creature.getVelocity().x =left ? -creature.getSpeed() : creature.getSpeed();
        float scale = Math.abs(creature.getScaleX());
        int flip = creature.isFlipX() ? -1 : 1;
        scale = left ? scale*flip : flip*-scale;
        creature.setScale(scale,creature.getScaleY());
        creature.changeAnimation(animation,isLoop);
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
    }

    public static CreatureMoveToDistanceByPosAction New(ToDistance toDistance,String animation,Vector2... pos) {
        return New(toDistance, animation, true, pos);
    }
    /**
     * Actions.action hands back a pooled instance, so every setting the action reads is
     * overwritten here, including time = 0 so that begin() runs again.
     */
    public static CreatureMoveToDistanceByPosAction New(ToDistance toDistance,String animation,boolean isLoop,Vector2... pos) {
        CreatureMoveToDistanceByPosAction action = Actions.action(CreatureMoveToDistanceByPosAction.class);
        action.positions = pos;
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
