/*
 * A VideoView for backgrounds that makes the video cover its parent FrameLayout or RelativeLayout
 * by giving itself negative margins. fitToParent resets it to a plain match-parent layout. After
 * each size change, a posted check compares the view's size with the parent's. It then enlarges
 * the view so it covers the parent, splitting the overflow evenly on both sides.
 */
package com.galnono.android.game.library.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.shared.util.ScreenUtil;

public class BGVideoView extends VideoView {


    public BGVideoView(Context context) {
        super(context);
    }

    public BGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BGVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clears earlier cover margins; a parent that is neither layout type is left unchanged.
     */
    public void fitToParent() {
        View parent = (View) getParent();
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            setLayoutParams(params);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            setLayoutParams(params);
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted so the parent's size is read after the current layout pass. Once the view is at
        // least as large as the parent both ways, neither branch applies, so these margins don't
        // cause another adjustment.
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                if (parentWidth == w && parentHeight == h)
                    return;

                // Too short: the target height is the parent's plus the status bar, and the width
                // scales by the same factor. E.g. a 1080x1500 view in a 1080x1920 parent with a 60
                // px status bar gives hs=1980 and scaled width 1425, so adjustw=-172 per side and
                // adjustH=-30.
                if (h < parentHeight) {
                    int hs = parentHeight + ScreenUtil.getStatusBarHeight(getContext());
                    int adjustw = w*hs/h - parentWidth;
                    adjustw = -adjustw / 2;
                    int adjustH = -ScreenUtil.getStatusBarHeight(getContext())/2;

                    if (parent instanceof FrameLayout) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(adjustw, adjustH, adjustw, adjustH);
                        setLayoutParams(params);
                    } else if (parent instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(adjustw, adjustH, adjustw, adjustH);
                        setLayoutParams(params);
                    }
                } else if (w < parentWidth) {
                    int hs = h * parentWidth / w;
                    int adjustH = - (hs - parentHeight) / 2;
                    if (parent instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, adjustH, 0, adjustH);
                        setLayoutParams(params);
                    } else if (parent instanceof FrameLayout) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, adjustH, 0, adjustH);
                        setLayoutParams(params);
                    }
                }

            }
        });
    }
}
