package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedAd (not served by any registry): loaded from
 * AdService; showing it reports shown, grants a RewardItem, then reports dismissed, on the main
 * Looper.
 */
public class RewardedAd {

    private FullScreenContentCallback fullScreenContentCallback;

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdService.request(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        AdService.post(() -> {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(new RewardItem() {
            });
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
