package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK's MobileAds (not served by any registry): initialization
 * completes at once and reports on the main Looper.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdService.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
