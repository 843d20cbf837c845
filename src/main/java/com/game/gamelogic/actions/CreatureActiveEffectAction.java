/*
 * Timed visual effect on a Creature. begin tags the creature with an effect type, and
 * updateRelative blinks its alpha between 0.5 and 1 while alphaEff is set. end restores full
 * alpha, a white color and NONE. The active overloads take a pooled instance and set its duration,
 * optional interpolation and type; alphaEff defaults to true.
 */
package com.game.gamelogic.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.badlogic.gdx.utils.Null;
import com.game.gamelogic.enums.CreatureEffectType;
import com.game.gamelogic.objects.Creature;

public class CreatureActiveEffectAction extends RelativeTemporalAction {

    CreatureEffectType effectType;

    public static CreatureActiveEffectAction active(CreatureEffectType type, float duration) {
        return active(type, duration, null);
    }

    /**
     * Counted in fractions of the duration, because updateRelative receives percent deltas. With a
     * 2 s linear action the first blink comes after 0.4 s, then one every 0.05 s (0.025 of 2 s).
     */
    float timeCoolDown = 0.2f;

    boolean alphaEff;

    boolean isChop = false;

    private void chop() {
        // Alternates the alpha: the first call sets 0.5, the next sets 1, and so on.
        float alpha = isChop ? 1 : .5f;
        isChop = !isChop;
        updateAlpha(alpha);
    }

    private void updateAlpha(float alpha) {
        Color color = creature.getColor();
        color.a = alpha;

        // ENEMY_RED also forces pure red, so the red is reapplied on every blink.
        if (effectType == CreatureEffectType.ENEMY_RED) {
            color.r = 1;
            color.g = .0f;
            color.b = .0f;
        }

        creature.setColor(color);
    }

    @Null
    private Creature creature;

    @Override
    protected void begin() {
        super.begin();
        creature = (Creature) target;
        creature.setEffectType(effectType);
        // Restoring the starting values here lets a pooled or restarted instance blink from the
        // same phase again.
        timeCoolDown = 0.2f;
        isChop = false;
    }

    @Override
    protected void end() {
        super.end();
        // Full alpha is set first, then the color is replaced with white, which also drops any red
        // tint.
        updateAlpha(1);
        creature.setColor(Color.WHITE);
        creature.setEffectType(CreatureEffectType.NONE);
    }

    public CreatureEffectType getEffectType() {
        return effectType;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        timeCoolDown -= percentDelta;
        if (alphaEff && timeCoolDown <= 0) {
            timeCoolDown = .025f;
            chop();
        }
    }

    public static CreatureActiveEffectAction active(CreatureEffectType type, float duration, @Null Interpolation interpolation) {
        return active(type, duration, interpolation, true);
    }

    public static CreatureActiveEffectAction active(CreatureEffectType type, float duration, @Null Interpolation interpolation, boolean alphaEff) {
        CreatureActiveEffectAction action = Actions.action(CreatureActiveEffectAction.class);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.effectType = type;
        action.alphaEff = alphaEff;
        return action;
    }
}
