/*
 * Base for analytics senders that may prefix event names and forward them to the AnalyticsManager
 * singleton, suppressing all sending in test mode.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.ads.AdLog;

import com.galnono.ad.AdManager;

public abstract class BaseAnalytics {

    public static boolean testMode = false;
    public static void init(Context context, boolean test) {
        AnalyticsManager.init(context, test);
        testMode = test;
    }

    /**
     * Runs at construction, so init must be called before any subclass is created, or getInstance
     * throws.
     */
    public AnalyticsManager manager = AnalyticsManager.getInstance();

    public abstract String getPrefix();

    public String prefix;
    public void logEvent(String name, Bundle bundle) {
        AdLog.error("AbsProductBaseAnalytics", "log event " + name + (bundle != null ? (", bundle " + bundle.toString()) : ""));
        if (AdManager.getInstance().isAppCollection()) {
            // The prefix is computed once and cached; a prefix of "game" becomes "game_", turning
            // event "start" into "game_start".
            if (prefix == null) {
                prefix = getPrefix();
                if (!prefix.endsWith("_"))
                    prefix = prefix + "_";
            }
            if (prefix != null)
                name = prefix + name;
            AdLog.error("AbsProductBaseAnalytics", "fix log event " + name);
        }

        if (testMode) {
            AdLog.error("AbsProductBaseAnalytics", "Warning: test log not to be sent!!!!!");
        } else {
            manager.logEvent(name, bundle);
        }
    }
}
