/*
 * A red slime that walks and dies to a single stomp. It uses the walk animation as its idle, and
 * its physics body is built before speed and scale are applied. Hits from other enemies are
 * printed to the console and then passed on to the base handling.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

// Slime đỏ
public class SlimeRed extends Enemy {
    @Override
    public void hitByEnemy(Enemy ene) {
        System.out.println("slime hit by enemy");
        super.hitByEnemy(ene);
    }

    @Override
    public void hitOnHead(Player player) {
        // One point of damage against one hp, so a single stomp kills it.
        hurt(1);
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        hp = maxHp = 1;

        defaultIdle = "walk";
        changeAnimation(defaultIdle, true);

        initPhysics(world);
        setSpeed(2f);
        setScale(1.3f);
    }

    @Override
    public void initPhysics(World world) {
        createBody(0.49f, 0.49f, new Vector2(0, -0.1f),
                (short) 16, (short) 119, false, false, true);
    }

}
