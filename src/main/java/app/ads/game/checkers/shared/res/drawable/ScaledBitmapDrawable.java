/*
 * Turns one bitmap into a Drawable. The size it reports guides how the host lays it out, while
 * drawing stretches the whole bitmap into whatever bounds the host then assigns. Both public
 * fields are read on every call, so reassigning them changes the next measurement and draw.
 */
package app.ads.game.checkers.shared.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to the drawable's bounds. Its intrinsic size is the bitmap's, capped at
 * maxSize; a null bitmap draws nothing.
 */
public class ScaledBitmapDrawable extends Drawable {
    public Bitmap bitmap;
    public int maxSize;
    /**
     * FILTER_BITMAP_FLAG smooths the pixels, since the bounds seldom match the bitmap's size.
     */
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ScaledBitmapDrawable(Bitmap bitmap, int maxSize) {
        this.bitmap = bitmap;
        this.maxSize = maxSize;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect takes the whole bitmap and stretches it to fill the bounds, with
            // no aspect ratio kept.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable value for no intrinsic size; a 300-wide bitmap with maxSize 200
        // reports 200.
        return bitmap == null ? -1 : Math.min(bitmap.getWidth(), maxSize);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : Math.min(bitmap.getHeight(), maxSize);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
