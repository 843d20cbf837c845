/*
 * Shell enemy that stands back up once it has been a standing shell for more than five seconds,
 * and spins its physics body while kicked. The spin angle grows at ten radians per second and is
 * reset to zero, along with the body transform, in standUp.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Gecko extends EnemyShell {

    float angle;

    @Override
    public void act(float delta) {
        super.act(delta);
        if(timeToStandUp >5 && currentState == ShellState.STANDING_SHELL){
            standUp();
        }
        if(currentState == ShellState.MOVING_SHELL) {
            angle+=delta *10;
            // If the body is null the transform is skipped, but the angle has already grown.
            if (body == null) return;
            body.setTransform(body.getPosition(), angle);
        }
    }

    @Override
    public void init(String name, String animationName, World world, MapObject mapObject, float speed) {
        super.init(name, animationName, world, mapObject, speed);
        hp = 1;
        maxHp = 1;
        defaultIdle = "walk";

        changeAnimation("walk", true);
        initPhysics(world);

        setSpeed(2);
        currentState = ShellState.WALKING;
        setTimeScale(1);
    }

    @Override
    public void initPhysics(World world) {
        Vector2 bodyCenter = new Vector2(0, 0);
        float bWidth = 0.49f;
        float bHeight = 0.49f;
        createBody(bWidth, bHeight, bodyCenter,
                (short) 16, (short) 119,
                false, false, true);
    }
    @Override
    public void standUp() {
        super.standUp();
        angle = 0;
        // Resets the body to its upright orientation, not just the angle field.
        body.setTransform(body.getPosition(), angle);
    }
}
