package console;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;

/**
 * The in-game debug console as the app sets it up and draws it. Sizes and positions are
 * percentages of the screen.
 */
public interface DebugConsole {
    /** Key code that shows and hides the console. */
    void setToggleKey(int keyCode);

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void setTitleColor(Color color);

    void setBackgroundColor(Color color);

    void setFontScale(float scale);

    void setOpacity(float alpha);

    /** The commands the console runs. */
    void setHook(ConsoleHook hook);

    void setMaxLines(int lines);

    void clear();

    void setSize(int widthPercent, int heightPercent);

    void setPosition(int xPercent, int yPercent);

    void setAutoScroll(boolean autoScroll);

    /** Hint shown in the empty input field. */
    void setPlaceholder(String text);

    void setVisible(boolean visible);

    void draw();

    /** The console's input (libgdx-inGameConsole's own member), for the app's multiplexer. */
    InputProcessor getInputProcessor();
}
