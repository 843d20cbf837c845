/*
 * Starts the Android game and serves as its platform bridge. onCreate builds a layout with the
 * game view under a full-size ad layer and hands that layer to the ad mediator, and the lifecycle
 * hooks forward pause and resume to it. Ad queries from the game go straight to the mediator,
 * config lookups answer with the caller's default, and the login controller and PlayFab service
 * are created on first request and then reused.
 */
package com.game;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.ObjectMap;

import app.core.GameApp;
import callback.BoolCallback;
import login.LoginController;
import platform.PlatformBridge;
import playfab.PlayFabService;
import playfab.PlayService;

/**
 * Android start: lays out the game view and an ad layer in {@link #gameContainer}, starts the
 * ads through {@link AdmobMediation}, and answers the platform bridge, routing ads to it.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformBridge {

    private static final String TAG = "Game";

    /** Holds the game view, the banner layer and the native ad view. */
    public RelativeLayout gameContainer;
    final AdMediator ads = new AdmobMediation();
    private LoginController loginController;
    private PlayService playService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameContainer = new RelativeLayout(this);
        gameContainer.addView(createGameView());
        // Added after the game view, so the ad layer is drawn above it and fills the whole
        // container.
        FrameLayout adLayer = new FrameLayout(this);
        gameContainer.addView(adLayer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(gameContainer);
        // The flag is read through getString, which returns its default here, so
        // parseBoolean("false") makes the banner flag false on every start.
        ads.init(this, this, adLayer, Boolean.parseBoolean(getString("ADMOB_BANNER_ENABLED", "false")));
    }

    View createGameView() {
        return initializeForView(new GameApp(this), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onPause() {
        // Ads pause before the game does and resume after it, mirroring each other.
        ads.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads.onResume();
    }

    @Override
    public String getString(String key, String def) {
        // Every config key yields the caller's fallback; getInt below does the same.
        return def;
    }

    @Override
    public int getInt(String key, int def) {
        return def;
    }

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void logError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void logEvent(String name) {
        Log.i(TAG, name);
    }

    @Override
    public void logEvent(String name, ObjectMap<String, ?> params) {
        Log.i(TAG, name + " " + params);
    }

    @Override
    public boolean isVideoReady() {
        return ads.isRewardReady();
    }

    @Override
    public void checkReady(BoolCallback onResult) {
        // Shows a rewarded ad; the caller gets true only once the reward is earned, and the
        // mediator's second flag is dropped.
        ads.showReward((success, second) -> onResult.call(success));
    }

    @Override
    public boolean isAdAvailable() {
        // Reports true whether or not an ad has loaded; showRewardedAd handles the not-ready case
        // itself.
        return true;
    }

    @Override
    public void showRewardedAd(BoolCallback onShown, BoolCallback onClosed) {
        // Both callbacks always run: the second carries the game's continuation.
        if (ads.isInterReady()) {
            // Here success means an interstitial was there to show, and the mediator answers at
            // once.
            ads.showInterstitial((success, second) -> {
                onShown.call(success);
                onClosed.call(success);
            });
        } else {
            onShown.call(false);
            onClosed.call(false);
        }
    }

    @Override
    public boolean isNativeViewAvailable() {
        return ads.isNativeLoaded();
    }

    @Override
    public int getNativeViewWidth() {
        return ads.getNativeWidth();
    }

    @Override
    public int getNativeViewHeight() {
        return ads.getNativeHeight();
    }

    @Override
    public void setNativeViewPosition(float right, float top) {
        // right and top are pixel margins from the right and top edges.
        ads.setNativeMargin(right, top);
    }

    @Override
    public void setNativeViewVisible(boolean visible) {
        ads.setNativeVisible(visible);
    }

    @Override
    public void prepare() {
        ads.prepareNative();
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
        return "ANDROID";
    }

    @Override
    public LoginController getLoginController() {
        // Created on the first request and kept, so every caller shares one controller.
        if (loginController == null) {
            loginController = new LoginController();
        }
        return loginController;
    }

    @Override
    public PlayService getPlayService() {
        if (playService == null) {
            // The device's ANDROID_ID, read through the activity's content resolver, is passed
            // along with the platform name "android".
            playService = new PlayFabService("android",
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return playService;
    }
}
