package app.shared.util;

import android.content.Context;
import android.content.res.Resources;

import app.bundle.codec.Settings;

public class ScreenUtil {

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the animation switch of the settings is off.
     */
    public static boolean isAnimationDisabled() {
        return !Settings.getInstance().isEnableAnimation();
    }

    /**
     * The system status bar's height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
