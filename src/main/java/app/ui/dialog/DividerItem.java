/*
 * Builds a bare View filled with the given background resource as a separator row. It has no title
 * and uses SettingsDialog's default layout params.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DividerItem extends SettingItem {
    public int backgroundRes;

    public DividerItem(int backgroundRes) {
        super(null);
        this.backgroundRes = backgroundRes;
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        View view = new View(context);
        view.setBackgroundResource(backgroundRes);
        return view;
    }
}
