/*
 * A falling trap built from a rectangle map object. It hangs until the living player is under it
 * and near the camera view, shakes for half a second, then switches its body to dynamic so it
 * falls. Subclasses react through startDrop and contactGround, which do nothing here. The contact
 * callbacks let it pass through enemies, spawned items and some fixture categories, and hurt an
 * unprotected player touched by its head-category fixture. They also report the averaged landing
 * point, but only once delayTime, which restarts at the drop, exceeds 0.1 s.
 */
package com.game.gamelogic.objects.enemies.boss;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.core.action.exAction.GShakeAction;
import com.core.object.GameObject;
import com.core.object.SpriteActor;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.SpawnItem;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class DropTrap extends SpriteActor {
    
    /**
     * Set as soon as the shake starts, so act never triggers it twice; each init clears it.
     */
    protected boolean isDrop = false;
    protected Fixture bottomSensor;
    /**
     * delayTime grows every frame in act, and dropSpeed scales the vertical velocity every frame.
     */
    protected float delayTime = 0, dropSpeed = 1f;
    protected Rectangle bounds;
    
    protected void contactGround(Vector2 contactPoint) {
    }
    
    /**
     * The check passes only when the player is alive, the trap is above the player's body, it lies
     * within half the viewport height plus 2 of the camera centre, and it is less than 2 units
     * away horizontally.
     */
    private boolean checkDistance(Body player) {
        if (LevelController.getPlayer().isDead())
            return false;

        if (getPosition().y <= player.getPosition().y)
            return false;

        // Player is close to this item from below
        Vector3 cameraPos = LevelController.getGameMap().getCamera().position;
        if (Math.abs(this.getPosition().dst(cameraPos.x, cameraPos.y)) < LevelController.getGameMap().getCamera().viewportHeight/2 + 2 && Math.abs(getPosition().x - player.getPosition().x) < 2)
            return true;

        return false;
    }

    @Override
    public void OnBeginContact(GameObject other, Fixture fixture, Contact contact, Fixture other_fixture) {
        // Enemies and magnets trigger nothing at all.
        if (other instanceof Enemy) return;
        if (other instanceof Magnet) return;

        if (fixture.getFilterData().categoryBits == GameObjectMaskBit.GROUND_BIT
        && !(other instanceof SpawnItem) 
        && delayTime > 0.1f) {
            // Average the contact points
            Vector2[] worldManifold = contact.getWorldManifold().getPoints();
            // At least 1, so the division below never divides by zero even when the manifold
            // reports no points.
            int count = Math.max(1, contact.getWorldManifold().getNumberOfContactPoints());
            // midPoint is the manifold's first vector itself, so the sum is built in place. For
            // points (2,0) and (4,0) it becomes (3,0).
            Vector2 midPoint = worldManifold[0];
            for (int i = 1; i < count; i++) {
                Vector2 iter = worldManifold[i];
                midPoint.x += iter.x;
                midPoint.y += iter.y;
            }
            midPoint.x /= count;
            midPoint.y /= count;
            contactGround(midPoint);
            return;
        }
        
        if (fixture.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT
                && other instanceof Player) {
            Player player = (Player) other;

            // Hurt the player unless protected or invincible
            if (player.getEffectType() == CreatureEffectType.NONE && !player.isInvincible()) {
                // The trap's name is stored as the cause of death before the hit, and the respawn
                // point is then zeroed.
                GameApp.getSession().playData.reason_dead = getName();
                player.hurt(1);
                LevelController.getRespawnPoint().setZero();
            }
            return;
        }
    }

    @Override
    public void OnEndContact(GameObject other, Fixture fixture, Contact contact, Fixture other_fixture) {
        super.OnEndContact(other, fixture, contact, other_fixture);
        // Re-enables the contact that OnPreSolve may have turned off.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(GameObject other, Fixture fixture, Contact contact, Fixture other_fixture) {
        super.OnPreSolve(other, fixture, contact, other_fixture);

        // Disable contact for these fixture categories, spawned items and enemies
        if (((fixture.getFilterData().categoryBits == GameObjectMaskBit.PLAYER_HEAD_BIT) ||
                (fixture.getFilterData().categoryBits == 0) ||
                (fixture.getFilterData().categoryBits == GameObjectMaskBit.BRICK_BIT) || (other instanceof SpawnItem) ||
                (other instanceof Enemy))) {
            // A disabled contact lets the trap pass through without a physical response.
            contact.setEnabled(false);
        }
    }
    
    @Override
    public void act(float delta) {
        Body player = LevelController.getPlayer().getBody();
        // Without a player body the whole update is skipped, super.act included, so actions and
        // the timer pause.
        if (player == null) {
            return;
        }
        super.act(delta);
        // Start shaking once the player is below and close enough
        if (!isDrop && checkDistance(player))
            vibrate();
        
        // Keep the trap from moving sideways and scale its fall speed
        if(body != null)
            body.setLinearVelocity(0, body.getLinearVelocity().y * dropSpeed);
        
        // Keeps counting until vibrate resets it to 0 at the moment the body turns dynamic.
        delayTime += delta;
    }

    public float getDropSpeed() {
        return dropSpeed;
    }
    
    /**
     * Both overloads cast the map object to RectangleMapObject, so any other object type throws.
     * They also turn off velocity control, leaving the body's motion to the physics world.
     */
    public void init(World world, MapObject object, String region, String name) {
        super.init(region, name);
        bounds = ((RectangleMapObject) object).getRectangle();
        setWorld(world, object);
        initPhysics(world);
        setPPM(GameMap.unitScale);
        controlVelocityX = false;
        controlVelocityY = false;
        isDrop = false;
        velocity.setZero();
    }
    
    public void init(World world, MapObject object, TextureRegion textureRegion) {
        super.init(textureRegion);
        setWorld(world, object);
        initPhysics(world);
        setPPM(GameMap.unitScale);
        bounds = ((RectangleMapObject) object).getRectangle();
        controlVelocityX = false;
        controlVelocityY = false;
        isDrop = false;
        velocity.setZero();
    }

    public void setDropSpeed(float dropSpeed) {
        this.dropSpeed = dropSpeed;
    }
    
    
    
    protected void vibrate(){
        isDrop = true;
        // The body only becomes dynamic once the 0.5 s shake finishes, so the trap hangs in place
        // while shaking.
        addAction(sequence(GShakeAction.shakeAction(0.5f, 0.02f, Interpolation.swing),
                run(() -> {
                    delayTime = 0;
                    body.setType(BodyDef.BodyType.DynamicBody);
                    startDrop();
                })));
    }

    /**
     * Hook for subclasses, called right after the body becomes dynamic.
     */
    protected void startDrop() {

    }
}
