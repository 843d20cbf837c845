package console;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.strongjoshua.console.GUIConsole;

/**
 * DebugConsole on libgdx-inGameConsole's window console. With useMultiplexer false the app must
 * feed getInputProcessor() itself.
 */
public class DebugConsoleWindow extends GUIConsole implements DebugConsole {

    public DebugConsoleWindow(Skin skin, boolean useMultiplexer) {
        super(skin, useMultiplexer);
    }

    @Override
    public void setToggleKey(int keyCode) {
        setDisplayKeyID(keyCode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        setDisabled(!enabled);
    }

    @Override
    public void setTitleColor(Color color) {
        getWindow().getTitleLabel().setColor(color);
    }

    /** Tints the window whether or not the mouse is over it; the alpha comes from setOpacity. */
    @Override
    public void setBackgroundColor(Color color) {
        setHoverColor(new Color(color));
        setNoHoverColor(new Color(color));
    }

    /** Scales the window font; with the usual skin the log and the input field share it. */
    @Override
    public void setFontScale(float scale) {
        getWindow().getStyle().titleFont.getData().setScale(scale);
    }

    @Override
    public void setOpacity(float alpha) {
        setHoverAlpha(alpha);
        setNoHoverAlpha(alpha);
    }

    @Override
    public void setHook(ConsoleHook hook) {
        setCommandExecutor(hook);
    }

    @Override
    public void setMaxLines(int lines) {
        setMaxEntries(lines);
    }

    @Override
    public void setSize(int widthPercent, int heightPercent) {
        setSizePercent(widthPercent, heightPercent);
    }

    /** The window is kept on screen, so a position too high for its size ends at the top edge. */
    @Override
    public void setPosition(int xPercent, int yPercent) {
        setPositionPercent(xPercent, yPercent);
    }

    /** The library always scrolls to the newest entry, so there is nothing to switch. */
    @Override
    public void setAutoScroll(boolean autoScroll) {
    }

    @Override
    public void setPlaceholder(String text) {
        TextField field = findField(getWindow());
        if (field != null) field.setMessageText(text);
    }

    private static TextField findField(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof TextField) return (TextField) child;
            if (child instanceof Group) {
                TextField field = findField((Group) child);
                if (field != null) return field;
            }
        }
        return null;
    }
}
