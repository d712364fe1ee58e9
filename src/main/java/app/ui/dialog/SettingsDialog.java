/*
 * Builds a dialog that stacks the given SettingItem rows in one container. populate sets the
 * layout, asks each item for its layout params and view, adds them in list order, and joins all
 * titles into the root's content description.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;

import java.util.List;

public class SettingsDialog extends BaseDialog {
    public List<SettingItem> items;
    public LinearLayout container;

    public SettingsDialog(Context context, List<SettingItem> items) {
        super(context);
        this.items = items;
        populate();
    }

    /**
     * Each call sets the content view again and calls createView on every item again.
     */
    public final void populate() {
        setContentView(LayoutRes.lib_dialog_settings);
        findViewById(ViewIds.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        container = findViewById(ViewIds.v_container);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams params = items.get(i).createLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The first row's margin is forced to 0, so marginTop only spaces rows apart. For
            // example, three items with default margins get 0, dp8 and dp8.
            params.topMargin = i == 0 ? 0 : items.get(i).marginTop;
            container.addView(items.get(i).createView(getContext(), container), params);
            // Titles are joined with a trailing space after each, e.g. "Sound Music ".
            builder.append(items.get(i).title).append(" ");
        }
        findViewById(ViewIds.v_root).setContentDescription(builder.toString());
    }
}
