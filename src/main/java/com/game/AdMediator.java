package com.game;

import android.app.Activity;
import android.widget.FrameLayout;

import platform.PlatformBridge;

/**
 * The Android ad network behind the platform bridge: consent and init, rewarded and interstitial
 * ads, and one native ad view placed over the game.
 */
public interface AdMediator {

    /** Answer of a shown ad: success (reward earned / ad shown); the second flag is unused (false). */
    interface AdMediatorCallback {
        void onResult(boolean success, boolean second);
    }

    /** Starts consent and the ad SDK; ad unit ids come from config, banners load only if enabled. */
    void init(Activity activity, PlatformBridge config, FrameLayout container, boolean bannersEnabled);

    void onPause();

    void onResume();

    boolean isRewardReady();

    /** Shows a rewarded ad; success is true only once the reward is earned. */
    void showReward(AdMediatorCallback callback);

    boolean isInterReady();

    /** Shows an interstitial; answers at once whether one was there to show. */
    void showInterstitial(AdMediatorCallback callback);

    boolean isNativeLoaded();

    /** Native view width in pixels, 0 before it has loaded. */
    int getNativeWidth();

    /** Native view height in pixels, 0 before it has loaded. */
    int getNativeHeight();

    /** Places the native view x pixels from the right edge and y pixels from the top. */
    void setNativeMargin(float x, float y);

    void setNativeVisible(boolean visible);

    void prepareNative();
}
