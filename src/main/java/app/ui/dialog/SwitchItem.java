/*
 * Describes a settings row with a name label and a SwitchWidget showing on and off labels. Most
 * setters only store values, and createView applies them to a freshly inflated widget, so they
 * must be called before the row is built. setText is the exception that also updates an existing
 * widget's label colour. createView keeps the widget in switchWidget and attaches checkListener
 * only after applying the stored checked state.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.view.ViewInflater;

import com.galnono.android.game.library.ui.view.SwitchWidget;

public class SwitchItem extends SettingItem {
    public String onLabel;
    public String offLabel;
    public SwitchWidget switchWidget = null;
    public boolean checked;
    public CompoundButton.OnCheckedChangeListener checkListener;
    public View.OnClickListener clickListener;
    public int labelColor = 0;
    public float itemAlpha = 1f;
    public int onColor = -1;
    public int offColor = -1;
    public int thumbResource = -1;

    public SwitchItem(String title) {
        super(title);
    }

    /**
     * On a built row only the colour is pushed. The new labels appear only when createView runs
     * again.
     */
    public SwitchItem setText(String onLabel, String offLabel, int labelColor) {
        this.onLabel = onLabel;
        this.offLabel = offLabel;
        this.labelColor = labelColor;
        // A labelColor of 0 leaves the live widget alone, but createView still passes 0 to
        // setTextColor.
        if (switchWidget != null && labelColor != 0) {
            switchWidget.setTextColor(labelColor);
        }
        return this;
    }

    public SwitchItem setThumbResource(int thumbResource) {
        this.thumbResource = thumbResource;
        return this;
    }

    public SwitchItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        checkListener = listener;
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        View item = ViewInflater.from(context).inflate(LayoutRes.lib_setting_item_switch, container, false);
        TextView nameView = item.findViewById(ViewIds.tv_name);
        nameView.setText(title);
        if (textColor != 0) {
            nameView.setTextColor(textColor);
        }
        if (clickListener != null) {
            // clickListener has no setter and is bound to the name label, not to the switch.
            nameView.setOnClickListener(clickListener);
        }


        switchWidget = item.findViewById(ViewIds.v_switch_widget);
        // labelColor is passed even when it is 0, unlike the 0 checks used for textColor.
        switchWidget.setTextColor(labelColor);
        // -1 on both keeps the widget's own colours. If only one is set, the other is still passed
        // as -1.
        if (onColor != -1 || offColor != -1) {

            switchWidget.setColors(onColor, offColor);
        }

        switchWidget.setLabels(onLabel, offLabel);

        switchWidget.setContentDescription(title);
        switchWidget.setChecked(checked);
        switchWidget.setOnCheckedChangeListener(checkListener);
        switchWidget.setAlpha(itemAlpha);
        // -1 keeps the widget's default thumb.
        if (-1 != thumbResource) {
            switchWidget.setSwitchThumbResource(thumbResource);
        }
        return item;
    }

}
