package viewport;

import app.event.ActionHandler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

import widget.TableGroup;

/**
 * The UI root: a Group plus registries of views and action handlers by name, and click bindings
 * that route a tap on a view's descendant to a handler.
 */
public class Viewport2 extends Group {
    /** Views are registered before they have a parent, so this is kept apart from the scene graph. */
    private final ObjectMap<String, Actor> views = new ObjectMap<>();
    private final ObjectMap<String, ActionHandler> handlers = new ObjectMap<>();
    private final ObjectSet<Actor> bound = new ObjectSet<>();

    public Viewport2(float width, float height) {
        setSize(width, height);
        // Only the children take touches; empty space lets them through to the layers below.
        setTouchable(Touchable.childrenOnly);
    }

    public void registerActor(String name, Actor view) {
        views.put(name, view);
    }

    public void registerHandler(String name, ActionHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * The first path segment is a registered view name; the rest is looked up in that view with
     * TableGroup.find. Returns null when missing.
     */
    @SuppressWarnings("unchecked")
    public <T extends Actor> T findByPath(String path, Class<T> type) {
        int slash = path.indexOf('/');
        Actor view = views.get(slash < 0 ? path : path.substring(0, slash));
        if (slash < 0 || view == null) return (T) view;
        return ((TableGroup) view).find(path.substring(slash + 1), type);
    }

    /**
     * Adds a click listener to the actor at path that sends the action to the handler, with the
     * actor as sender. Each call adds one more listener. A tap on a bound actor inside another
     * (an info button on a card) reaches only the inner one.
     */
    public void bindClick(String path, String handler, String action, int value, Object data) {
        Actor actor = findByPath(path, Actor.class);
        bound.add(actor);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (Actor a = event.getTarget(); a != actor; a = a.getParent())
                    if (bound.contains(a)) return;
                send(actor, handler, action, value, data);
            }
        });
    }

    /** Sends the action to the named handler without a sender. */
    public void callHandler(String handler, String action, int value, Object data) {
        send(null, handler, action, value, data);
    }

    /** A handler that is not registered (yet) is ignored. */
    private void send(Actor sender, String handler, String action, int value, Object data) {
        ActionHandler target = handlers.get(handler);
        if (target != null) target.handleAction(sender, action, value, data);
    }

    /** Adds the popup on top, at the aligned point of this root, its current x, y read as offset. */
    public void showPopup(Actor popup, int align) {
        addActor(popup);
        TableGroup.alignIn(popup, getWidth(), getHeight(), align, popup.getX(), popup.getY());
    }
}
