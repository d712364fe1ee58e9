package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The ad module's test switch and main-thread helpers. Test mode is off in this build.
 */
public class TestMode {
    public static final boolean TEST_MODE = false;
    public static Handler handler;

    public static boolean isEnabled() {
        return TEST_MODE;
    }

    public static boolean isTestMode() {
        return TEST_MODE;
    }

    /**
     * The build carries no key for the encrypted ad unit ids, so nothing is decoded: the answer
     * is always null and callers treat the text as absent.
     */
    public static String decrypt(String text, byte[] key) {
        return null;
    }

    /**
     * A plain key of 16 bytes for decrypt, which decodes nothing.
     */
    public static byte[] keyBytes(Context context) {
        return new byte[16];
    }

    /**
     * Marks an ad view as a test ad in test mode; this build never enables it, so nothing is marked.
     */
    public static void apply(View adView) {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable r) {
        getHandler().post(r);
    }
}
