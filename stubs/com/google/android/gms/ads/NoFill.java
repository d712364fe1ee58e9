package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in helper of the Google Mobile Ads stand-ins: there is no ad network here, so every load
 * ends as "no fill", delivered on the main looper like a network answer. An instance is the load
 * state of one banner, interstitial or native loader.
 */
public class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    public AdListener adListener;
    public boolean loading;

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Loading until the main looper delivers the failure to the listener.
     */
    public void load() {
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
