package app.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import engine.GameBase;
import util.ScreenSize;

/**
 * A screen of the game. GameBase calls enter() when it becomes current and leave() when it stops
 * being current; update() is its per-frame logic. Keys reach it through ScreenSize's input
 * processor.
 */
public abstract class BaseScreen implements Screen, InputProcessor {

    /**
     * Runs on every activation, before show().
     */
    public void enter() {
    }

    /**
     * Runs on every deactivation, after hide().
     */
    public void leave() {
    }

    /**
     * Per-frame logic, run by render() before the stage is drawn.
     */
    public void update() {
    }

    /**
     * Makes screen the game's current screen.
     */
    public void setScreen(BaseScreen screen) {
        ((GameBase) Gdx.app.getApplicationListener()).changeScreen(screen);
    }

    @Override
    public void render(float delta) {
        update();
        ScreenSize.clear();
        ScreenSize.draw();
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void resize(int width, int height) {
        ScreenSize.getStage().getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
