/*
 * Builds a plain TextView row showing the title at the dp14 dimension in pixels, with font padding
 * turned off.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.ids.ColorIds;
import app.shared.res.DimenRes;
import app.shared.util.ResUtil;

public class TextItem extends SettingItem {

    /**
     * -1 keeps the TextView's default gravity. Any other value is passed to setGravity as gravity
     * flags.
     */
    public int gravity = -1;

    public TextItem(String title) {
        super(title);
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        TextView itemView = new TextView(context);
        itemView.setIncludeFontPadding(false);
        // 0 falls back to the setting_item_text colour resource.
        if (textColor != 0) {
            itemView.setTextColor(textColor);
        } else {
            itemView.setTextColor(ResUtil.getColor(ColorIds.setting_item_text));
        }
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.getDimen(DimenRes.dp14));
        itemView.setText(title);
        if (gravity != -1) {
            itemView.setGravity(gravity);
        }
        return itemView;
    }
}
