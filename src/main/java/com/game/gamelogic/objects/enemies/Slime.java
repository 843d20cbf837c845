/*
 * Walking enemy with one hit point that loops "walk" at speed 2 on a 0.49 box body. It uses the
 * same category and mask literals as the other walking enemies.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

public class Slime extends Enemy {
    @Override
    public void hitOnHead(Player p) {
        // A single stomp takes its only hit point.
        hurt(1);
    }

    @Override
    public void init(String client, String name, World world, MapObject mo, float paralax) {
        super.init(client, name, world, mo, paralax);
        this.hp = 1;
        this.maxHp = 1;
        this.defaultIdle = "walk";
        this.changeAnimation("walk", true);
        initPhysics(world);

        setSpeed(2);
    }

    @Override
    public void initPhysics(World world) {
        super.createBody(0.49f, 0.49f, new Vector2(0, 0),
                (short) 16,
                (short) 119,
                false, false, true);

    }
}
