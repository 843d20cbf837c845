package testutil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.core.GameApp;
import platform.PlatformBridge;

/**
 * Runs the game itself (GameApp with a given platform bridge) on libGDX's headless backend, in a 1280x720
 * screen, with a GL that accepts every call and draws nothing. Its preferences go to a folder of
 * their own, so a test starts from no saved state unless it reuses {@link #preferences}.
 */
public final class GameHarness {

    public final HeadlessApplication app;
    public final String preferences;
    /** The game's own thread, which ends once the app has exited. */
    public final Thread thread;

    public GameHarness(PlatformBridge bridge) {
        this(bridge, ".prefs-test-" + UUID.randomUUID() + "/");
    }

    /** Starts the game with the given bridge; it reads and writes its preferences under the given folder. */
    public GameHarness(PlatformBridge bridge, String preferences) {
        this.preferences = preferences;
        Gdx.gl = Gdx.gl20 = nullGl();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = preferences;
        config.updatesPerSecond = 120;
        app = new HeadlessApplication(new GameApp(bridge) {
            @Override
            public void create() {
                Graphics mock = Gdx.graphics;
                Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                        new Class[] { Graphics.class }, (proxy, method, args) -> {
                            switch (method.getName()) {
                                case "getWidth": case "getBackBufferWidth": return 1280;
                                case "getHeight": case "getBackBufferHeight": return 720;
                                case "getGL20": return Gdx.gl20;
                                default:
                                    try {
                                        return method.invoke(mock, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                            }
                        });
                super.create();
                resize(1280, 720);
            }
        }, config);
        thread = call(Thread::currentThread);
    }

    /** A GL that answers every query with success (shaders compile, buffers exist) and draws nothing. */
    public static GL20 nullGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
                    if (type == boolean.class) return false;
                    if (type == String.class) return "";
                    return null;
                });
    }

    /** Runs the task on the game's thread between frames and waits for it; its failure fails the caller. */
    public <T> T call(java.util.function.Supplier<T> task) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        app.postRunnable(() -> {
            try {
                result.set(task.get());
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("the game thread did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure.get() instanceof RuntimeException) throw (RuntimeException) failure.get();
        if (failure.get() != null) throw new AssertionError(failure.get());
        return result.get();
    }

    public void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, frame by frame, until the condition (checked on the game's thread) holds. */
    public void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stops the game's loop and removes its preferences folder. */
    public void exit() {
        app.exit();
        try {
            thread.join(10000);
        } catch (InterruptedException ignored) {
        }
        Gdx.files.external(preferences).deleteDirectory();
    }
}
