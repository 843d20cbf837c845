package engine;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import app.engine.BaseScreen;

/**
 * The application over BaseScreens, like libGDX's Game, but a switch also runs the screens'
 * leave() and enter() hooks.
 */
public abstract class GameBase implements ApplicationListener {
    private BaseScreen screen;
    private final Array<BaseScreen> screens = new Array<>();

    public BaseScreen getScreen() {
        return screen;
    }

    /**
     * Switches to next: the old screen gets hide() and leave(), then next gets enter(), show() and
     * resize() with the window size.
     */
    public void changeScreen(BaseScreen next) {
        if (screen != null) {
            screen.hide();
            screen.leave();
        }
        screen = next;
        next.enter();
        next.show();
        next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Keeps screen to be disposed with the game.
     */
    public void register(BaseScreen screen) {
        if (!screens.contains(screen, true)) {
            screens.add(screen);
        }
    }

    @Override
    public void render() {
        if (screen != null) {
            screen.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) {
            screen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        if (screen != null) {
            screen.hide();
        }
        for (BaseScreen s : screens) {
            s.dispose();
        }
    }
}
