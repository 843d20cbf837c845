package effects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import app.engine.AssetLoader;

/**
 * A named pool of one particle effect, read from particle/<name>.p with its images from an
 * AssetLoader atlas. Creating a factory registers it under its name for get(name).
 */
public class EffectFactory extends ParticleEffectPool {
    private static final ObjectMap<String, EffectFactory> factories = new ObjectMap<>();
    private final ParticleEffect template;

    /**
     * Loads particle/name.p with the regions of the atlas named atlas, scaled by scale, and
     * registers the pool under name.
     */
    public EffectFactory(String name, String atlas, int initialCapacity, int max, float scale) {
        this(name, load(name, atlas, scale), initialCapacity, max);
    }

    private EffectFactory(String name, ParticleEffect template, int initialCapacity, int max) {
        super(template, initialCapacity, max);
        this.template = template;
        factories.put(name, this);
    }

    private static ParticleEffect load(String name, String atlas, float scale) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(AssetLoader.instance.getLoader().getFileHandleResolver().resolve("particle/" + name + ".p"),
                AssetLoader.instance.getAtlas(atlas));
        effect.scaleEffect(scale);
        return effect;
    }

    /**
     * The factory registered under name, or null if there is none.
     */
    public static EffectFactory get(String name) {
        return factories.get(name);
    }

    /**
     * An effect started at x, y in parent's coordinates and added to parent.
     */
    public Effect spawn(Group parent, float x, float y) {
        Effect effect = create(x, y);
        parent.addActor(effect);
        return effect;
    }

    /**
     * An effect started at x, y, not yet added to any group.
     */
    public Effect create(float x, float y) {
        PooledEffect pooled = obtain();
        // A freed effect keeps the looping its last user set; start again from the file's.
        Array<ParticleEmitter> emitters = pooled.getEmitters();
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).setContinuous(template.getEmitters().get(i).isContinuous());
        }
        Effect effect = new Effect(pooled);
        effect.setPosition(x, y);
        return effect;
    }
}
