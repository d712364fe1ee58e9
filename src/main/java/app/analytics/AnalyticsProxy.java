/*
 * Operations an analytics backend must support: event logging and activity lifecycle hooks.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;

public interface AnalyticsProxy {
    void logEvent(String name, Bundle bundle);
    void setActivity(Activity activity);
    void onPause();
    void onResume();
}
