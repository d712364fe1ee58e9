/*
 * Draws a single sun bitmap whose position and radius follow a progress value from 0 to 1. The
 * first draw creates a SunDisc. During the second after startTime, provided endValue is positive,
 * each draw interpolates progress from startValue toward endValue and passes it to setProgress,
 * which moves the disc along a shallow arc. When the disc rises above the top edge, it is reset.
 */
package app.ui.effect;

import android.content.Context;
import app.res.ids.DrawableIds;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

public class SunView extends Effect {

    public static Bitmap sunBitmap;
    /**
     * Stays 0, so nothing visible is drawn, until setProgress first sets it to a third of the
     * width.
     */
    public float radius;

    public static Bitmap getSunBitmap() {
        return sunBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // setProgress writes into sun, so the disc must exist before any progress update.
        if (sun == null) {
            sun = new SunDisc();
        }
        if (sun.draw(canvas)) {
            sun.reset();
        }
    }

    @Override
    public void init(Context context, int width, int height) {
        super.init(context, width, height);
        if (sunBitmap == null) {
            sunBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_sun);
        }
    }


    public class SunDisc {
        public int x = -5000;
        public int y;
        public RectF bounds = new RectF();

        public SunDisc() {
            reset();
        }

        public void reset() {
            // Overwrites the initial x of -5000, since the constructor calls reset immediately.
            x = 150;
            y = 350;
        }

        public boolean draw(Canvas canvas) {
            // True means the disc has gone fully above the top edge; the outer draw then resets
            // it.
            if (y < 0 - radius) {
                return true;
            }
            long now = System.currentTimeMillis();
            // Linear interpolation over 1000 ms: startValue 0, endValue 1 and 500 ms elapsed gives
            // progress 0.5.
            if (now < startTime + 1000 && endValue > 0) {
                updateSun(SunView.this, startValue + (endValue - startValue) * (now - startTime) / 1000F);
            }
            bounds.set(x - radius, y - radius, x + radius, y + radius);
            canvas.drawBitmap(getSunBitmap(), null, bounds, null);
            return false;
        }
    }

    public static void updateSun(SunView view, float progress) {
        view.setProgress(progress);
    }

    public SunDisc sun;

    /**
     * Precondition: sun must be non-null, which holds after the first draw.
     */
    public final void setProgress(float progress) {
        radius = width / 3;
        sun.x = (int) (width * progress);
        // Lowest at the ends, highest in the middle: progress 0 or 1 gives y = 0.4 × height, and
        // 0.5 gives y = 0.3 × height, with x = width / 2.
        sun.y = (int) (height * 0.3f + height * Math.abs(0.5f - progress) * 0.2f);
    }

    public float startValue, endValue;
    public long startTime;
}
