package effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor playing a pooled particle effect, drawn at its position with its scale and rotation.
 * By default it frees itself back to its EffectFactory's pool when the effect completes.
 */
public class Effect extends Actor {
    private final PooledEffect effect;
    private boolean autoRemove = true;
    private boolean freed;
    private final Affine2 local = new Affine2();
    private final Matrix4 localMatrix = new Matrix4();
    private final Matrix4 transform = new Matrix4();
    private final Matrix4 oldTransform = new Matrix4();

    Effect(PooledEffect effect) {
        this.effect = effect;
    }

    /**
     * Detaches the actor and returns the effect to its pool, once.
     */
    public void free() {
        if (freed) {
            return;
        }
        freed = true;
        remove();
        effect.free();
    }

    /**
     * Makes the emitters repeat (true) or end after their duration (false).
     */
    public void setLoop(boolean loop) {
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.setContinuous(loop);
        }
    }

    /**
     * Whether the effect frees itself when complete.
     */
    public void setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
    }

    /**
     * true starts the emitters again; false stops emitting and lets live particles die out.
     */
    public void setActive(boolean active) {
        if (active) {
            effect.start();
        } else {
            effect.allowCompletion();
        }
    }

    /**
     * Mirrors the emitters horizontally.
     */
    public void setFlip(boolean flip) {
        effect.setFlip(flip, false);
    }

    /**
     * Starts the effect, looping or once.
     */
    public void play(boolean loop) {
        setLoop(loop);
        effect.start();
    }

    /**
     * Restarts the effect from its beginning, dropping live particles.
     */
    public void reset() {
        effect.reset(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
        if (autoRemove && effect.isComplete()) {
            free();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        oldTransform.set(batch.getTransformMatrix());
        local.setToTrnRotScl(getX(), getY(), getRotation(), getScaleX(), getScaleY());
        batch.setTransformMatrix(transform.set(oldTransform).mul(localMatrix.set(local)));
        effect.draw(batch);
        batch.setTransformMatrix(oldTransform);
    }
}
