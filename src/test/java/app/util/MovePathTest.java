package app.util;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class MovePathTest {

    /** Moves a body along the path in 0.1 s steps, applying the new velocity whenever asked. */
    private static String run(MovePath path, boolean endsOnly, float seconds) {
        StringBuilder turns = new StringBuilder();
        Vector2 pos = new Vector2(path.getStartPoint());
        Vector2 vel = new Vector2(path.getVelocity());
        for (float t = 0; t < seconds; t += 0.1f) {
            pos.mulAdd(vel, 0.1f);
            if (endsOnly ? path.isAtEnd(pos) : path.isPointReached(pos)) {
                vel.set(path.getVelocity());
                turns.append(Math.round(pos.x)).append(',').append(Math.round(pos.y)).append(' ');
            }
        }
        return turns.toString().trim();
    }

    private static MovePath path(Vector2 last, float lastTime) {
        MovePath path = new MovePath();
        path.addPoint(new Vector2(0, 0), 2);
        path.addPoint(new Vector2(4, 0), 2);
        path.addPoint(last, lastTime);
        path.start();
        return path;
    }

    @Test
    public void legsRunBetweenPointsAndTurnBackAtTheEnds() {
        MovePath path = path(new Vector2(4, 2), 1);
        assertEquals(new Vector2(2, 0), path.getVelocity());
        // 2 s to (4,0), 1 s up to the end, back down, 2 s back to the start, and out again.
        assertEquals("4,0 4,2 4,0 0,0 4,0", run(path, false, 8.25f));
        // isAtEnd reports only the two ends of a straight path.
        assertEquals("8,0 0,0", run(path(new Vector2(8, 0), 2), true, 8.25f));

        MovePath single = new MovePath();
        single.addPoint(new Vector2(3, 3), 1);
        single.start();
        assertEquals(new Vector2(0, 0), single.getVelocity());
        assertEquals("", run(single, false, 1));
    }
}
