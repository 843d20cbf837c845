package widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A scene2d Group whose descendants are found by slash paths of actor names ("popup/revive/lb").
 */
public class TableGroup extends Group {
    /** Extra names for actors that are not found under their own name (see register). */
    private final ObjectMap<String, Actor> registered = new ObjectMap<>();

    public TableGroup() {
    }

    public TableGroup(float width, float height) {
        setSize(width, height);
    }

    /**
     * Resolves the path one segment at a time: a name registered on the current group first,
     * else the first descendant with that name (Group.findActor searches all levels, so grid
     * items inside a GridWidget are found too). Returns null when a segment is missing.
     */
    @SuppressWarnings("unchecked")
    public <T extends Actor> T find(String path, Class<T> type) {
        Actor actor = this;
        for (String name : path.split("/")) {
            Actor next = actor instanceof TableGroup ? ((TableGroup) actor).registered.get(name) : null;
            if (next == null && actor instanceof Group) next = ((Group) actor).findActor(name);
            if (next == null) return null;
            actor = next;
        }
        return (T) actor;
    }

    /** Makes actor reachable as the first path segment name, wherever it sits in the tree. */
    public void register(String name, Actor actor) {
        registered.put(name, actor);
    }

    /** Adds actor at the aligned point of this group, its current x, y read as the inward offset. */
    public void addAligned(Actor actor, int align) {
        addActor(actor);
        alignIn(actor, getWidth(), getHeight(), align, actor.getX(), actor.getY());
    }

    /**
     * Puts actor's aligned point on the same aligned point of a width x height parent, moved
     * inward from the named edges by dx, dy; on a centred axis +dx is right and +dy is up.
     */
    public static void alignIn(Actor actor, float width, float height, int align, float dx, float dy) {
        float x = (align & Align.left) != 0 ? dx : (align & Align.right) != 0 ? width - dx : width / 2 + dx;
        float y = (align & Align.bottom) != 0 ? dy : (align & Align.top) != 0 ? height - dy : height / 2 + dy;
        actor.setPosition(x, y, align);
    }
}
