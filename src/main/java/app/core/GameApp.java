/*
 * Root libGDX application that builds a 720-unit-high virtual viewport, shows the loading screen,
 * and exposes its screens, platform bridge, asset loader and session through static accessors.
 * Rendering waits until the login controller's session listener supplies a session through
 * applySession. initListeners wires that listener and installs a CommandDispatcher on the play
 * service. whenReady pauses sound, waits for the platform to report ready and then runs a
 * callback. On desktop a hidden debug console is added and drawn after each frame.
 */
package app.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.core.model.Session;

import builder.HealthBarBuilder;

import app.home.HomeScreen;
import app.home.LoadingScreen;
import app.home.PlayScreen;

import app.engine.AssetLoader;
import app.engine.BaseScreen;
import engine.GameBase;
import util.ScreenSize;
import app.util.SoundPlayer;

import callback.BoolCallback;
import platform.PlatformBridge;

import playfab.PlayService;

import login.LoginController;

import console.DebugConsole;
import console.DebugConsoleWindow;

import viewport.ViewportRenderer;
import viewport.Viewport2;

public class GameApp extends GameBase {

    public static DebugConsole debugConsole;
    public static float scale;
    public static boolean ready;
    public static int width, height;
    public static GameApp instance;
    private BaseScreen mainScreen;
    private BaseScreen menuScreen;
    private BaseScreen infinityModeScreen;
    private LoginController loginController;
    private Viewport2 viewport;
    private final PlatformBridge platform;
    private AssetLoader dataStore;
    private Session session;

    public GameApp(PlatformBridge platformBridge) {
        this.platform = platformBridge;
        instance = this;
    }

    /**
     * Each static accessor casts Gdx.app's application listener to GameApp, so they only work once
     * this object is the running listener.
     */
    public static BaseScreen getCurrentScreen() {
        return ((GameApp) Gdx.app.getApplicationListener()).getScreen();
    }

    /**
     * Created lazily on first request and reused after that.
     */
    public static AssetLoader getDataStore() {
        if (((GameApp) Gdx.app.getApplicationListener()).dataStore == null) {
            ((GameApp) Gdx.app.getApplicationListener()).dataStore = new AssetLoader();
        }
        return ((GameApp) Gdx.app.getApplicationListener()).dataStore;
    }

    /**
     * Lazily builds a HomeScreen into the infinityModeScreen field; the cast back holds because
     * this method is the only code shown that stores into that field.
     */
    public static HomeScreen getInfinityModeScreen() {
        if (((GameApp) Gdx.app.getApplicationListener()).infinityModeScreen == null) {
            ((GameApp) Gdx.app.getApplicationListener()).infinityModeScreen = new HomeScreen();
        }
        return (HomeScreen) ((GameApp) Gdx.app.getApplicationListener()).infinityModeScreen;
    }

    public static Viewport2 getViewport() {
        return ((GameApp) Gdx.app.getApplicationListener()).viewport;
    }

    private void initDisplay() {
        // Height is fixed at 720 virtual units and width follows the aspect ratio: a 1920x1080
        // display gives 1920*720/1080 = 1280 wide, with scale 1080/720 = 1.5.
        float displayWidth = Gdx.graphics.getWidth() * 720f / Gdx.graphics.getHeight();
        scale = Gdx.graphics.getHeight() / 720f;

        ScreenSize.configure(displayWidth, 720, 0, 0);

        viewport = new Viewport2(displayWidth, 720);

        // The health bar builder draws through the new viewport, so this must come after the
        // viewport is created.
        HealthBarBuilder.renderer = new ViewportRenderer(viewport);

        // The debug console is set up only on desktop builds; elsewhere debugConsole stays null
        // and render skips it.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            setupDebugConsole();
        }

