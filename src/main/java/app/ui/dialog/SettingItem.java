/*
 * Base type for settings dialog rows. Subclasses build their view in createView, and
 * SettingsDialog reads title, marginTop and createLayoutParams when placing each row. textColor 0
 * means a subclass keeps its default colour; marginTop starts at the dp8 dimension.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.shared.res.DimenRes;
import app.shared.util.ResUtil;

public abstract class SettingItem {
    public String title;
    public int textColor = 0;
    public int marginTop = ResUtil.getDimen(DimenRes.dp8);
    public SettingItem(String title) {
        this.title = title;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public SettingItem setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public abstract View createView(Context context, ViewGroup container);

    /**
     * Returning null makes SettingsDialog use full-width WRAP_CONTENT params.
     */
    public LinearLayout.LayoutParams createLayoutParams() {
        return null;
    }
}
