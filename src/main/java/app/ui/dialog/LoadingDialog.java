/*
 * Progress dialog that shows a custom animated icon instead of the stock progress layout. The
 * constructor inflates the view and starts the icon animation. show picks the dim flag the same
 * way BaseDialog does, calls super.show between WindowUtil.prepareWindow and restoreWindow, then
 * installs the view. dismiss stops the animation. Both show and dismiss catch and print any
 * exception instead of throwing.
 */
package app.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.shared.res.AnimRes;
import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.StyleRes;
import app.shared.res.ViewIds;
import app.shared.util.WindowUtil;

public class LoadingDialog extends ProgressDialog {
    public View loadingView;
    /**
     * 0 uses the shared dimBehind option, 1 forces dimming, 2 turns it off.
     */
    public int mode = 0;

    public LoadingDialog(Context context, Drawable iconSrc) {
        super(context, StyleRes.foo_progress_dialog);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(LayoutRes.lib_dialog_progress, null);
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.loading);
        ImageView iconView = (ImageView)loadingView.findViewById(ViewIds.iv_loading);
        iconView.setImageDrawable(iconSrc);
        iconView.startAnimation(animation);
    }

    public void setWindowFlagMode(boolean enable) {
        // 2 false
        mode = enable ? 1 : 2;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // The animation is cleared only after super.dismiss returns; if dismiss throws, it
            // keeps running.
            loadingView.findViewById(ViewIds.iv_loading).clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            Window window = this.getWindow();
            boolean dimBehind;
            if (mode == 0) {
                dimBehind = AppHolder.options.dimBehind;
            } else if (mode == 1) {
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
            super.show();
            WindowUtil.restoreWindow(window);
            // Set after super.show because the first show runs the dialog's creation, which
            // installs the progress layout; setting the view afterwards replaces it.
            setContentView(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
