package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (not served by any
 * registry): told when the user has watched a rewarded ad far enough to earn its reward.
 */
public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem reward);
}
