package app.event;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Receives the actions that Viewport2 routes to a handler name, from bound clicks or callHandler.
 */
public interface ActionHandler {
    /** sender is the clicked actor for a bound click, null for callHandler. */
    void handleAction(Actor sender, String action, int value, Object data);
}
