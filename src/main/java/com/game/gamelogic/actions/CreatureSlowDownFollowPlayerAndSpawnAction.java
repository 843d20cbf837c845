/*
 * Spawns a random number of times while slowly following the player along x. The first act call
 * runs begin(), which rolls the number of spawns, between 1 and spawnTimes. Each act call, while
 * the player's body exists, advances a delay timer that posts the spawn callback through
 * Gdx.app.postRunnable, then pulls the creature toward the player by moving its body. The action
 * ends right after the last spawn is posted, before that frame's movement.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Creature;

import app.config.LevelController;

public class CreatureSlowDownFollowPlayerAndSpawnAction extends Action{
    /**
     * Scratch vectors shared by every instance; their values matter only within one act call.
     */
    static Vector2 distance = new Vector2();
    static Vector2 pos = new Vector2();
    Runnable spawnCallback;
    Creature go;

    boolean init = false;

    float delay;
    float time;
    /**
     * Fixed step cap; no factory sets it.
     */
    float maxSpeed = 0.15f;
    int spawnTimes;
    int countTimes = 0;
    int randomSpawn;



    public static CreatureSlowDownFollowPlayerAndSpawnAction New(float delay ,int spawnTimes,Runnable callback){
        CreatureSlowDownFollowPlayerAndSpawnAction r = Actions.action(CreatureSlowDownFollowPlayerAndSpawnAction.class);
        r.delay = delay;
        r.spawnTimes = spawnTimes;
        r.spawnCallback = callback;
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
        if (player.getBody() == null) {
            return false;
        }

        time+=delta;
        // The timer goes back to 0 instead of subtracting delay, so any time past delay is dropped
        // each cycle.
        if(time>=delay){
            time = 0 ;
            countTimes++;
            Gdx.app.postRunnable(spawnCallback);
            if(finish()){
                return true;
            }
        }


        float dst = go.getPosition().x- player.getPosition().x;
        if(Math.abs(dst)>=0.1f) {
            pos.set(go.getPosition().x, go.getPosition().y);
            distance.set(player.getPosition().x, player.getPosition().y).sub(pos);
            // Each call steps 3% of the horizontal gap, clamped to plus or minus 0.15: a gap of -4
            // gives -0.12, and a gap of 8 gives 0.24, clamped to 0.15.
            float dir = distance.x * 0.03f;
            dir = MathUtils.clamp(dir,-maxSpeed,maxSpeed);
            go.getBody().setTransform(pos.x + dir, pos.y, 0);
            float scale = Math.abs(go.getScaleX());
            scale = dir < 0 ? scale : -scale;
            go.setScale(scale, go.getScaleY());
        }
        return false;
    }


    protected void begin() {
        go = (Creature) getActor();
        time = 0;
        countTimes = 0;
        // Both ends are included, so spawnTimes must be at least 1.
        randomSpawn = MathUtils.random(1,spawnTimes);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing init makes the next act call run begin() again; restart() below rerolls without
        // doing so.
        init = false;
        time = 0;
        countTimes = 0;
        randomSpawn = MathUtils.random(1,spawnTimes);
    }

    @Override
    public void restart() {
        super.restart();
        time = 0;
        countTimes = 0;
        randomSpawn = MathUtils.random(1,spawnTimes);
    }
}
