/*
 * Walking enemy with one hit point and a two-fixture body: the standard 0.49 box plus a circle
 * placed 0.8 above the inherited centre. It loops "walk" at speed 2 and is drawn at 0.6 scale.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class PolarBear extends Enemy {
    @Override
    public void hitOnHead(Player p) {
        hurt(1);
    }

    @Override
    public void init(String client, String name, World world, MapObject mo, float paralax) {
        super.init(client, name, world, mo, paralax);
        this.hp = 1;
        this.maxHp = 1;
        this.defaultIdle = "walk";
        this.changeAnimation("walk", true);
        initPhysics(world);
        setSpeed(2);
        setScale(0.6f);
        setTimeScale(1f);
    }

    @Override
    public void initPhysics(World world) {
        super.createBody(0.49f, 0.49f, new Vector2(0, 0),
                (short) 16,
                (short) 119,
                false, false, true);
         // The extra circle uses the inherited w as its radius. It has zero friction, the enemy
         // category and the same 119 mask as the box.
         FixtureDef fdef=new FixtureDef();
         CircleShape cs=new CircleShape();
         cs.setRadius(w);
         cs.setPosition(center.cpy().add(0,0.8f));
         fdef.friction=0;
         fdef.filter.categoryBits = GameObjectMaskBit.ENEMY_BIT;
            fdef.filter.maskBits = 119;
         fdef.shape=cs;
         body.createFixture(fdef);
         // The fixture keeps its own copy of the shape, so the native circle can be freed right
         // away.
         cs.dispose();
    }
}
