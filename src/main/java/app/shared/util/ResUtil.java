package app.shared.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import app.shared.res.AppHolder;
import app.shared.view.ResourcesHelper;

/**
 * Resource lookups from the application context, through the themed Resources. Nothing is cached,
 * so a theme change shows at the next lookup.
 */
public class ResUtil {

    private static Resources res() {
        return ResourcesHelper.wrap(AppHolder.application.getResources());
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return res().getString(resId, args);
    }

    public static int getColor(int resId) {
        return res().getColor(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        return res().getDrawable(resId, AppHolder.application.getTheme());
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(res(), resId);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimen(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    public static float getDimension(int resId) {
        return res().getDimension(resId);
    }
}
