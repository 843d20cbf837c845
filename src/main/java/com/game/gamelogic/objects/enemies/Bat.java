/*
 * Flying enemy that loses one hit point when landed on and uses the fly animation as its idle
 * loop.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

public class Bat extends EnemyFly {
    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }

    @Override
    public void init(String name, String prefab, World world, MapObject mapObject,float unitScale) {
        super.init(name, prefab, world, mapObject, unitScale);
        defaultIdle = "fly";
        changeAnimation("fly", true);
    }
}
