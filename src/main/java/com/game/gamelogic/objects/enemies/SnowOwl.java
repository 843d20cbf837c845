/*
 * A snow owl flyer that loses one hp per stomp. It loops its fly animation, drawn at 0.8 scale and
 * played at 0.8 speed.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

// Cú tuyết
public class SnowOwl extends EnemyFly {

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        defaultIdle = "fly";
        changeAnimation(defaultIdle, true);

        setScale(0.8f);
        setTimeScale(0.8f);
    }
}
