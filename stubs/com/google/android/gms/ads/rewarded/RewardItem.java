package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem (not served by any registry): the reward a
 * watched rewarded ad grants; the game only names the type.
 */
public interface RewardItem {
}
