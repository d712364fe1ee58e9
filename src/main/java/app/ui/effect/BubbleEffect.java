/*
 * Animates bubble bitmaps that rise, may grow, and fade on a Canvas. init must run first: it
 * stores the drawing size through Effect and, on its first call in the process, decodes the three
 * shared bitmaps and the shared Paint. The first draw then creates ten Bubble objects, each
 * placing itself at random via reset. Every later draw paints and moves each bubble and resets any
 * that has faded out or risen past the top.
 */
package app.ui.effect;

import android.content.Context;
import app.res.ids.DrawableIds;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class BubbleEffect extends Effect {
    /**
     * The bitmaps and the paint are static, so every BubbleEffect instance shares them and only
     * the first init decodes them; checking only bubbleBlue is enough because all four are
     * assigned together.
     */
    public static Bitmap bubbleBlue;
    public static Bitmap bubbleRed;
    public static Bitmap bubbleWhite;

    // 上升速度系数
    public double gravity = 0.1541;

    // 大小是否一致
    public boolean sameSize = true;

    public ArrayList<Bubble> bubbles = null;

    public static Paint paint;

    public BubbleEffect() {
        super();
    }

    @Override
    public void init(Context context, int width, int height) {
        super.init(context, width, height);

        if (bubbleBlue == null) {
            bubbleBlue = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bubble_blue);
            bubbleRed = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bubble_red);
            bubbleWhite = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_bubble_white);
            paint = new Paint();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Because the list is built lazily, Bubble.reset runs only after init has set a size;
        // random.nextInt throws if width or height is zero or less.
        if (bubbles == null) {
            bubbles = new ArrayList<Bubble>();
            for (int i = 0; i < 10; i++) {
                bubbles.add(new Bubble());
            }
        }

        for (int i = 0; i < bubbles.size(); i++) {
            // A bubble that is reset is not painted this frame and shows up at its new random spot
            // on the next draw.
            if (bubbles.get(i).draw(canvas)) {
                bubbles.get(i).reset();
            }
        }
    }

    public class Bubble {
        public int x;
        public int y;
        public float radius;
        public float maxRadius;

        // 半径的增长率
        public float growth;
        public int fadeStep;
        // 透明度
        public int alpha;
        public Bitmap bitmap;
        public RectF bounds = new RectF();

        public Bubble() {
            reset();
        }

        public void reset() {
            x = random.nextInt(width);
            y = random.nextInt(height);
            // With sameSize the radius starts at its maximum of 40 to 59, so growth never applies;
            // otherwise it starts at 8 to 11 and grows toward 20 to 29.
            if (sameSize) {
                maxRadius = 40 + random.nextInt(20);
                radius = maxRadius;
            } else {
                radius = 8 + random.nextInt(4);
                maxRadius = 20 + random.nextInt(10);
                if (maxRadius < radius) {
                    maxRadius = radius + 1;
                }
            }

            growth = 0.2f;
            // Integer division turns the period into a per-frame alpha step: 2000 gives 255 / 200
            // = 1, a fade over 255 frames, while any period of 2560 or more gives 255 / 256 = 0,
            // so that bubble never fades and is reset only once it rises past the top.
            int emitPeriod = 2000 + random.nextInt(1000);
            fadeStep = 255 / (emitPeriod / 10);
            alpha = 255;
            int color = random.nextInt(3);
            if (color == 0) {
                bitmap = bubbleWhite;
            } else if (color == 1) {
                bitmap = bubbleBlue;
            } else {
                bitmap = bubbleRed;
            }
        }

        // 返回 true 表示气泡已消失，需要重置
        public boolean draw(Canvas canvas) {
            boolean needReset = false;
            // Drawing goes on while alpha is above zero and the center is no more than one radius
            // above the top edge.
            if (alpha > 0 && y >= (0 - radius)) {
                bounds.set(x - radius, y - radius, x + radius, y + radius);
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, null, bounds, paint);
                // The step grows with radius squared and is floored into an int y, so a step
                // below one pixel still carries y past 0. Radius 40 gives
                // 0.1541 × 1600 × 10 / 1000 = 2.4656, so y 100 becomes 97.
                y = (int) Math.floor(y - gravity * radius * radius * 10 / 1000);
                if (radius < maxRadius) {
                    radius += growth;
                }
                alpha -= fadeStep;
            } else {
                needReset = true;
            }
            return needReset;

        }
    }
}