        SoundPlayer.init();
    }

    private void setupDebugConsole() {
        // Init Console
        debugConsole = new DebugConsoleWindow(new Skin(Gdx.files.internal("test_skin/uiskin.json")),false);

        // 68 is the grave (`) key
        debugConsole.setToggleKey(68);

        debugConsole.setEnabled(true);

        debugConsole.setTitle("Console");
        debugConsole.setTitleColor(Color.WHITE);
        debugConsole.setBackgroundColor(Color.BLUE);
        debugConsole.setFontScale(1f);
        debugConsole.setOpacity(1f);

        debugConsole.setHook(new DefaultConsoleHook());

        // Installs a new multiplexer, replacing the current input processor: the console's own
        // processor first (it was built without a multiplexer of its own), then ScreenSize's.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(debugConsole.getInputProcessor());
        im.addProcessor(ScreenSize.getInputProcessor());
        Gdx.input.setInputProcessor(im);

        debugConsole.setMaxLines(100);
        debugConsole.clear();
        debugConsole.clear();
        debugConsole.setSize(100,50);
        debugConsole.setPosition(0,67);

        debugConsole.setAutoScroll(true);

        debugConsole.setPlaceholder("Fire!");

        // Starts hidden; the toggle key set above is how it is brought up.
        debugConsole.setVisible(false);
    }

    /**
     * Expects a session to be set already, since the login check at the end reads its profile. The
     * session listener installed here replaces that session whenever the login controller delivers
     * a new one.
     */
    public static void initListeners() {
        ((GameApp) Gdx.app.getApplicationListener()).loginController = getPlatform().getLoginController();

        ((GameApp) Gdx.app.getApplicationListener()).loginController.setSessionListener((session) -> applySession(session));

        PlayService playService = getPlatform().getPlayService();
        playService.setListener(new CommandDispatcher());

        if(getSession().profile.unlockLostCastle)
            playService.login();
    }

    /**
     * Stores the session, which lets render proceed, and turns its sound and music settings into
     * mute flags.
     */
    private static void applySession(Session session) {
        ((GameApp) Gdx.app.getApplicationListener()).session = session;
        SoundPlayer.setSfxMuted(!session.setting.soundOn);
        SoundPlayer.setMusicMuted(!session.setting.musicOn);

        System.gc();
    }

    /**
     * Uses postRunnable so the callback runs on the render thread, whatever thread checkReady
     * answers on.
     */
    private static void postCallback(BoolCallback cb, boolean result) {
        Gdx.app.postRunnable(() -> {
            invokeCallback(cb, result);
        });
    }

    private static void invokeCallback(BoolCallback cb, boolean result) {
        SoundPlayer.resume();

        cb.call(result);
    }

    public static LoadingScreen getMainScreen() {
        return (LoadingScreen) ((GameApp) Gdx.app.getApplicationListener()).mainScreen;
    }

    public static PlatformBridge getPlatform() {
        return ((GameApp) Gdx.app.getApplicationListener()).platform;
    }

    public static PlayScreen getMenuScreen() {
        if (((GameApp) Gdx.app.getApplicationListener()).menuScreen == null) {
            ((GameApp) Gdx.app.getApplicationListener()).menuScreen = new PlayScreen();
        }
        return (PlayScreen) ((GameApp) Gdx.app.getApplicationListener()).menuScreen;
    }

    public static Session getSession() {
        return ((GameApp) Gdx.app.getApplicationListener()).session;
    }

    /**
     * When already ready, the callback runs at once with true; otherwise it runs later with the
     * platform's result.
     */
    public static void whenReady(BoolCallback cb) {
        // Sound pauses first. Both paths resume it, through invokeCallback.
        SoundPlayer.pause();

        if (ready)
            invokeCallback(cb, true);
        else {

            getPlatform().checkReady(result -> postCallback(cb, result));

        }
    }

    public static void pollLoginController() {
        LoginController loginController = ((GameApp) Gdx.app.getApplicationListener()).loginController;
        if (loginController != null) {
            loginController.poll();
        }
    }

    @Override
    public void create() {
        initDisplay();

        mainScreen = new LoadingScreen();
        // WebGL builds reset the loading screen to its loading state; other platforms start
        // loading the home screen right away.
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            ((LoadingScreen) mainScreen).resetToLoading();
        } else {
            ((LoadingScreen) mainScreen).startHomeLoad();
        }

        changeScreen(mainScreen);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void render() {
        // Nothing renders, screens included, until applySession has provided a session.
        if (session == null) {
            return;
        }
        super.render();

        if (debugConsole != null) {
            // Drawn after the screen so the console sits on top of it.
            debugConsole.draw();
        }
    }

    @Override
    public void resize(int newWidth, int newHeight) {
        platform.refreshLayout();

        // the first reported size is kept
        if (height == 0) {
            height = newHeight;
        }
        if (width == 0) {
            width = newWidth;
        }
        // Unlike width and height, scale follows every resize; for example, a new height of 1440
        // gives 2.0.
        scale = newHeight / 720f;
        super.resize(newWidth, newHeight);
    }
}
