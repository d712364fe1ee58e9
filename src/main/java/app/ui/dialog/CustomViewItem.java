/*
 * Wraps a FrameLayout, made once in the constructor, as a settings row with a fixed pixel height.
 * Callers fill the frame themselves, and createView hands back that same frame on every call
 * instead of building a new view.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CustomViewItem extends SettingItem {
    public FrameLayout frame;
    public int height;
    public CustomViewItem(Context context, int height) {
        super(null);
        this.height = height;
        frame = new FrameLayout(context);
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        return frame;
    }

    @Override
    public LinearLayout.LayoutParams createLayoutParams() {
        // Replaces SettingsDialog's default WRAP_CONTENT params with full width and the stored
        // height.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }
}
