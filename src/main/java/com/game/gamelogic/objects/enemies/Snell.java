/*
 * A small shelled walker. When knocked into the standing shell state, it uses the inherited
 * standUp more than five seconds later. init sets the walk animation, then the body, speed and
 * scale, and starts it in the WALKING state.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Snell extends EnemyShell {

    @Override
    public void act(float delta) {
        super.act(delta);

        // Needs both the standing shell state and the timer past five seconds.
        if (timeToStandUp > 5f && currentState == ShellState.STANDING_SHELL)
            standUp();
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        hp = maxHp = 1;

        defaultIdle = "walk";
        changeAnimation(defaultIdle, true);

        initPhysics(world);
        setSpeed(2f);
        setScale(0.8f);
        this.currentState = ShellState.WALKING;
    }


    @Override
    public void initPhysics(World world) {
        createBody(0.49f, 0.49f, new Vector2(0, 0.13f),
                (short) 16, (short) 119, false, false, true);
    }
}
