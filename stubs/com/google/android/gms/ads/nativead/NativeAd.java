package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAd (not served by any registry): a loaded native
 * ad whose headline names the ad unit it came from.
 */
public class NativeAd {

    private final String headline;

    public NativeAd(String adUnitId) {
        headline = "Ad " + adUnitId;
    }

    public String getHeadline() {
        return headline;
    }

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
