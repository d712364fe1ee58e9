/*
 * Base dialog that keeps a reference to its content view, can ignore back presses, and sizes and
 * dims its window on every show. Both show paths end in applyLayoutAndShow. It sets the width and
 * an optional height, then picks the dim flag from windowFlagMode or the shared AppHolder options.
 * It calls super.show between WindowUtil.prepareWindow and restoreWindow. Layout resources are
 * routed through the View overload of setContentView so contentView is always recorded;
 * setBackgroundOverlay depends on that.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.shared.res.AppHolder;
import app.shared.res.StyleRes;
import app.shared.util.ScreenUtil;
import app.shared.util.WindowUtil;
import app.shared.view.ViewInflater;

public class BaseDialog extends Dialog {
    public View contentView = null;
    public boolean overlayAdded = false;
    public FrameLayout backgroundLayer = null;
    public int windowFlagMode = 0; //0default,1true,2false
    public boolean backPressBlocked = false;

    public BaseDialog(Context context) {
        super(context, StyleRes.dialog);
        Window window = getWindow();
        window.setWindowAnimations(StyleRes.noAnimationDialog);
    }

    public void setBackPressBlocked(boolean blocked) {
        backPressBlocked = blocked;
    }

    @Override
    public void onBackPressed() {
        // While blocked, back presses are swallowed and the dialog stays open.
        if (backPressBlocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, then handed to the View overload so contentView is set too.
        LayoutInflater in = ViewInflater.from(AppHolder.application);
        View v = in.inflate(layoutResID, null);
        this.setContentView(v);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void show() {
        // A non-positive height leaves the window height untouched, so plain show only sets the
        // width.
        showAtHeight(-1);
    }

    public void showAtHeight(int maxHeight) {
        applyLayoutAndShow(maxHeight, false);
    }

    public void applyLayoutAndShow(int maxHeight, boolean layoutAsActivity) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        final boolean isLandscape = getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Width is a share of the shorter display side: 1080x1920 portrait gives 1080*0.9 = 972,
        // and 1920x1080 landscape gives 1080*0.95 = 1026.
        if (isLandscape) {
            wl.width = (int)(Math.min(size.y, size.x) * 0.95f);
        } else {
            wl.width = (int)(Math.min(size.y, size.x) * 0.9f);
        }
        // Height is capped at 90% of screen height. maxHeight 2000 on a 1920-high screen gives
        // min(2000, 1728.0) = 1728.
        if (maxHeight > 0) {
            wl.height = (int)Math.min(maxHeight, ScreenUtil.screenHeight(getContext()) * 0.9f);
        }

        boolean dimBehind;
        // Mode 0 defers to the shared option; setWindowFlagMode only ever stores 1 or 2.
        if (windowFlagMode == 0) {
            dimBehind = AppHolder.options.dimBehind;
        } else if (windowFlagMode == 1) {
            dimBehind = true;
        } else {
            dimBehind = false;
        }
        if (dimBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        WindowUtil.prepareWindow(window);
        WindowUtil.applyWindowStyle(window);
        // An exception from super.show is caught and dropped, so restoreWindow still runs.
        try {
            super.show();
        } catch (Exception e) {
        }
        WindowUtil.restoreWindow(window);
    }

    public void setWindowFlagMode(boolean enable) {
        // 2 false
        windowFlagMode = enable ? 1 : 2;
    }

    public void setBackgroundOverlay(boolean overlay, int colorValue) {
        if (!overlayAdded && overlay) {
            // The layer is added once, and only when the content view is a FrameLayout; otherwise
            // overlay calls change nothing.
            if (contentView instanceof FrameLayout) {
                backgroundLayer = new FrameLayout(getContext());
                ((FrameLayout)contentView).addView(backgroundLayer);
                overlayAdded = true;
            }
        }
        if (backgroundLayer != null) {
            // Turning the overlay off keeps the layer but sets its color to 0.
            backgroundLayer.setBackgroundColor(overlay ? colorValue : 0);
        }
    }
}
