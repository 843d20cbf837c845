/*
 * Shell enemy with one hit point that uses EnemyShell's stomp and collision states as they are. It
 * starts walking at speed 2 and is drawn at 0.9 scale.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class LadyBug extends EnemyShell {


    @Override
    public void init(String name, String animationName, World world, MapObject mapObject, float speed) {
        super.init(name, animationName, world, mapObject, speed);
        hp = 1;
        maxHp = 1;
        defaultIdle = "walk";

        changeAnimation("walk", true);
        initPhysics(world);

        // Set after initPhysics, this replaces the speed passed to init.
        setSpeed(2);
        setScale(0.9f);
        currentState = ShellState.WALKING;
    }

    @Override
    public void initPhysics(World world) {
        // The body centre is raised 0.13 above the actor origin.
        Vector2 bodyCenter = new Vector2(0, 0.13f);
        float bWidth = 0.49f;
        float bHeight = 0.49f;
        createBody(bWidth, bHeight, bodyCenter,
                (short) 16, (short) 119,
                false, false, true);
    }
}
