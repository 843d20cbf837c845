/*
 * Pipe enemy that leaves a smoke cloud when destroyed. It raises its moveTo target by 0.2, lifts
 * its body offset 0.3, and shifts every physics position it is given down and left by half a unit.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import app.config.GameMap;

import effects.EffectFactory;

public class Plant extends EnemyPipe {
    @Override
    public void destroy() {
        super.destroy();
        removeGameObject();
        // The cloud is one unit to the right, at twice the usual effect scale.
        EffectFactory.get("smokeCloud").spawn(getParent(), getX() + 1, getY()).setScale(2 / GameMap.unitScale);
    }

    @Override
    public void init(String client, String name, World world, MapObject mo, int direction) {
        super.init(client, name, world, mo, direction);
        moveTo.y += 0.2f;
    }

    @Override
    public void initPhysics(World world) {
        Vector2 bodyPhysicsOffset = new Vector2(0, 0.3f);
        initPhysics(bodyPhysicsOffset);
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // For example, a requested position of (10, 4) becomes (9.5, 3.5).
        super.setPhysicsPosition(x - 0.5f, y - 0.5f);
    }
}
