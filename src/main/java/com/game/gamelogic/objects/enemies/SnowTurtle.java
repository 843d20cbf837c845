/*
 * A snow turtle shell walker moving at speed 2. After more than five seconds as a standing shell,
 * it plays a standup clip and starts walking again.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SnowTurtle extends EnemyShell {

    @Override
    public void act(float delta) {
        super.act(delta);

        // Both conditions must hold, so a walking turtle never calls standUp.
        if (timeToStandUp > 5f && currentState == ShellState.STANDING_SHELL)
            standUp();
    }

    @Override
    public void init(String world_layer, String region, World world, MapObject mapObj, float ppm) {
        super.init(world_layer, region, world, mapObj, ppm);

        hp = maxHp = 1;

        defaultIdle = "walk";
        changeAnimation(defaultIdle, true);

        initPhysics(world);

        setScale(0.9f);
        setTimeScale(1.3f);
        setSpeed(2f);
        this.currentState = ShellState.WALKING;
    }


    @Override
    public void initPhysics(World world) {
        createBody(0.49f, 0.49f, new Vector2(0, 0f),
                (short) 16, (short) 119, false, false, true);
    }

    @Override
    public void standUp() {
        currentState = ShellState.WALKING;
        changeAnimation("standup", "walk", true);
        // Velocity is restored 0.15 seconds after the standup clip starts, not at once.
        addAction(Actions.delay(0.15f, Actions.run(() ->{
            // Negative scaleX gives +2 and any other scale gives -2, matching the speed of 2 set
            // in init.
            if (getScaleX() < 0) this.velocity.x = 2f;
            else this.velocity.x = -2f;
        })));
    }
}
