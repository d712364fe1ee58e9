/*
 * Draws four twinkling sprites that each grow to a maximum scale, shrink to a minimum, then pause
 * and reappear elsewhere. init loads either two star bitmaps (type 1) or four bolang bitmaps (type
 * 16) into bitmaps. draw lazily creates the Twinkle objects and steps each one per call. Every
 * frame a random bitmap from the list is drawn into each twinkle's bounds. reset drops the list so
 * the next init reloads it, and init must run before the first draw.
 */
package app.ui.effect;

import android.content.Context;
import app.res.ids.DrawableIds;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class WaveStarView extends Effect {
    public RectF bounds = new RectF();

    /**
     * Filled by init and read on every frame through getBitmaps; reset sets it to null.
     */
    public List<Bitmap> bitmaps;

    public int type;

    public WaveStarView(int type) {
        this.type = type;
    }


    @Override
    public void init(Context context, int width, int height) {
        super.init(context, width, height);
        // Loads only while the list is null, so repeated init calls do not decode again.
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
            if (type == 1) {
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_star));
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_star2));
            } else if (type == 16) {
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bolang_01));
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bolang_02));
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bolang_03));
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bolang_04));
            }
        }
    }

    /**
     * Created on the first draw; its four entries persist and recycle themselves.
     */
    public ArrayList<Twinkle> twinkles = null;

    @Override
    public void draw(Canvas canvas) {
        if (twinkles == null) {
            twinkles = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                twinkles.add(new Twinkle());
            }
        }
        for (int i = 0; i < twinkles.size(); i++) {
            twinkles.get(i).draw(canvas);
        }
    }

    @Override
    public void reset() {
        // After this, draw would have no list until init runs again.
        bitmaps.clear();
        bitmaps = null;
    }

    public class Twinkle {
        public int x;
        public int y;
        public int angle;
        /**
         * Frames to wait, counted down by 10 per draw call; -1 means show immediately.
         */
        public int delay = -1;//延迟显示时间
        public int size = 40;

        public double scale = 0;//当前大小
        public double scaleStep = 0;//每次放大多少
        public double maxScale;//最大缩放比例
        public double minScale;//最小缩放比例
        public int duration;//放大、缩小的时间
        public boolean growing = true;//是否是放大样式

        public Twinkle() {
            reset();
        }

        /**
         * New place and animation: x anywhere across the width, y in the top three quarters, and
         * an angle of 0 half the time, otherwise 0 to 29 degrees. It starts at a random point
         * between minScale and maxScale, growing.
         */
        public void reset() {
            x = random.nextInt(width);
            y = random.nextInt(height * 3 / 4);
            angle = random.nextInt(30);
            if (random.nextBoolean()) {
                angle = 0;
            }
            maxScale = 1.4 + random.nextFloat() / 10;
            minScale = 0.1;
            if (type == 16) {
                // Wave sprites pulse more slowly than stars: 800 to 1199 against 400 to 599.
                duration = 800 + random.nextInt(400);
            } else {
                duration = 400 + random.nextInt(200);
            }
            scale = minScale + random.nextFloat() * (maxScale - minScale);
            // duration / 10 is integer division: a duration of 500 gives 50 steps, so a range of
            // 1.35 changes the scale by 0.027 per frame.
            scaleStep = (maxScale - minScale) / (duration / 10);
            growing = true;
            delay = -1;
        }

        public void draw(Canvas canvas) {
            // A waiting twinkle draws nothing until its delay reaches 0 or below.
            if (delay > 0) {
                delay -= 10;
                return;
            }
            // At the peak the twinkle turns to shrinking. At the bottom it re-randomises and waits
            // 1000 to 1999 units (100 to 199 frames) before showing again.
            if (scale >= maxScale && growing) {
                growing = false;
                scale = maxScale - scaleStep;
            } else if (scale <= minScale && !growing) {
                reset();
                delay = 1000 + random.nextInt(1000);
                return;
            }
            // The side in pixels comes from the base size of 40: scale 1.4 gives 56, so the box
            // extends 28 px each way from (x, y).
            int s = (int) (size * scale);
            bounds.set(x - s / 2, y - s / 2, x + s / 2, y + s / 2);
            //旋转画布
            if (angle > 0) {
                canvas.save();
                // Rotates about the twinkle's center, so it turns in place.
                canvas.rotate(angle, x, y);
            }
            // The bitmap is chosen again on every frame, so twinkles with several bitmaps switch
            // images as they animate.
            canvas.drawBitmap((Bitmap) getBitmaps(WaveStarView.this).get(random.nextInt(getBitmaps(WaveStarView.this).size())), null, bounds, null);
            if (angle > 0) {
                canvas.restore();
            }
            if (growing) {
                scale += scaleStep;
            } else {
                scale -= scaleStep;
            }
        }
    }

    public static List getBitmaps(WaveStarView view) {
        return view.bitmaps;
    }
}
