/*
 * Draws a themed field of falling or drifting bitmap particles: snow (theme 15), leaves (14),
 * clouds (10) or hot-air balloons (22). init decodes the theme's bitmaps into static fields; the
 * first draw builds particleCount Particle objects, whose reset picks one of those bitmaps and a
 * random size, position and speed. Each later draw moves every particle one step and recycles any
 * that has left the screen through reset(false, i). Balloons are re-sorted by size whenever one is
 * created or reset, so smaller ones are painted first.
 */
package app.ui.effect;

import android.content.Context;
import app.res.ids.DrawableIds;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ParticleView extends Effect {

    /**
     * Static, so every instance shares it: each constructor overwrites it, and draw reads it only
     * when it builds the list. Theme 22 gives 6 particles, every other theme 10.
     */
    public static int particleCount = 10;

    /**
     * Decoded bitmaps are static and shared across instances; init fills only the set for its own
     * theme, and only while that set's first bitmap is still null.
     */
    public static Bitmap snowBitmap1;
    public static Bitmap snowBitmap2;
    public static Bitmap snowBitmap3;
    public static Bitmap leafBitmap1;
    public static Bitmap leafBitmap2;
    public static Bitmap leafBitmap3;
    public static Bitmap leafBitmap4;
    public static Bitmap cloudBitmap1;
    public static Bitmap cloudBitmap2;
    public static Bitmap balloonBitmap1;
    public static Bitmap balloonBitmap2;
    public static Bitmap balloonBitmap3;
    public static Bitmap balloonBitmap4;
    /**
     * Theme code that selects bitmaps, motion and exit rules throughout reset and draw.
     */
    public int theme;

    public Matrix matrix = new Matrix();
    public Paint paint = new Paint();

    public static Bitmap getSnowBitmap1() {
        return snowBitmap1;
    }

    public static Bitmap getSnowBitmap2() {
        return snowBitmap2;
    }

    public static Bitmap getBalloonBitmap2() {
        return balloonBitmap2;
    }

    public static Bitmap getBalloonBitmap3() {
        return balloonBitmap3;
    }

    public static Bitmap getBalloonBitmap4() {
        return balloonBitmap4;
    }

    public static Bitmap getSnowBitmap3() {
        return snowBitmap3;
    }

    public static Bitmap getLeafBitmap1() {
        return leafBitmap1;
    }

    public static Bitmap getLeafBitmap2() {
        return leafBitmap2;
    }

    public static Bitmap getLeafBitmap3() {
        return leafBitmap3;
    }

    public static Bitmap getLeafBitmap4() {
        return leafBitmap4;
    }

    public static Bitmap getCloudBitmap1() {
        return cloudBitmap1;
    }

    public static Bitmap getCloudBitmap2() {
        return cloudBitmap2;
    }

    public static Bitmap getBalloonBitmap1() {
        return balloonBitmap1;
    }

    /**
     * Sets the shared particle count for the given theme; particles are not built until the first
     * draw.
     */
    public ParticleView(int theme) {
        this.theme = theme;
        if (theme == 10) {
            particleCount = 10;
        } else if (theme == 22) {
            particleCount = 6;
        } else {
            particleCount = 10;
        }
    }

    /**
     * Stays null until the first draw, which fills it with particleCount particles.
     */
    public ArrayList<Particle> particles = null;

    @Override
    public void draw(Canvas canvas) {
        // Set when the list is first built or any particle is recycled, so balloons are sorted
        // only after a change.
        boolean needSort = false;
        if (particles == null) {
            particles = new ArrayList<>();
            for (int i = 0; i < particleCount; i++) {
                particles.add(new Particle(i));
                needSort = true;
            }
        }
        // A particle's draw returns true once it is off-screen; it is then re-randomised in place
        // with start=false, so it re-enters from an edge instead of a random start spot.
        for (int i = 0; i < particles.size(); i++) {
            if (particles.get(i).draw(canvas)) {
                particles.get(i).reset(false, i);
                needSort = true;
            }
        }


        //有新增或重置的粒子时按大小排序
        if (needSort && theme == 22) {
            // Orders particles by ascending size, so smaller balloons are painted first and larger
            // ones overlap them.
            Collections.sort(particles, new Comparator<Particle>() {
                @Override
                public int compare(Particle p1, Particle p2) {
                    return p1.size > p2.size ? 1 : -1;
                }
            });
        }
    }


    @Override
    public void init(Context context, int width, int height) {
        super.init(context, width, height);
        // The else-if chain loads at most one theme's bitmaps per call; reset needs them before
        // any particle is built.
        if (snowBitmap1 == null && theme == 15) {
            snowBitmap1 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_snow_01);
            snowBitmap2 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_snow_02);
            snowBitmap3 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_snow_03);
        } else if (leafBitmap1 == null && theme == 14) {
            leafBitmap1 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_leaf_01);
            leafBitmap2 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_leaf_02);
            leafBitmap3 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_leaf_03);
            leafBitmap4 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_leaf_04);
        } else if (cloudBitmap1 == null && theme == 10) {
            cloudBitmap1 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_cloud_01);
            cloudBitmap2 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_cloud_02);
        } else if (balloonBitmap1 == null && theme == 22) {
            balloonBitmap1 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_reqiqiu_01);
            balloonBitmap2 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_reqiqiu_02);
            balloonBitmap3 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_reqiqiu_03);
            balloonBitmap4 = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lib2_theme_reqiqiu_04);
        }
    }

    /**
     * One moving sprite; reads the outer view's theme, width, height, random, matrix and paint.
     */
    public class Particle {

        public Particle(int index) {
            reset(true, index);
        }

        public float x;
        public float y;
        public float size;
        public float speedX;
        public float speedY;
        public float scale;
        /**
         * Snow gets a random alpha in reset; every other theme stays fully opaque.
         */
        public int alpha = 255;
        public int angle;//旋转角度
        public int spin;//旋转速度
        public Bitmap bitmap;

        /**
         * Picks a bitmap, size, position and velocity for the theme; start is true only from the
         * constructor and index places the first three balloons.
         */
        public void reset(boolean start, int index) {
            if (theme == 15) {//雪花
                int t = random.nextInt(3);
                if (t == 0) {
                    bitmap = ParticleView.getSnowBitmap1();//雪花
                } else if (t == 1) {
                    bitmap = ParticleView.getSnowBitmap2();
                } else {
                    bitmap = ParticleView.getSnowBitmap3();
                }
            } else if (theme == 14) {//叶子
                int t = random.nextInt(4);
                if (t == 0) {
                    bitmap = ParticleView.getLeafBitmap1();//叶子1
                } else if (t == 1) {
                    bitmap = ParticleView.getLeafBitmap2();//叶子2
                } else if (t == 2) {
                    bitmap = ParticleView.getLeafBitmap3();//叶子3
                } else {
                    bitmap = ParticleView.getLeafBitmap4();//叶子4
                }
            } else if (theme == 10) {//云
                int t = random.nextInt(2);
                if (t == 0) {
                    bitmap = ParticleView.getCloudBitmap1();//云1
                } else if (t == 1) {
                    bitmap = ParticleView.getCloudBitmap2();//云2
                }
            } else if (theme == 22) {//热气球
                int t = random.nextInt(4);
                if (t == 0) {
                    bitmap = ParticleView.getBalloonBitmap1();//热气球1
                } else if (t == 1) {
                    bitmap = ParticleView.getBalloonBitmap2();//热气球2
                } else if (t == 2) {
                    bitmap = ParticleView.getBalloonBitmap3();//热气球3
                } else {
                    bitmap = ParticleView.getBalloonBitmap4();//热气球4
                }
            }
            // Snow moves more slowly: speedX comes from nextInt(2), so after the clamp below it is
            // always 1, while other themes get 1 or 2.
            int speedBase = theme == 15 ? 2 : 3;
            speedX = random.nextInt(speedBase);
            if (speedX < 1) speedX = 1;
            // Starts in the top half of the screen; balloons overwrite this with the top quarter.
            y = random.nextInt(height / 2);
            if (theme == 15) {//雪花
                // With a width of 1000, snowflakes are 30 to 60 px, leaves 80 to 160, clouds 100
                // to 200 and balloons 150 to 300.
                size = (float) (width * 0.03 + random.nextFloat() * width * 0.03f);
                if (random.nextBoolean()) {
                    speedX = -speedX;
                }
            } else if (theme == 14) {//叶子
                size = (float) (width * 0.08 + random.nextFloat() * width * 0.08f);
                if (random.nextBoolean()) {
                    speedX = -speedX;
                }
            } else if (theme == 10) {//云
                size = (float) (width * 0.1 + random.nextFloat() * width * 0.1f);
                // On first build, clouds spread over two screen widths; when recycled they start
                // one to two widths off the right edge, then drift left.
                if (start) {
                    x = random.nextInt(width * 2);
                } else {
                    x = width + random.nextInt(width);
                }
                speedX = -speedX;
            } else if (theme == 22) {//热气球
                size = (float) (width * 0.15 + random.nextFloat() * width * 0.15f);
                if (start) {
                    // The first three balloons start spread across the screen, each in its own
                    // third; e.g. width 900, size 180, index 1 gives 240 plus 0 to 299. The others
                    // wait off the left edge.
                    if (index <= 2) {
                        x = (width - size) / 3 * index + random.nextInt(width / 3);
                    } else {
                        x = -random.nextInt(width) - size;
                    }
                } else {
                    // Recycled balloons start at least one size to the left of the screen, so none
                    // appears already partly visible.
                    x = -random.nextInt(width);
                    if (x > -size) {
                        x = -size;
                    }
                }
                // Larger balloons drift faster: size 150 on width 1000 gives 0.045 plus up to 0.2
                // px per frame. speedY stays at its previous value, 0 unless set, so balloons move
                // only sideways.
                speedX = 0.3f * (1.0f * size / width) + random.nextFloat() * 0.2f;
                y = random.nextInt(height / 4);
            }
            // Scale factor that brings the bitmap's width to the chosen size.
            scale = size / bitmap.getWidth();//缩放比例
            if (theme == 15 || theme == 14) {//下雪，下叶子
                // Only snow and leaves fall: snow moves 2 to 3 px per frame and leaves 3 to 5.
                // Each spins by 0 to 9 degrees per frame from angle 0.
                speedY = speedBase + random.nextInt(speedBase);
                angle = 0;
                spin = random.nextInt(10);
            }
            if (theme == 15) {//下雪
                // Snowflakes get an alpha from 85 to 254 for a varied depth.
                alpha = 85 + random.nextInt(170);
            } else {
                alpha = 255;
            }
        }

        /**
         * Returns true, drawing nothing, once the particle has left the screen. Balloons only exit
         * right, clouds only exit left, and snow and leaves exit on either side or the bottom.
         * Otherwise it draws the particle and advances its position and angle by one frame.
         */
        public boolean draw(Canvas canvas) {
            if (theme == 22) {//热气球，从左飘到右
                if (x > width + size * 2) return true;
            } else if (theme == 10) {//白云，从右飘到左
                if (x < -size * 2) return true;
            } else {
                if (x <= -size * 2 || y >= height + size || x >= width + size * 2) {
                    return true;
                }
            }
            // With pre-multiplication the bitmap is first moved to (x, y), then scaled and rotated
            // about its unscaled centre. So size and rotation change around the centre, not the
            // top-left corner.
            matrix.reset();
            matrix.preRotate(angle, x + bitmap.getWidth() / 2, y + bitmap.getWidth() / 2);
            matrix.preScale(scale, scale, x + bitmap.getWidth() / 2, y + bitmap.getWidth() / 2);
            matrix.preTranslate(x, y);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
            // Movement comes after drawing, so each frame shows the position computed on the
            // previous one.
            y += speedY;
            x += speedX;
            angle += spin;
            return false;
        }

    }

}
