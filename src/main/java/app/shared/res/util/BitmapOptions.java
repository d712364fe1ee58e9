package app.shared.res.util;

import app.shared.res.AppHolder;

/**
 * Decode options for BitmapUtil: the longest side a decoded bitmap may have.
 */
public class BitmapOptions {
    public int maxSize;

    public static BitmapOptions createOptions(int maxSize) {
        BitmapOptions options = new BitmapOptions();
        options.maxSize = maxSize;
        return options;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * AppHolder.application.getResources().getDisplayMetrics().density + 0.5f);
    }
}
