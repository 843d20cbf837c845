/*
 * Shell enemy that walks by default and stands back up once timeToStandUp passes 5 while it rests
 * in STANDING_SHELL.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Crab extends EnemyShell {

    @Override
    public void act(float delta) {
        super.act(delta);
        if (timeToStandUp > 5 && currentState == ShellState.STANDING_SHELL) {
            standUp();
        }
    }

    @Override
    public void init(String name, String prefab, World world, MapObject mapObject,float unitScale) {
        super.init(name, prefab, world, mapObject, unitScale);
        hp = 1;
        maxHp = 1;
        // With the idle animation set to walk, returning to idle keeps the walking loop.
        defaultIdle = "walk";
        changeAnimation("walk", true);
        initPhysics(world);
        setSpeed(2f);
        currentState = ShellState.WALKING;

    }

    @Override
    public void initPhysics(World world) {
        createBody(0.49f, 0.49f, new Vector2(0, 0),
            GameObjectMaskBit.ENEMY_BIT, (short) (GameObjectMaskBit.GROUND_BIT
                | GameObjectMaskBit.PLAYER_BIT | GameObjectMaskBit.BRICK_BIT | GameObjectMaskBit.ENEMY_BIT
                | GameObjectMaskBit.FEET_BIT | GameObjectMaskBit.FIREBALL_BIT),
            false, false, true);
    }
}
