/*
 * Fires a callback a random number of times, one shot every delay seconds, then completes. The
 * first act call runs begin(), which rolls a count between 1 and spawnTimes. Each act call that
 * finds the player's body present adds delta to time. When time reaches delay, the timer restarts,
 * a shot is counted, and the callback is posted through Gdx.app.postRunnable, so it runs later on
 * the render thread rather than inside act.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureShootRandomTimesAction extends Action {
    Runnable shootCallback;
    Creature go;

    boolean init = false;

    float delay;
    float time;
    int spawnTimes;
    int countTimes = 0;
    int randomSpawn;



    public static CreatureShootRandomTimesAction New(float delay ,int spawnTimes,Runnable callback){
        CreatureShootRandomTimesAction r = Actions.action(CreatureShootRandomTimesAction.class);
        r.delay = delay;
        r.spawnTimes = spawnTimes;
        r.shootCallback = callback;
        return r;
    }
    private boolean finish(){
        return countTimes>=randomSpawn;
    }
    @Override
    public boolean act(float delta) {
        GameObject player = LevelController.getPlayer();
        if (!init) {
            init = true;
            begin();
        }
        // While the player has no body, the timer is paused rather than advanced.
        if (player.getBody() == null) {
            return false;
        }

        time+=delta;
        // Example: delay 0.5 and a rolled count of 3 give shots at about 0.5, 1.0 and 1.5 seconds,
        // and the action finishes on the third.
        if(time>=delay){
            time = 0 ;
            countTimes++;
            Gdx.app.postRunnable(shootCallback);
            if(finish()){
                return true;
            }
        }
        return false;
    }


    protected void begin() {
        go = (Creature) getActor();
        time = 0;
        countTimes = 0;
        // MathUtils.random(int, int) includes both ends, so spawnTimes must be at least 1.
        randomSpawn = MathUtils.random(1,spawnTimes);
        System.out.println("begin random: "+ randomSpawn);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing init makes the next act call run begin() again.
        init = false;
        time = 0;
        countTimes = 0;
        randomSpawn = MathUtils.random(1,spawnTimes);
        System.out.println("reset random: "+ randomSpawn);
    }

    @Override
    public void restart() {
        // Rerolls the count and zeroes the counters but leaves init set, so begin() does not run
        // again.
        super.restart();
        time = 0;
        countTimes = 0;
        randomSpawn = MathUtils.random(1,spawnTimes);
        System.out.println("restart random: "+ randomSpawn);
    }

}
