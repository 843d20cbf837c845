package app.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Route of a kinematic body through waypoints (world units), travelled back and forth. Each leg
 * takes the time given with its later point; the body turns back at the first and the last point.
 */
public class MovePath {
    private final Array<Vector2> points = new Array<>();
    private final FloatArray times = new FloatArray();
    private final Vector2 velocity = new Vector2();
    private int current, target, step;

    /**
     * time is the seconds the leg from the previous point to this one takes (unused for the first
     * point).
     */
    public void addPoint(Vector2 point, float time) {
        points.add(point);
        times.add(time);
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public Vector2 getStartPoint() {
        return points.first();
    }

    /**
     * Heads from the first point to the second. A path of one point stands still.
     */
    public void start() {
        current = 0;
        step = 1;
        target = points.size > 1 ? 1 : 0;
        updateVelocity();
    }

    /**
     * Velocity of the current leg, in world units per second.
     */
    public Vector2 getVelocity() {
        return velocity;
    }

    /**
     * True once when pos has reached or passed the target point; the path then heads for the next
     * point, so getVelocity gives the new leg.
     */
    public boolean isPointReached(Vector2 pos) {
        return advance(pos) >= 0;
    }

    /**
     * Like isPointReached, but true only when the point reached is the first or the last one.
     */
    public boolean isAtEnd(Vector2 pos) {
        int reached = advance(pos);
        return reached == 0 || reached == points.size - 1;
    }

    /**
     * Returns the index of the point just reached, or -1. The target counts as reached once it no
     * longer lies ahead along the velocity, so a body that overshoots in one frame still turns.
     */
    private int advance(Vector2 pos) {
        if (target == current) return -1;
        Vector2 t = points.get(target);
        if ((t.x - pos.x) * velocity.x + (t.y - pos.y) * velocity.y > 0) return -1;
        int reached = target;
        current = target;
        if (target + step < 0 || target + step >= points.size) step = -step;
        target += step;
        updateVelocity();
        return reached;
    }

    private void updateVelocity() {
        if (target == current) {
            velocity.setZero();
            return;
        }
        float time = times.get(Math.max(current, target));
        velocity.set(points.get(target)).sub(points.get(current)).scl(1f / time);
    }
}
