/*
 * A TextView that can paint a square badge bitmap near its top-right corner, beneath its text.
 * setBadge supplies the bitmap and its geometry, setShowDot turns the badge on or off, and onDraw
 * reads those fields on every frame. Both setters repaint only while the view is shown; otherwise
 * the new values take effect on the next draw.
 */
package com.galnono.android.game.library.ui.fooclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeTextView extends TextView {
    public int badgeSize;
    public int badgeRightMargin;
    public Bitmap badgeBitmap;
    public int badgeTop;
    public boolean showDot;

    public BadgeTextView(Context context) {
        super(context);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBadge(Bitmap badgeBitmap, int badgeSize, int badgeTop, int badgeRightMargin) {
        this.badgeBitmap = badgeBitmap;
        this.badgeSize = badgeSize;
        this.badgeTop = badgeTop;
        this.badgeRightMargin = badgeRightMargin;
        if (this.isShown()) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // setBadge must have supplied badgeBitmap before showDot is turned on, because its width
        // and height are read here.
        if (showDot) {
            Rect rect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            // The whole bitmap is scaled into a badgeSize square whose right edge sits
            // badgeRightMargin in from the canvas's right edge; with width 200, size 20, margin 10
            // and top 4 that gives (170, 4, 190, 24).
            Rect rectFinal = new Rect(canvas.getWidth() - badgeSize - badgeRightMargin, badgeTop,
                    canvas.getWidth() - badgeRightMargin, badgeTop + badgeSize);
            canvas.drawBitmap(badgeBitmap, rect, rectFinal, null);
        }
        // Calling super after the badge draws the text over it.
        super.onDraw(canvas);
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        if (this.isShown()) {
            invalidate();
        }
    }
}
