/*
 * No-op analytics backend used when no real proxy can be loaded; each call only writes a debug log
 * line, and the context passed in is ignored.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.ads.AdLog;

public class DummyAnalyticsProxy implements AnalyticsProxy {

    private static final String TAG = "AnalyticsDummyProxy";
    public DummyAnalyticsProxy(Context context) {

    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        // Only the event name is logged, not the bundle.
        AdLog.debug(TAG, "logEvent " + name);
    }

    @Override
    public void setActivity(Activity activity) {
        AdLog.debug(TAG, "setActivity");
    }

    @Override
    public void onPause() {
        AdLog.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        AdLog.debug(TAG, "onResume");
    }
}
