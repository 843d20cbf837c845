package testutil;

import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

/** A sound that plays nothing and counts its play calls. */
public final class CountingSound {

    private CountingSound() {
    }

    /** A sound whose every play call adds one to the given counter. */
    public static Sound create(AtomicInteger plays) {
        return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "play":
                            return (long) plays.incrementAndGet();
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return null;
                    }
                });
    }
}
