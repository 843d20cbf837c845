/*
 * Checks that ObjectPool.get returns the same pool for a class whatever capacity is asked, that
 * obtain gives distinct objects, and that a freed object is obtained next.
 */
package app.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectPoolTest {

    public static class Item {
    }

    @Test
    public void freedObjectsAreReusedThroughOnePoolPerClass() {
        ObjectPool<Item> pool = ObjectPool.get(Item.class, 5);
        assertSame(pool, ObjectPool.get(Item.class, 10));

        Item a = pool.obtain();
        Item b = pool.obtain();
        assertNotSame(a, b);
        pool.free(a);
        assertSame(a, pool.obtain());
    }
}
