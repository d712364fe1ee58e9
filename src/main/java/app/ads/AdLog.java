/*
 * Wraps android.util.Log so that error, warn and debug write only while enabled is set and return
 * 0 otherwise; errorAlways writes regardless.
 */
package app.ads;

import android.util.Log;

public class AdLog {
    /**
     * Off by default, so the AdLog.error tracing in the ad code stays silent until
     * setEnabled(true).
     */
    public static boolean enabled = false;
    public static void setEnabled(boolean status) {
        enabled = status;
    }

    public static int error(String tag, String msg) {
        if (enabled) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    public static int errorAlways(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (enabled) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int debug(String tag, String msg) {
        if (enabled) {
            return Log.d(tag, msg);
        }
        return 0;
    }
}
