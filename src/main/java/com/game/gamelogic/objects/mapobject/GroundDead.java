/*
 * Turns a rectangle from the tile map into a static Box2D body that acts either as deadly ground,
 * as a damaging trap or, when the map marks it "UnderWater", as a sensor fluid volume. Contact
 * callbacks hurt the player, kill enemies, and while underwater record each overlapping fixture in
 * objectFluidPairs. update walks those pairs each time it is called. For each pair it clips the
 * object's polygon against the fluid polygon, then applies buoyancy at the overlap's centroid,
 * per-edge drag and lift, and a damping torque. init must run first, because it sets the bounds,
 * flags and gravity that initPhysics and update read.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.object.GameObject;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.Enemy;

import app.core.GameApp;

import app.config.GameMap;
import app.config.LevelController;

import java.util.ArrayList;

public class GroundDead extends GameObject {
    /**
     * Map-space rectangle whose y is shifted by the offset passed to init; initPhysics divides it
     * by GameMap.unitScale to get world units.
     */
    Rectangle bounds;

    boolean underwater;
    boolean isTrap;
    /**
     * Maps the other object's fixture (key) to this fluid fixture (value); update reads the fluid
     * density from the value and pushes the key's body.
     */
    private final ObjectMap<Fixture, Fixture> objectFluidPairs = new ObjectMap<>();


    /**
     * World gravity given to init; buoyancy is this vector scaled by the negative displaced mass.
     */
    private Vector2 gravity;

    ArrayList<Vector2> subject = new ArrayList<>();
    ArrayList<Vector2> clipper = new ArrayList<>();
    /**
     * Working polygons for clipPolygon; result is replaced on every clip pass and is what
     * findIntersectionOfFixtures returns.
     */
    ArrayList<Vector2> result = new ArrayList<>();

    Fixture trapSensor;

    // Clips result against every edge of clipper (Sutherland-Hodgman).
    private void clipPolygon() {
        int clipVerts = clipper.size();
        for (int cv = 0; cv < clipVerts; cv++) {
            int inSize = result.size();
            ArrayList<Vector2> inputList = result;
            // Each pass reads the previous output and builds a new list, so the list passed in as
            // subject is never modified; once result is empty, later passes add nothing.
            result = new ArrayList<Vector2>(inSize);

            // The clip edge runs from the previous vertex to the current one; (cv + n - 1) % n
            // wraps cv = 0 to the last vertex.
            Vector2 clipStart = clipper.get((cv + clipVerts - 1) % clipVerts);
            Vector2 clipEnd = clipper.get(cv);

            for (int s = 0; s < inSize; s++) {
                Vector2 subjStart = inputList.get((s + inSize - 1) % inSize);
                Vector2 subjEnd = inputList.get(s);

                // Four cases: both ends inside keeps the end; entering adds the crossing point and
                // the end; leaving adds only the crossing point; both outside adds nothing.
                if (isInside(clipStart, clipEnd, subjEnd)) {
                    if (!isInside(clipStart, clipEnd, subjStart))
                        result.add(intersection(clipStart, clipEnd, subjStart, subjEnd));
                    result.add(subjEnd);
                } else if (isInside(clipStart, clipEnd, subjStart))
                    result.add(intersection(clipStart, clipEnd, subjStart, subjEnd));
            }
        }
    }

    /**
     * Intersects the two infinite lines by Cramer's rule. Example: clip edge (0,0)-(1,0) and
     * subject edge (0.5,-1)-(0.5,1) give k1 = 0, k2 = 1, determinant 2, so x = 0.5 and y = 0. It
     * is only called when the subject edge straddles the clip line.
     */
    private Vector2 intersection(Vector2 clipStart, Vector2 clipEnd, Vector2 subjStart, Vector2 subjEnd) {
        float x1 = clipStart.x, y1 = clipStart.y;
        float x2 = clipEnd.x, y2 = clipEnd.y;
        float x3 = subjStart.x, y3 = subjStart.y;
        float x4 = subjEnd.x, y4 = subjEnd.y;
        float k1 = (y2 - y1) * x1 + (x1 - x2) * y1, k2 = (y4 - y3) * x3 + (x3 - x4) * y3;
        float determinant = (y2 - y1) * (x3 - x4) - (y4 - y3) * (x1 - x2);
        float x = (k1 * (x3 - x4) - (x1 - x2) * k2) / determinant;
        float y = ((y2 - y1) * k2 - k1 * (y4 - y3)) / determinant;
        return new Vector2(x, y);
    }

    /**
     * True when p lies strictly left of the directed edge cp1→cp2, the inside for a
     * counter-clockwise clipper. Example: edge (0,0)→(1,0) and p (0.5,1) give 0.5 > -0.5, so p is
     * inside; a point exactly on the edge counts as outside.
     */
    private boolean isInside(Vector2 cp1, Vector2 cp2, Vector2 p) {
        return (cp1.x - p.x) * (cp2.y - p.y) > (cp1.y - p.y) * (cp2.x - p.x);
    }

    @Override
    public void OnBeginContact(GameObject other, Fixture f1, Contact contact, Fixture f2) {
        super.OnBeginContact(other, f1, contact, f2);
        // f1 is stored as the object fixture and f2 as the fluid, which matches how update and
        // removeObjectFluidPair use the map.
        if (underwater && other != null) {
            addObjectFluidPair(f1, f2);
        }
        if (other instanceof Player) {
            Player player = (Player) other;
            // A dead player is ignored, so repeated contacts do not hurt the player again.
            if (player.isDead()) return;
            String court = "Abyss";
            if (underwater) {
                court = "UnderWater";
                // Underwater, the player is moved to the behind tile layer as well as hurt.
                LevelController.getGameMap().addActor2(GTileLayer.behind, player);
            }
            if (isTrap) {
                // Only a contact with the trap sensor fixture is disabled; other contacts with a
                // trap still collide.
                if (trapSensor != null && trapSensor == f2) {
                    contact.setEnabled(false);
                }
                // Trap damage respects the harmless, immortal and invincible flags, while the
                // non-trap branch hurts the player regardless of them.
                if (!player.isHarmless() && !player.isImmortal() && !player.isInvincible()) {
                    // The death reason is written to the session before hurt is called, so it is
                    // already in place if the hit kills.
                    GameApp.getSession().playData.reason_dead = "GroundTrap";
                    player.hurt(1, true);
                }
            } else {
                GameApp.getSession().playData.reason_dead = court;
                player.hurt(1, true);
            }
        } else if (other instanceof Enemy) {
            // Non-trap ground disables the contact so the enemy falls through, marks it dead and
            // removes it after 2 seconds; the isDead check keeps the removal from being scheduled
            // twice.
            if (!isTrap) {
                contact.setEnabled(false);
                Enemy enemy = (Enemy) other;
                if (!enemy.isDead()) {
                    System.out.println("enemy dead ");
                    enemy.setDead(true);
                    other.addAction(Actions.delay(2f, Actions.run(other::removeGameObject)));
                }
            }
        }
    }

    @Override
    public void OnEndContact(GameObject other, Fixture f1, Contact contact, Fixture f2) {
        super.OnEndContact(other, f1, contact, f2);
        // Re-enables contacts that the begin or pre-solve handlers disabled.
        contact.setEnabled(true);
        if (underwater) {
            // Removes the pair by f1, the same key that addObjectFluidPair stored.
            removeObjectFluidPair(f1);
        }
    }

    @Override
    public void OnPreSolve(GameObject other, Fixture f1, Contact contact, Fixture f2) {
        // Box2D calls PreSolve only for touching non-sensor contacts, so this runs on every step
        // while something stands on solid (non-underwater) ground and repeats the damage logic
        // each step.
        super.OnPreSolve(other, f1, contact, f2);
        if (other instanceof Player) {
            Player player = (Player) other;
            if (player.isDead()) return;
            String court = "Abyss";
            if (underwater) {
                court = "UnderWater";
                LevelController.getGameMap().addActor2(GTileLayer.behind, player);
            }
            if (isTrap) {
                if (trapSensor != null && trapSensor == f2) {
                    contact.setEnabled(false);
                }
                if (!player.isHarmless() && !player.isImmortal() && !player.isInvincible()) {
                    GameApp.getSession().playData.reason_dead = "GroundTrap";
                    player.hurt(1, true);
                }
            } else {
                GameApp.getSession().playData.reason_dead = court;
                player.hurt(1, true);
            }
        } else if (other instanceof Enemy) {
            // Every enemy contact is disabled here, even on traps, but only non-trap ground kills
            // the enemy.
            contact.setEnabled(false);
            Enemy enemy = (Enemy) other;
            if (!enemy.isDead() && !isTrap) {
                System.out.println("enemy dead ");
                enemy.setDead(true);
                other.addAction(Actions.delay(2f, Actions.run(other::removeGameObject)));
            }
        }
    }

    public void addObjectFluidPair(Fixture object, Fixture fluid) {
        // Fixtures without user data are never tracked, so update only pushes bodies that carry a
        // game object.
        Object object1 = object.getUserData();
        if (object1 != null) objectFluidPairs.put(object, fluid);
    }

    /**
     * Shoelace formula, positive for counter-clockwise vertices. Example: the unit square
     * (0,0),(1,0),(1,1),(0,1) sums 0 + 1 + 1 + 0 = 2, giving an area of 1.
     */
    public float computeArea(ArrayList<Vector2> v) {
        float a = 0;
        int size = v.size();
        for (int i = 0; i < v.size(); i++)
            a += v.get(i).x * (i + 1 == size ? v.get(0) : v.get(i + 1)).y -
                    (i + 1 == size ? v.get(0) : v.get(i + 1)).x * v.get(i).y;
        return 0.5f * a;
    }

    /**
     * Standard polygon centroid: the cross terms are weighted by the summed coordinates and
     * divided by 6·a, so a must be the non-zero signed area from computeArea.
     */
    public Vector2 computeCentroid(ArrayList<Vector2> v, float a) {
        float x = 0, y = 0;
        int size = v.size();
        for (int i = 0; i < v.size(); i++) {
            x += (v.get(i).x + (i + 1 == size ? v.get(0) : v.get(i + 1)).x) *
                    (v.get(i).x * (i + 1 == size ? v.get(0) : v.get(i + 1)).y -
                            (i + 1 == size ? v.get(0) : v.get(i + 1)).x * v.get(i).y);
            y += (v.get(i).y + (i + 1 == size ? v.get(0) : v.get(i + 1)).y) *
                    (v.get(i).x * (i + 1 == size ? v.get(0) : v.get(i + 1)).y -
                            (i + 1 == size ? v.get(0) : v.get(i + 1)).x * v.get(i).y);
        }
        return new Vector2(x / 6f / a, y / 6f / a);
    }

    public void doIntersection(ArrayList<Vector2> s, ArrayList<Vector2> c) {
        subject = s;
        // result aliases s, so clipping starts from the subject vertices.
        result = s;
        clipper = c;
        clipPolygon();
    }

    public ArrayList<Vector2> findIntersectionOfFixtures(Fixture fa, Fixture fb) {
        subject.clear();
        result.clear();
        clipper.clear();

        ArrayList<Vector2> pointsA = new ArrayList<>();
        ArrayList<Vector2> pointsB = new ArrayList<>();

        // If fa is a circle, both point lists stay empty, result is empty and update skips the
        // pair; otherwise fb is cast to a polygon as well.
        if (!(fa.getShape() instanceof CircleShape)) {
            PolygonShape polyA = (PolygonShape) fa.getShape();
            PolygonShape polyB = (PolygonShape) fb.getShape();

            Vector2 vec = new Vector2();
            for (int i = 0; i < polyA.getVertexCount(); i++) {
                polyA.getVertex(i, vec);
                // Vertices are converted to world space and copied, because libGDX's getWorldPoint
                // reuses one internal vector.
                pointsA.add(new Vector2(fa.getBody().getWorldPoint(vec)));
            }
            for (int i = 0; i < polyB.getVertexCount(); i++) {
                polyB.getVertex(i, vec);
                pointsB.add(new Vector2(fb.getBody().getWorldPoint(vec)));
            }
        }
        doIntersection(pointsA, pointsB);
        return result;
    }

    public void init(World w, MapObject object, int offset, Vector2 gravity) {
        RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
        Rectangle rect = rectangleMapObject.getRectangle();
        // The offset is in map units and is scaled by unitScale before being added to the y
        // coordinate.
        bounds = new Rectangle(rect.x, rect.y + offset * GameMap.unitScale, rect.width, rect.height);
        // Both flags default to false when the map object lacks the property.
        underwater = object.getProperties().get("UnderWater", false, Boolean.class);
        isTrap = object.getProperties().get("Trap", false, Boolean.class);

        this.gravity = gravity;
        initPhysics(w);
        setWorld(w, object);
        setGameObjectUserData();
    }

    @Override
    public void initPhysics(World w) {
        BodyDef def = new BodyDef();
        // Full width and height in world units; setAsBox below takes half-extents, hence the
        // division by 2.
        float w2 = bounds.getWidth() / GameMap.unitScale;
        float h2 = bounds.getHeight() / GameMap.unitScale;
        // The body sits at the rectangle's center and keeps BodyDef's default static type.
        def.position.set((bounds.getX() + bounds.getWidth() / 2) / GameMap.unitScale,
                (bounds.getY() + bounds.getHeight() / 2) / GameMap.unitScale);
        body = w.createBody(def);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        fixtureDef.filter.maskBits = 274;
        shape.setAsBox(w2 / 2, h2 / 2);
        fixtureDef.shape = shape;
        fixtureDef.restitution = 0f;

        // A fluid is a sensor, so bodies pass into it; its density 3 is read in update as the
        // fluid density.
        if (underwater) {
            fixtureDef.isSensor = true;
            fixtureDef.density = 3f;
            fixtureDef.friction = 0.2f;
        }
        body.createFixture(fixtureDef).setUserData(this);
        // The fixture keeps its own copy of the shape, so the temporary shape can be disposed
        // here.
        shape.dispose();
    }

    public boolean isTrap() {
        return isTrap;
    }

    public void removeObjectFluidPair(Fixture object) {
        objectFluidPairs.remove(object);
    }

    // Applies buoyancy, drag, lift and angular damping to every object overlapping the fluid.
    public void update() {
        // Must be called once per physics step by the owner; the pairs exist only while contacts
        // are open.
        for (ObjectMap.Entry<Fixture, Fixture> p : objectFluidPairs) {
            ArrayList<Vector2> points = findIntersectionOfFixtures(p.key, p.value);
            // Fewer than three clipped points means there is no overlapping area to push on.
            if (points.size() > 2) {
                float area = computeArea(points);
                Vector2 centroid = computeCentroid(points, area);
                float displacedMass = p.value.getDensity() * area;
                // Example: gravity (0,-10), density 3 and overlap area 2 give a displaced mass of
                // 6 and an upward force of (0,60), applied at the centroid.
                Vector2 buoyancyForce = gravity.cpy().scl(-displacedMass);
                p.key.getBody().applyForce(buoyancyForce, centroid, false);
                for (int i = 0; i < points.size(); i++) {
                    Vector2 v0 = points.get(i);
                    Vector2 v1 = points.get((i + 1) % points.size());
                    Vector2 midPoint = v0.cpy().add(v1).scl(0.5f);
                    // Velocity of the object relative to the fluid at the edge midpoint; vn keeps
                    // its speed before it is normalized, and a zero vector stays zero.
                    Vector2 velocity = p.key.getBody().getLinearVelocityFromWorldPoint(midPoint).sub(
                            p.value.getBody().getLinearVelocityFromWorldPoint(midPoint));
                    float vn = velocity.len();
                    velocity.nor();
                    Vector2 edge = v1.cpy().sub(v0);
                    float edgeLength = edge.len();
                    edge.nor();
                    Vector2 edgeNormal = new Vector2(-edge.y, edge.x);
                    float cosTheta = edgeNormal.dot(velocity);
                    // Edges whose left-hand normal (-edge.y, edge.x) points away from the relative
                    // velocity get no drag or lift.
                    if (cosTheta < 0) continue;
                    // Drag grows with the squared speed, the edge length, the fluid density and
                    // the edge's alignment with the motion, and acts opposite the velocity.
                    float dragMag = cosTheta * edgeLength * p.value.getDensity() * vn * vn;
                    Vector2 dragForce = velocity.cpy().scl(-dragMag);
                    p.key.getBody().applyForce(dragForce, midPoint, false);
                    // Lift is scaled by both the normal and the tangential components, so an edge
                    // square to the flow gets no lift; it acts perpendicular to the velocity.
                    float liftMag = cosTheta * edge.dot(velocity) * edgeLength * p.value.getDensity() * vn * vn;
                    Vector2 liftForce = new Vector2(velocity.y, -velocity.x).scl(liftMag);
                    p.key.getBody().applyForce(liftForce, midPoint, false);
                }
                // Opposes the current spin in proportion to the submerged area, damping rotation
                // inside the fluid.
                float torque = area * -p.key.getBody().getAngularVelocity();
                p.key.getBody().applyTorque(torque, false);
            }
        }
    }
}
