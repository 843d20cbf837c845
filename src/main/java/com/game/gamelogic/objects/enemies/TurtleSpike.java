/*
 * A spiked turtle walker that cannot be stomped. Landing on it costs the player one hp instead of
 * hurting the turtle.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

// rùa gai
public class TurtleSpike extends Enemy {

    @Override
    public void hitOnHead(Player player) {
        // The death reason is recorded before the hurt, so it is already set if the hit is fatal.
        GameApp.getSession().playData.reason_dead = getName();
        player.hurt(1);
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        hp = maxHp = 1;

        defaultIdle = "walk";
        changeAnimation(defaultIdle, true);

        initPhysics(world);

        setSpeed(2f);
    }


    @Override
    public void initPhysics(World world) {
        createBody(0.7f, 0.7f, new Vector2(0, 0.1f),
                (short) 16, (short) 119, false, false, true);
    }
}
