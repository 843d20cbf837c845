/*
 * Flying enemy that cannot be stomped. Landing on it hurts the player and records its name as the
 * cause of death. Its body sits 0.4 below the actor origin and is switched to kinematic once
 * created.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;

import app.core.GameApp;

public class GhostFly extends EnemyFly {
    @Override
    public void hitOnHead(Player player) {
        GameApp.getSession().playData.reason_dead = getName();
        player.hurt(1);
    }

    @Override
    public void init(String name, String animationName, World world, MapObject mapObject, float speed) {
        super.init(name, animationName, world, mapObject, speed);
        changeAnimation(defaultIdle, true);
    }

    @Override
    public void initPhysics(World world) {
        Vector2 bodyCenter = new Vector2(0, -0.4f);
        float bWidth = 0.45f;
        float bHeight = 0.45f;
        createBody(bWidth, bHeight, bodyCenter,
                (short) 16, (short) 115,
                false, false, false);
        // As a kinematic body it ignores gravity, and collisions do not push it.
        body.setType(BodyDef.BodyType.KinematicBody);
    }
}
