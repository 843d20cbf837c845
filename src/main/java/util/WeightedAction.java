package util;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * An action with the weight IfRandomAction gives it when it draws one of several at random.
 */
public class WeightedAction {
    private final float weight;
    private final Action action;

    public WeightedAction(float weight, Action action) {
        this.weight = weight;
        this.action = action;
    }

    public float getWeight() {
        return weight;
    }

    public Action getAction() {
        return action;
    }
}
