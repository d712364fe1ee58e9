package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's rewarded video (see FullScreenAd).
 */
public class RewardedVideoAd extends FullScreenAd {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }
}
