/*
 * Flying enemy that loops its walk animation at normal speed and takes one point of damage when
 * hit on the head.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

public class Mosquito extends EnemyFly {

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String name, String skin, World world, MapObject mapObject, float ppm) {
        super.init(name, skin, world, mapObject, ppm);
        defaultIdle = "walk";
        changeAnimation("walk", true);
        setTimeScale(1f);
    }

}
