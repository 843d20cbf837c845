/*
 * Implements the magnet power-up as a sensor circle pinned to the player that pulls spawned
 * pickups toward them. init must run first because it stores the player, builds the body and
 * joint, and attaches a looping effect. Contacts with unclaimed SpawnItems enlist them through
 * addCoin, and act steers every enlisted item toward the player each frame. After setDestroy(true)
 * the magnet stops enlisting and removes itself once its list is empty.
 */
package com.game.gamelogic.objects.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.core.object.GameObject;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.mapobject.SpawnItem;

import app.config.GameMap;
import app.config.LevelController;
import effects.Effect;
import effects.EffectFactory;

import java.util.Iterator;
import com.game.gamelogic.objects.GameObjectMaskBit;

public class Magnet extends GameObject {
    boolean destroy;
    private Array<SpawnItem> coinsToHandle;
    Effect eff;
    private Player player;
    /**
     * Scratch vector shared by all magnets. It is overwritten and consumed within a single loop
     * pass, so no value carries over between items.
     */
    static Vector2 calcVector = new Vector2();

    @Override
    public void OnBeginContact(GameObject whatIHit, Fixture myFixture, Contact contact, Fixture hitFixture) {
        // Nothing is pulled while the player is dead, and nothing new is enlisted after
        // setDestroy, so the pending list can drain.
        if (LevelController.getPlayer().isDead()) return;
        if (!destroy) {
            if (whatIHit instanceof SpawnItem && !((SpawnItem) whatIHit).isClaimed()) {
                addCoin((SpawnItem) whatIHit);
            }
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Iterator<SpawnItem> iterator = coinsToHandle.iterator();
        while (iterator.hasNext()) {
            SpawnItem item = iterator.next();
            // A null body marks an item that was collected or removed. Dropping it here lets the
            // list empty so a destroyed magnet can finish.
            if (item.getBody() == null) {
                iterator.remove();
            } else {
                calcVector.set(player.getPosition());
                // The unit vector from item to player is scaled to speed 10. For example, a player
                // at (10,5) and an item at (7,1) give (3,4), normalized to (0.6,0.8), for a
                // velocity of (6,8).
                calcVector.sub(item.getPosition()).nor();
                item.getBody().setLinearVelocity(calcVector.scl(10));
            }
        }
        if (destroy && coinsToHandle.isEmpty()) {
            removeGameObject();
        }

        if (eff != null && body != null) {
            eff.setPosition(getPosition().x, getPosition().y);
        }
    }

    public void addCoin(SpawnItem spawnItem) {
        // The attracted flag keeps a second magnet or a repeated contact from listing the same
        // item twice.
        if (spawnItem.isAttracted()) return;
        coinsToHandle.add(spawnItem);
        spawnItem.addAction(ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody));
        Array<Fixture> fixtures = spawnItem.getBody().getFixtureList();
        Iterator<Fixture> iterator = fixtures.iterator();
        while (iterator.hasNext()) {
            Fixture fixture = iterator.next();
            Filter filter = fixture.getFilterData();
            // Restricting the mask to the player bit lets the now-dynamic item fly through
            // everything else on its way.
            filter.maskBits = GameObjectMaskBit.PLAYER_BIT;
            fixture.setFilterData(filter);
        }
        spawnItem.setAttracted(true);
    }

    public void init(Player player, World world) {
        // The player is stored before initPhysics because the joint is built from
        // player.getBody().
        this.player = player;
        coinsToHandle = new Array<>();
        this.world = world;
        initPhysics(world);
        destroy = false;
        allowActive = false;
        setPhysicsPosition(player.getPosition().x, player.getPosition().y);
        eff = EffectFactory.get("magnet").create(0, 0);
        eff.setScale(1.0f / GameMap.unitScale);
        eff.setLoop(true);
        LevelController.getGameMap().addActorAt2(GTileLayer.player, eff, 0);
        body.setActive(true);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef f = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(6);
        f.shape = shape;
        f.isSensor = true;
        Fixture fixture = body.createFixture(f);
        fixture.setUserData(this);
        MassData mass = body.getMassData();
        // Near-zero mass keeps the jointed sensor from dragging on the player's motion.
        mass.mass = 0.000001f;
        body.setMassData(mass);
        shape.dispose();

        // The revolute joint anchors both bodies at their origins, so the magnet's center stays on
        // the player's center.
        RevoluteJointDef joint = new RevoluteJointDef();
        joint.type = JointDef.JointType.RevoluteJoint;
        joint.bodyA = player.getBody();
        joint.bodyB = body;
        joint.localAnchorA.set(0, 0);
        joint.localAnchorB.set(0, 0);
        world.createJoint(joint);
    }

    @Override
    public void removeGameObject() {
        super.removeGameObject();
        if (eff != null) eff.remove();
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }
}
