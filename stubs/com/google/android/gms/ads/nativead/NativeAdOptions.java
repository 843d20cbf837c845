package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAdOptions (not served by any registry): default
 * native ad options, made by its Builder.
 */
public class NativeAdOptions {

    NativeAdOptions() {
    }

    /** Builds NativeAdOptions. */
    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
