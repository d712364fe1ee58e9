package app.shared.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.res.ids.StringIds;

public class ActivityUtil {

    /**
     * Runs on a worker thread after the activity's onCreate. This build keeps nothing to clean up
     * for an activity.
     */
    public static void clean(Activity activity) {
    }

    /**
     * The reaction to a failed integrity check: the user is told, and the activity is finished.
     */
    public static void handleFailure(Context context) {
        Toast.makeText(context, context.getString(StringIds.lib_piracy_notify), Toast.LENGTH_LONG).show();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
