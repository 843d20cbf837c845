/*
 * A vulture flyer that loses one hp per stomp. It loops whatever defaultIdle the flying base
 * leaves.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

public class Vulture extends EnemyFly {

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);
        changeAnimation(defaultIdle, true);
    }
}
