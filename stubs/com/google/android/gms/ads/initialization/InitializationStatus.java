package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served by any registry):
 * the result of MobileAds.initialize; the game only names the type.
 */
public interface InitializationStatus {
}
