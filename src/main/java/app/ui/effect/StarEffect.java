/*
 * Draws a burst of twenty star bitmaps thrown from one point along parabolic paths. init stores
 * the size and decodes the shared star bitmap once. start sets the launch point and creates or
 * relaunches all stars. Each draw paints every star still on screen and advances it one frame.
 * draw does nothing until start has run, and isFinished reports when every star has left through
 * the sides or the bottom.
 */
package app.ui.effect;

import android.content.Context;
import app.res.ids.DrawableIds;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public class StarEffect extends Effect {
    public int originX;
    public int originY;
    public Matrix matrix;
    public static Bitmap starBitmap;
    /**
     * Enters y as 0.5 × gravity × t², where t grows by 2 each frame.
     */
    public static double gravity = 1.256;
    public List<Star> stars = null;
    private final static int NUM = 20;

    public StarEffect() {
        super();
        matrix = new Matrix();
    }

    @Override
    public void init(Context context, int width, int height) {
        super.init(context, width, height);

        if (starBitmap == null) {
            starBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_star);
        }
    }

    /**
     * Calling again during a burst restarts all twenty stars from the new point.
     */
    public void start(int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
        if (stars == null) {
            stars = new ArrayList<Star>();
            for (int i = 0; i < NUM; i++) {
                Star star = new Star();
                star.reset();
                stars.add(star);
            }
        } else {
            for (int i = 0; i < NUM; i++) {
                stars.get(i).reset();
            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        if (stars != null) {
            for (int i = 0; i < NUM; i++) {
                stars.get(i).draw(canvas);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    public class Star {
        public double x;
        public double y;
        public double baseY;
        public float scale;

        // 速度分量
        public double vx;
        public double vy;
        public int frame = 0;

        public Star() {

        }

        public void reset() {

            x = originX;
            y = originY;
            baseY = originY;
            scale = random.nextFloat() / 10 + 1.4f;
            int angle = random.nextInt(40) + 45;// 45-84
            // Horizontal speed per frame is 18 to 37 times the cosine, e.g. 20 × cos 60° = 10
            // pixels; the random sign below sends the star left or right.
            vx = (18 + random.nextInt(20)) * Math.cos(Math.toRadians(angle));
            vy = -(random.nextFloat() * 15 + 15.8);
            if (random.nextBoolean()) {
                vx = -vx;
            }
            frame = 0;
        }

        public boolean isOffScreen() {
            // The top edge is not checked, so a star thrown above the screen keeps moving and can
            // fall back into view; a star off any other edge is no longer advanced and stays off.
            if (x < 0 || x > width || y > height) {
                return true;
            }
            return false;
        }

        public void draw(Canvas canvas) {
            if (!isOffScreen()) {
                matrix.reset();
                // Pre-concatenation applies the translate first: the bitmap is centered on (x, y),
                // then scaled by 1.4 to 1.5 around that point.
                matrix.preScale(scale, scale, (int) x, (int) y);
                matrix.preTranslate((int) x - starBitmap.getWidth() / 2, (int) y - starBitmap.getHeight() / 2);
                canvas.drawBitmap(starBitmap, matrix, null);
                frame++;
                x = x + vx;
                // t is 2 × frame; at frame 1 with vy −20, y = baseY − 40 + 2.512 = baseY − 37.488,
                // and the star peaks near t = 20 / 1.256 ≈ 15.9, about frame 8.
                double t = 10 * frame / 5.0f;
                y = baseY + vy * t + 0.5 * gravity * t * t;
            }
        }
    }

    public boolean isFinished() {
        if (stars == null) {
            return true;
        }
        for (int i = 0; i < stars.size(); i++)
            if (!stars.get(i).isOffScreen()) {
                return false;
            }
        return true;

    }
}
