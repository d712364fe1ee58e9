package app.shared.util;

import android.content.Context;
import android.content.Intent;

import app.bundle.codec.AppUtils;

public class ShareUtil {

    /**
     * Offers text to the apps that take shared text.
     */
    public static void shareText(Context context, String text) {
        Intent chooser = Intent.createChooser(AppUtils.createShareIntent(text, null, "text/plain"), null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
