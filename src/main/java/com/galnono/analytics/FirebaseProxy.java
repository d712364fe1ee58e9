/*
 * Adapts Firebase Analytics to the app's AnalyticsProxy interface: the constructor fetches the
 * Firebase instance for the context, and logEvent forwards events unless logging was disabled,
 * while the lifecycle hooks do nothing.
 */
package com.galnono.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.ads.AdLog;
import app.analytics.AnalyticsProxy;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseProxy implements AnalyticsProxy {
    public FirebaseAnalytics analytics;
    public boolean disabled = false;

    public FirebaseProxy(Context ctx, Boolean disableLog, String appid) {
        analytics = FirebaseAnalytics.getInstance(ctx);
        // Unboxed from Boolean, so passing a null disableLog throws a NullPointerException here.
        disabled = disableLog;
    }

    @Override
    public void setActivity(Activity act) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void logEvent(String event, Bundle value) {
        AdLog.error("FirebaseProxy", "logEvent "+event+", bundle "+value);
        // Each call is written to AdLog first, and only then are null or disabled events dropped.
        if (event == null || disabled)
            return;
        analytics.logEvent(event, value);
    }
}
