/*
 * Starts the desktop game in a 1280x720 window at 60 frames per second, with a DesktopLauncher as
 * the GameApp's platform bridge and a Swing dialog for text prompts. The bridge methods return the
 * given default for each remote config key, log through Gdx.app, pass video and ad calls to
 * DesktopAds, and report no native view. The login controller and play service are made on their
 * first request and then reused. The play service logs in with a device id that is kept in the
 * "device" preferences.
 */
package com.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.core.GameApp;
import callback.BoolCallback;
import login.LoginController;
import platform.PlatformBridge;
import playfab.PlayFabService;
import playfab.PlayService;

/**
 * Desktop start: a 1280x720 window running the game, with the desktop's answers to the platform
 * bridge. Remote config values are the defaults the game passes; ads go through {@link DesktopAds}.
 */
public class DesktopLauncher implements PlatformBridge {

    private final DesktopAds ads = new DesktopAds();
    private LoginController loginController;
    private PlayService playService;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Platformer");
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        // The Lwjgl3Application constructor runs the main loop, so main returns only once the
        // window closes. The anonymous subclass swaps in the input that every window gets.
        new Lwjgl3Application(new GameApp(new DesktopLauncher()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    /**
                     * LWJGL3 has no text dialog of its own (it cancels); a Swing one asks, and the
                     * answer comes on the game's thread.
                     */
                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type) {
                        // JOptionPane runs on the Swing event thread, so the dialog waits there
                        // while the render loop keeps going.
                        SwingUtilities.invokeLater(() -> {
                            // The title is the message and text is the initial value. hint and
                            // type are ignored.
                            String input = JOptionPane.showInputDialog(null, title, text);
                            // Posting the answer puts the listener call back on the render thread.
                            // A null from the dialog means it was cancelled or closed.
                            Gdx.app.postRunnable(() -> {
                                if (input == null) listener.canceled();
                                else listener.input(input);
                            });
                        });
                    }
                };
            }
        };
    }

    @Override
    public String getString(String key, String def) {
        // The key is ignored, so getString("anything", "a") returns "a".
        return def;
    }

    @Override
    public int getInt(String key, int def) {
        return def;
    }

    @Override
    public void log(String message) {
        Gdx.app.log("Game", message);
    }

    @Override
    public void logError(String message) {
        Gdx.app.error("Game", message);
    }

    @Override
    public void logEvent(String name) {
        Gdx.app.log("Event", name);
    }

    @Override
    public void logEvent(String name, ObjectMap<String, ?> params) {
        Gdx.app.log("Event", name + " " + params);
    }

    @Override
    public boolean isVideoReady() {
        return ads.isVideoReady();
    }

    @Override
    public void checkReady(BoolCallback onResult) {
        // The callback goes straight to DesktopAds.showRewardedVideo.
        ads.showRewardedVideo(onResult);
    }

    @Override
    public boolean isAdAvailable() {
        // Always true on desktop, whatever DesktopAds holds.
        return true;
    }

    @Override
    public void showRewardedAd(BoolCallback onShown, BoolCallback onClosed) {
        ads.showInterstitial(onShown, onClosed);
    }

    @Override
    public boolean isNativeViewAvailable() {
        return false;
    }

    @Override
    public int getNativeViewWidth() {
        // Both sizes are 0, to match isNativeViewAvailable returning false.
        return 0;
    }

    @Override
    public int getNativeViewHeight() {
        return 0;
    }

    @Override
    public void setNativeViewPosition(float right, float top) {
    }

    @Override
    public void setNativeViewVisible(boolean visible) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onStageReady() {
    }

    @Override
    public void refreshLayout() {
    }

    @Override
    public void loadAssets(String listFile, LoadCallback callback) {
    }

    @Override
    public String getPlatform() {
        return "DESKTOP";
    }

    @Override
    public LoginController getLoginController() {
        // Made on the first call, so every caller shares the same controller.
        if (loginController == null) {
            loginController = new LoginController();
        }
        return loginController;
    }

    @Override
    public PlayService getPlayService() {
        if (playService == null) {
            // The device id is made once and kept, so the same account logs in on every start.
            Preferences device = Gdx.app.getPreferences("device");
            if (!device.contains("id")) {
                // Preferences change only in memory until flush, so without it the id would be
                // lost on exit and a new account would follow.
                device.putString("id", UUID.randomUUID().toString()).flush();
            }
            // The system property playfab.url (e.g. http://127.0.0.1:8090, the local stand-in)
            // replaces the title's own PlayFab address.
            String url = System.getProperty("playfab.url");
            // Without the property, the two-argument constructor keeps the service's own address.
            playService = url == null ? new PlayFabService("desktop", device.getString("id"))
                    : new PlayFabService("desktop", device.getString("id"), url);
        }
        return playService;
    }
}
