/*
 * Static helpers with no shared state, each working only from the Context or arguments it is
 * given. They cover screen-size class checks, store links and share intents, whole-file reads and
 * writes, the network state and a float zero test.
 */
package app.bundle.codec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.ads.ToastHelper;
import app.shared.util.StoreUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppUtils {

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, since screenLayout also packs other flags. LARGE and
        // above counts, so an XLARGE screen is a tablet too.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isWideDisplay(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * True when a store app can open this app's store link.
     */
    public static boolean isRecommendAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity gives null when no installed app handles market: links, so the answer is
        // false on a device without a store.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openStore(Activity activity) {
        StoreUtil.openStore(activity, activity.getPackageName());
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static void writeFile(String path, byte[] data) throws Exception {
        File file = new File(path);
        // path needs a parent folder, because a bare file name has no parent file. An existing
        // file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readFile(String path) {
        File file = new File(path);
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                // The buffer is sized from length() before reading. If the file shrinks in the
                // meantime, readFully throws and the method returns null.
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This build is made for the "play" channel.
     */
    public static boolean isChannelEnabled(String channel) {
        // Any other name, null included, gives false.
        return "play".equals(channel);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isZeroProbability(float probability) {
        // Values within 0.000001 of zero count as zero: 0.0000005f gives true, 0.00001f gives
        // false.
        return Math.abs(probability) < 0.000001f;
    }

    public static void showToast(int resId, int duration) {
        ToastHelper.showResource(resId, duration);
    }

    /**
     * A send intent for text, with stream attached when it is not null.
     */
    public static Intent createShareIntent(String text, Uri stream, String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            // The read grant lets the receiving app open a content uri passed as the stream.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
