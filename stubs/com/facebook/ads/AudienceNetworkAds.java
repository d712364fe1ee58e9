package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's initialisation; it records that it ran.
 */
public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
