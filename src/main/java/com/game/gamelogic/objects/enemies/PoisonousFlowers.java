/*
 * Static flower that sprays poison when the player comes within 3 units. activePoisonous spawns
 * the poison effect and plays "attack". Half a second later it calls activeItemType on the player,
 * but only if the player is still within 3 units and is not harmless, immortal or invincible.
 * isActive blocks a new attack until the attack animation ends and idle resumes. Players and
 * enemies pass through it because pre-solve disables those contacts, and stomps do nothing.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.core.exSprite.ShapeGroup;
import com.core.object.GameObject;
import com.game.gamelogic.objects.Player;

import app.config.GameMap;
import app.config.LevelController;

import effects.EffectFactory;

public class PoisonousFlowers extends Enemy {
    Sound lastAlertSound;
    ShapeGroup explodeShape = null;
    float epxlodeRange = 2f;
    /**
     * True from the start of an attack until its animation finishes. act only triggers when this
     * is false.
     */
    boolean isActive=false;

    private void activePoisonous() {
        Player player = LevelController.getPlayer();
        isActive=true;
        EffectFactory.get("poisonous").spawn(getParent(), getX() -0.01f, getY() - 0.2f).setScale(1 / GameMap.unitScale);
        // The delayed check looks at the player again when it fires, so leaving range within the
        // 0.5 s avoids the effect. It also stops if the player's body, the player or the flower's
        // body is gone.
        addAction(Actions.delay(0.5f, Actions.run(() -> {
            if (player.getBody() == null) {
                return;
            }
            if (player.isDead()) {
                return;
            }
            if(body==null){
                return;
            }
            if(player.getPosition().dst(getPosition())<3f){
                if (player.isHarmless() || player.isImmortal() || player.isInvincible()) {
                    return;
                }
                player.activeItemType(12, 3);
            }
        })));
        // Because isActive is cleared only here, the attack cannot repeat faster than the "attack"
        // animation plays.
        changeAnimation("attack", () -> {
            changeAnimation("idle", true);
            isActive=false;
        });
    }

    @Override
    public void hitOnHead(Player p) {

    }

    @Override
    public void OnBeginContact(GameObject b, Fixture fa, Contact contact, Fixture fb) {
    }

    @Override
    public void OnEndContact(GameObject b, Fixture fa, Contact contact, Fixture fb) {
        if (b instanceof Player || b instanceof Enemy) {
            contact.setEnabled(true);
        }
    }

    @Override
    public void OnPreSolve(GameObject b, Fixture fa, Contact contact, Fixture fb) {
        // Disabling the contact on every pre-solve lets players and enemies overlap the flower
        // without being pushed.
        if (b instanceof Player || b instanceof Enemy) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // It triggers only while idle and only when both the player's body and its own exist.
        if(!isActive){
            if(LevelController.getPlayer().getBody()!=null){
                if(body!=null){
                    if(LevelController.getPlayer().getPosition().dst(getPosition())<3){
                        activePoisonous();
                    }
                }
            }
        }
        if (isDead()) {
            if (lastAlertSound != null) {
                lastAlertSound.stop();
                lastAlertSound = null;
            }
        }
    }

    @Override
    public void init(String client, String name, World world, MapObject mo, float paralax) {
        super.init(client, name, world, mo, paralax);
        this.hp = 1;
        this.maxHp = 1;
        this.changeAnimation("idle", true);
        initPhysics(world);
        setOrigin(Align.center);
        // Zero horizontal velocity, together with the static body, keeps it in place.
        velocity.x = 0;
        isActive=false;

        //init explode shape
        if (explodeShape == null) {
            explodeShape = new ShapeGroup();
            explodeShape.setShape(true, 0, 0, epxlodeRange * GameMap.unitScale);
            explodeShape.setScale(1 / GameMap.unitScale);
            Color c = Color.RED.cpy();
            c.a = 0.15f;
            explodeShape.setColor(c);
        }
    }

    @Override
    public void initPhysics(World world) {
        super.createBody(0.8f, 0.8f, new Vector2(0, 0),
                (short) 16,
                (short) 119,
                false, false, false);
        // The body is turned static after it is created, so physics never moves the flower.
        body.setType(BodyDef.BodyType.StaticBody);
    }
}
