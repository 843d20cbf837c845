/*
 * A snow worm living in a pipe, drawn at 1.5 scale. Its travel range reaches 0.5 lower and 0.2
 * higher than the pipe base sets.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import app.config.GameMap;

import effects.EffectFactory;

public class SnowWorm extends EnemyPipe {

    @Override
    public void destroy() {
        super.destroy();
        // The worm is removed first. A smoke cloud at twice unit scale then appears one unit to
        // its right.
        removeGameObject();
        EffectFactory.get("smokeCloud").spawn(getParent(), getX() + 1, getY()).setScale(2 / GameMap.unitScale);
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, int ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        // Adjusts the range filled in by the base init, so it must come after super.init.
        moveFrom.y -= 0.5f;
        moveTo.y += 0.2f;

        setScale(1.5f);
    }

    @Override
    public void initPhysics(World world) {

        this.initPhysics(new Vector2(0, 0.5f));
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // The body sits half a unit left of and below the given point.
        super.setPhysicsPosition(x - 0.5f, y - 0.5f);
    }
}
