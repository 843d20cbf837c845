package com.game;

import com.badlogic.gdx.Gdx;

import callback.BoolCallback;

/**
 * Stand-in for an ad network on desktop, where no ad SDK runs: a rewarded video always plays to
 * the end and grants its reward, an interstitial always shows and closes. Each answers on a later
 * frame, as a real ad answers after it has been shown.
 */
public class DesktopAds {

    public boolean isVideoReady() {
        return true;
    }

    public void showRewardedVideo(BoolCallback onResult) {
        Gdx.app.postRunnable(() -> onResult.call(true));
    }

    public void showInterstitial(BoolCallback onShown, BoolCallback onClosed) {
        Gdx.app.postRunnable(() -> {
            onShown.call(true);
            onClosed.call(true);
        });
    }
}
