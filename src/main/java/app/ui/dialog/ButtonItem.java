/*
 * Describes one settings row made of a name label and a tappable button. The button carries text,
 * an optional badge bitmap and a dot marker. Each setter stores its value in a field. Once
 * createView has inflated the row and cached its views, most setters also push the value onto the
 * live view; before that, createView applies the stored fields. setHideName, itemAlpha, textColor
 * and nameClickListener are read only in createView, so they must be set before the row is built.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;
import app.shared.view.ViewInflater;

import com.galnono.android.game.library.ui.fooclasses.BadgeTextView;

public class ButtonItem extends SettingItem {
    public BadgeTextView badgeView;
    public TextView nameView;
    public View buttonView;
    public View itemView;

    public Bitmap icon;
    public String text;
    /**
     * 0 means use the configured text colour, AppHolder.options.textColor.
     */
    public int buttonTextColor = 0;
    public View.OnClickListener clickListener;
    public float itemAlpha = 1f;
    public int badgeX;
    public int badgeY;
    public int badgeSize;
    public boolean showDot;
    public boolean hideName = false;
    /**
     * -1 means no override, so the layout's own button background is kept.
     */
    public int backgroundRes = -1;
    public View.OnClickListener nameClickListener;

    public ButtonItem(String title) {
        super(title);
    }

    public ButtonItem setHideName(boolean hideName) {
        this.hideName = hideName;
        return this;
    }

    public void setShowDot(boolean show) {
        showDot = show;
        if (badgeView != null) {
            badgeView.setShowDot(show);
        }
    }

    public ButtonItem setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        if (buttonView != null) {
            buttonView.setBackground(ResUtil.getDrawable(backgroundRes));
        }
        return this;
    }

    public ButtonItem setButtonTextColor(int textColor) {
        this.buttonTextColor = textColor;
        if (badgeView != null) {
            badgeView.setTextColor(textColor);
        }
        return this;
    }

    public ButtonItem setText(String text) {
        this.text = text;
        if (badgeView != null) {
            badgeView.setText(text);
        }
        return this;
    }

    public ButtonItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (buttonView != null) {
            buttonView.setOnClickListener(clickListener);
        }
        return this;
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        View item = ViewInflater.from(context).inflate(LayoutRes.lib_setting_item_button, container, false);
        itemView = item;
        buttonView = item.findViewById(ViewIds.v_button);
        if (-1 != backgroundRes) {
            buttonView.setBackground(ResUtil.getDrawable(backgroundRes));
        }

        // Hiding the name removes the label and stretches the button to the full row width.
        // nameView is then not assigned, and nameClickListener is ignored.
        if (hideName) {
            item.findViewById(ViewIds.tv_name).setVisibility(View.GONE);
            buttonView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            nameView = item.findViewById(ViewIds.tv_name);
            nameView.setText(title);
            // textColor comes from SettingItem.setTextColor. 0 leaves the layout's default label
            // colour.
            if (textColor != 0) {
                nameView.setTextColor(textColor);
            }

            if (nameClickListener != null) {
                item.findViewById(ViewIds.tv_name).setOnClickListener(nameClickListener);
            }
        }
        badgeView = item.findViewById(ViewIds.tv_button);
        // Null or empty text leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(text)) {
            badgeView.setText(text);
        }
        // 0 falls back to the shared configured colour, resolved through ResUtil.
        if (buttonTextColor != 0) {
            badgeView.setTextColor(buttonTextColor);
        } else {
            badgeView.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        }
        badgeView.setBadge(icon, badgeX, badgeY, badgeSize);
        badgeView.setShowDot(showDot);
        buttonView.setOnClickListener(clickListener);
        // The description uses text as it stands at build time. A later setText changes the
        // visible text but not this description.
        buttonView.setContentDescription(text);
        buttonView.setAlpha(itemAlpha);
        return item;
    }

    /**
     * Stores the badge bitmap with its x, y and size, and redraws the badge on a row that is
     * already built. The numbers go unchanged to BadgeTextView.setBadge.
     */
    public void setBadgeIcon(Bitmap icon, int x, int y, int size) {
        this.icon = icon;
        badgeX = x;
        badgeY = y;
        badgeSize = size;
        if (badgeView != null) {
            badgeView.setBadge(icon, badgeX, badgeY, badgeSize);
        }
    }
}
