package util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.engine.BaseScreen;
import app.engine.Layer;
import engine.GameBase;

/**
 * The screen-wide Stage with its virtual size (height 720, width from the aspect ratio) and one
 * Group per Layer, stacked in Layer order.
 */
public class ScreenSize {
    private static float width, height;
    private static Stage stage;
    private static Group[] layers;
    private static InputProcessor inputProcessor;

    /**
     * Creates the stage with a virtual size of w x h, its layer groups placed at x, y, and installs
     * getInputProcessor() as the input processor.
     */
    public static void configure(float w, float h, float x, float y) {
        width = w;
        height = h;
        stage = new Stage(new FitViewport(w, h));
        layers = new Group[Layer.values().length];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new Group();
            layers[i].setPosition(x, y);
            stage.addActor(layers[i]);
        }
        // The stage gets input first; keys it leaves unhandled go on to the current screen.
        inputProcessor = new InputMultiplexer(stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                BaseScreen screen = currentScreen();
                return screen != null && screen.keyDown(keycode);
            }

            @Override
            public boolean keyUp(int keycode) {
                BaseScreen screen = currentScreen();
                return screen != null && screen.keyUp(keycode);
            }
        });
        Gdx.input.setInputProcessor(inputProcessor);
    }

    private static BaseScreen currentScreen() {
        return ((GameBase) Gdx.app.getApplicationListener()).getScreen();
    }

    public static float width() {
        return width;
    }

    public static float height() {
        return height;
    }

    public static Stage getStage() {
        return stage;
    }

    public static Camera getCamera() {
        return stage.getCamera();
    }

    public static InputProcessor getInputProcessor() {
        return inputProcessor;
    }

    public static Group getTopLayer() {
        return layers[Layer.top.ordinal()];
    }

    /**
     * Makes actor the only content of layer, so what an earlier screen put there goes.
     */
    public static void addToLayer(Layer layer, Actor actor) {
        Group group = layers[layer.ordinal()];
        group.clearChildren();
        group.addActor(actor);
    }

    /**
     * Clears the screen to black.
     */
    public static void clear() {
        ScreenUtils.clear(0, 0, 0, 1);
    }

    /**
     * Acts and draws the stage.
     */
    public static void draw() {
        stage.getViewport().apply();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }
}
