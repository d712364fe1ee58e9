/*
 * onMeasure makes the view square from its measured width. dispatchDraw runs after the image has
 * been drawn, so cornerBitmap is painted scaled over the image. setCornerBitmap stores the bitmap
 * and schedules a redraw.
 */
package com.galnono.android.game.library.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width, with an optional bitmap drawn near the lower-right corner.
 */
public class SquareImageView extends ImageView {
    public Paint paint;
    public Bitmap cornerBitmap;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cornerBitmap != null) {
            // The Paint is created once, on the first draw that has a corner bitmap, and then
            // reused.
            if (paint == null) paint = new Paint();
            // The target spans 60% to 90% of each canvas side in integer math, so a 300 by 300
            // canvas gives (180, 180, 270, 270).
            canvas.drawBitmap(cornerBitmap, new Rect(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight()),
                    new RectF(canvas.getWidth() * 6 / 10, canvas.getHeight() * 6 / 10, canvas.getWidth() * 9 / 10, canvas.getHeight() * 9 / 10), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The measured width becomes an exact spec that is passed for both dimensions, so
        // ImageView settles on width by width, such as 300 by 300, whatever height the parent
        // offered.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setCornerBitmap(Bitmap b) {
        cornerBitmap = b;
        // postInvalidate can be called from any thread, and passing null stops the corner drawing.
        postInvalidate();
    }
}
