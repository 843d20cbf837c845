/*
 * Checks, on libGDX's headless backend with a GL that answers every call with 0, false or null,
 * that an EffectFactory can be looked up by the name it was built with, that spawning puts an
 * effect under the given parent, and that freeing the effect twice returns it to the factory's
 * free count only once. The GL is replaced and AssetLoader is created before the factory is built,
 * and that order is kept.
 */
package effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Proxy;

import org.junit.Test;

import app.engine.AssetLoader;

public class EffectFactoryTest {

    @Test
    public void factoriesAreFoundByNameAndFreedEffectsGoBackToThePool() {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
        });
        // The particle atlas needs a texture, so a GL that does nothing; nothing is drawn.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? (Object) 0
                        : method.getReturnType() == boolean.class ? (Object) false : null);
        new AssetLoader();

        EffectFactory factory = new EffectFactory("money_tick", "particle", 1, 2, 1f);
        assertSame(factory, EffectFactory.get("money_tick"));
        assertNull(EffectFactory.get("no_such_effect"));

        Group parent = new Group();
        Effect effect = factory.spawn(parent, 3, 4);
        assertSame(parent, effect.getParent());
        // While the spawned effect is in use, no effect is counted as free.
        assertEquals(0, factory.getFree());

        effect.free();
        // This is the duplicate case: after both calls the free count is 1, so the second free
        // adds nothing.
        effect.free();
        assertNull(effect.getParent());
        assertEquals(1, factory.getFree());
        // Stops the headless app so its loop thread ends and does not outlive the test.
        app.exit();
    }
}
