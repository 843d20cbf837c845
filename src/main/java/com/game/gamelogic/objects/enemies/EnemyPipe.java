/*
 * Pipe-style enemy that bobs up and down at a fixed x on an endless loop. init derives a start
 * height from the map rectangle plus offsetY and sets the low and high points; setPhysicsPosition
 * then starts the loop after a random delay so several pipes do not move in step. startPos,
 * moveFrom and moveTo are static, so every EnemyPipe reads the values set by the latest init call.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;

public class EnemyPipe extends Enemy {
    float timeIdle = 0;
    float timeReverse = 0;
    static Vector2 startPos = new Vector2();
    static Vector2 moveFrom = new Vector2();
    static Vector2 moveTo = new Vector2();
    @Override
    public void initPhysics(World world) {
        // Passes a zero vector, which createBody uses as the body center.
        initPhysics(new Vector2());
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        super.setPhysicsPosition(x, y);
        // After 0 to 4.5 seconds, this repeats forever: 0.5 s down to moveFrom.y, a 2 s wait, 4 s
        // up to moveTo.y, then another 2 s wait.
        addAction(Actions.delay(MathUtils.random(0, 4.5f), Actions.forever(Actions.sequence(
                GameObjectMoveToAction.New(x, moveFrom.y, 0.5f),
                Actions.delay(2), GameObjectMoveToAction.New(x, moveTo.y, 4f),
                        Actions.delay(2)))));
    }

    public void init(String spineName, String spineSkin, World world, MapObject mapObject, int offsetY) {
        super.init(spineName, spineSkin, world, mapObject, 0);
        this.hp=1;
        this.maxHp=1;
        changeAnimation(defaultIdle, true);
        initPhysics(world);
        setPPM(GameMap.unitScale);
        velocity.set(0, 0.6f);
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        // offsetY is scaled into map units, so after dividing by unitScale it adds whole world
        // units. For example, with rect.y/unitScale = 8 and offsetY = 1, startPos.y is 9, the low
        // point is 7.7 and the high point is 9.7.
        Rectangle rectangle = new Rectangle(rect.x, rect.y + offsetY * GameMap.unitScale, rect.width, rect.height);
        startPos.set(rectangle.getX() / GameMap.unitScale, rectangle.getY() / GameMap.unitScale);
        timeIdle = MathUtils.random(0, 3.0f);
        timeReverse = MathUtils.random(3.5f, 4.5f);
        moveFrom.y = startPos.y - 1.3f;
        moveTo.y = startPos.y + 0.7f;
    }

    public void initPhysics(Vector2 velocity) {
        // The vector argument is used as the body center; the body is 0.7 × 0.7, category 16, mask
        // 119, with no foot sensor.
        createBody(0.7f, 0.7f, velocity, (short) 16, (short) 119, false, false, false);
        body.setType(BodyDef.BodyType.KinematicBody);
    }

    @Override
    public void hitOnHead(Player player) {

    }
}
