package app.shared.res.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.shared.res.AppHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes the image behind uri, scaled down so that its longest side is at most
     * options.maxSize. Null when the uri cannot be read or holds no image.
     */
    public static Bitmap decodeUri(Uri uri, BitmapOptions options) {
        try {
            // First pass reads only the size, to pick a power-of-two sample size.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = AppHolder.application.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= options.maxSize) {
                decode.inSampleSize *= 2;
            }
            in = AppHolder.application.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
            in.close();
            // The rest of the way to maxSize is an exact scale.
            int longest = bitmap == null ? 0 : Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > options.maxSize) {
                float scale = (float) options.maxSize / longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes bitmap as a PNG to path, making the parent folders.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
