package app.util;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ReflectionPool;

/**
 * Pool of reusable objects of one class, filled through the no-arg constructor. One pool per class
 * is kept in a registry, so every caller asking for a class shares its freed objects.
 */
public class ObjectPool<T> extends ReflectionPool<T> {
    private static final ObjectMap<Class<?>, ObjectPool<?>> pools = new ObjectMap<>();

    private ObjectPool(Class<T> type, int max) {
        super(type, max, max);
    }

    /**
     * The pool for type; created on first use, keeping at most max freed objects.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObjectPool<T> get(Class<T> type, int max) {
        ObjectPool<T> pool = (ObjectPool<T>) pools.get(type);
        if (pool == null) {
            pool = new ObjectPool<>(type, max);
            pools.put(type, pool);
        }
        return pool;
    }
}
