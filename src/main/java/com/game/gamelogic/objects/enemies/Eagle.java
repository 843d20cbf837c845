/*
 * Flying enemy that starts in its idle animation once the EnemyFly setup is done, and loses one
 * hit point when the player lands on its head.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

public class Eagle extends EnemyFly {
    @Override
    public void init(String spineName, String spineSkin, World world, MapObject mapObject, float speed) {
        super.init(spineName, spineSkin, world, mapObject, speed);
        changeAnimation(defaultIdle, true);
    }

    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }
}
