/*
 * Stationary enemy that jumps on a loop. init sets its speed and velocity to zero and schedules a
 * forever sequence: a two second delay, the non-looping "walk2" animation, then a jump by (-5, 6).
 * It has one hit point, so a single stomp through hitOnHead kills it. Collisions with other
 * enemies do nothing. It builds its own sensor feet fixture below the body.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureJumpByAction;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Frog extends Enemy {

    @Override
    protected void createFeet(BodyDef bd, FixtureDef fd) {
        PolygonShape polygonShape = new PolygonShape();
        bd.type = BodyDef.BodyType.DynamicBody;

        // The feet box is centred h below the body centre. Its half-width is 0.8·w clamped to
        // 0.3..0.8 (w = 0.49 gives 0.392), and its half-height is 0.1.
        Vector2 center = this.center.cpy();
        center.y -= h;
        polygonShape.setAsBox(MathUtils.clamp(w * 0.8f, 0.3f, 0.8f), 0.1f, center, 0);
        fd.filter.categoryBits = GameObjectMaskBit.FEET_BIT;
        // As a sensor, the feet report ground contact without producing a collision response.
        fd.isSensor = true;
        fd.shape = polygonShape;
        feetFix = body.createFixture(fd);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        polygonShape.dispose();
        feetFix.setUserData(this);
    }

    @Override
    public void die() {
        super.die();
        // Called after super.die(), so pending contact actions are dropped once the death handling
        // has run.
        clearContactAction();
    }
    @Override
    public void hitByEnemy(Enemy enemy) {

    }
    @Override
    public void hitOnHead(Player player) {
        hurt(1);
    }
    @Override
    public void init(String name, String animationName, World world, MapObject mapObject, float speed) {
        super.init(name, animationName, world, mapObject, speed);
        hp = 1;
        maxHp = 1;
        defaultIdle = "idle";

        changeAnimation("idle", true);
        initPhysics(world);
        // With zero speed and velocity the frog does not walk between jumps. Only the jump action
        // moves it.
        setSpeed(0);
        velocity.setZero();
        controlVelocityY = false;
        allowHoleSensor = false;
        setTimeScale(0.6f);

        // Each cycle waits 2 seconds, plays walk2 once, then jumps. The negative horizontal value
        // is passed as is, so the jump direction does not depend on facing.
        addAction(Actions.forever(Actions.sequence(
                Actions.delay(2),
                ChangeAnimationAction.New("walk2", false),
                CreatureJumpByAction.New(-5, 6)
        )));
    }

    @Override
    public void initPhysics(World world) {
        Vector2 bodyCenter = new Vector2(0, 0);
        float bWidth = 0.49f;
        float bHeight = 0.49f;
        createBody(bWidth, bHeight, bodyCenter,
                (short) 16, (short) 119,
                false, true, false);
    }
}
