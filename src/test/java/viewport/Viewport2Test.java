/*
 * Builds a Viewport2 root that holds a TableGroup view registered as "home". The view's GridWidget
 * "grid" holds a cell as item "7", and the cell holds an actor "ok". Checks that slash-separated
 * paths resolve through registered names, actor names and grid item keys. Also checks that
 * bindClick sends a tap to a named handler with the bound action, value and data, and that
 * callHandler reaches a registered handler directly.
 */
package viewport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import widget.GridWidget;
import widget.TableGroup;

public class Viewport2Test {

    @BeforeClass
    public static void headless() {
        // Table and ScrollPane need Gdx.app, Gdx.files and Gdx.input; no GL is used.
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() { });
    }

    /** A touch down and up on the actor, as a tap delivers them (without a Stage to keep touch focus). */
    static void tap(Actor actor) {
        for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setTouchFocus(false);
            actor.fire(event);
        }
    }

    @Test
    public void pathsResolveThroughViewsAndGridItemsAndClicksReachHandlers() {
        Viewport2 root = new Viewport2(100, 100);
        TableGroup view = new TableGroup(100, 100);
        GridWidget grid = new GridWidget(2, 0);
        grid.setName("grid");
        view.addActor(grid);
        TableGroup cell = new TableGroup(20, 20);
        grid.addItem(cell, "7");
        Actor ok = new Actor();
        ok.setName("ok");
        ok.setSize(10, 10);
        cell.addActor(ok);
        // Gives the same cell a second name, "mine", on the view, so view.find reaches it without
        // going through the grid.
        view.register("mine", cell);
        root.registerActor("home", view);

        assertSame(ok, root.findByPath("home/grid/7/ok", Actor.class));
        assertSame(ok, view.find("mine/ok", Actor.class));
        assertSame(view, root.findByPath("home", TableGroup.class));
        // The grid has no item "8", so the path stops there and the lookup gives null.
        assertNull(view.find("grid/8/ok", Actor.class));

        Object[] got = new Object[4];
        root.registerHandler("h", (sender, action, value, data) -> {
            got[0] = sender;
            got[1] = action;
            got[2] = value;
            got[3] = data;
        });
        root.bindClick("home/grid/7/ok", "h", "go", 3, "x");
        // Binds the grid item itself to a handler name that was never registered, and the tap on
        // ok below still reaches "h" with ok's own bound values.
        root.bindClick("home/grid/7", "notYet", "go", 0, null);
        tap(ok);
        assertSame(ok, got[0]);
        assertEquals("go", got[1]);
        assertEquals(3, got[2]);
        assertEquals("x", got[3]);

        // Calling a name that has no handler returns without throwing. The direct call to "h" then
        // passes a null sender, which replaces the tapped actor in got[0].
        root.callHandler("notYet", "send", 0, null);
        root.callHandler("h", "send", 1, null);
        assertNull(got[0]);
        assertEquals("send", got[1]);
    }
}
