/*
 * A frame that pairs a Switch with on and off labels and restyles the labels whenever the checked
 * state changes. onFinishInflate looks up the three children by id and installs the inner
 * listener. The widget must therefore be inflated from a layout that holds them before setLabels,
 * setChecked or setSwitchThumbResource are called. The inner listener forwards each change to the
 * caller's listener. It then either dims the inactive label by alpha or, once setColors has stored
 * colors, recolors both labels.
 */
package com.galnono.android.game.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.shared.res.ViewIds;

public class SwitchWidget extends FrameLayout {
    public Switch switchView;
    public TextView onText;
    public TextView offText;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    // -1 means no colors were set; the labels are then dimmed by alpha instead
    public int uncheckedColor = -1;
    /**
     * Because -1 is also opaque white as an ARGB int, calling setColors with white for both
     * returns the labels to the alpha mode.
     */
    public int checkedColor = -1;

    public SwitchWidget(Context context) {
        super(context);
    }

    public void setLabels(String labelOn, String labelOff) {
        onText.setText(labelOn);
        offText.setText(labelOff);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        switchView = findViewById(ViewIds.v_switch);
        onText = findViewById(ViewIds.tv_on_text);
        offText = findViewById(ViewIds.tv_off_text);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caller's listener also hears state changes made through setChecked, not only
                // taps.
                if (checkedChangeListener != null)
                    checkedChangeListener.onCheckedChanged(buttonView, isChecked);

                if (checkedColor == -1 && uncheckedColor == -1) {
                    // When checked, the off label is dimmed to 0.6 and the on label stays fully
                    // opaque; when unchecked, the reverse.
                    offText.setAlpha(isChecked ? 0.6f : 1f);
                    onText.setAlpha(isChecked ? 1f : 0.6f);
                } else {
                    // When checked, the off label takes checkedColor and the on label
                    // uncheckedColor; when unchecked, the two are swapped.
                    offText.setTextColor(isChecked ? checkedColor : uncheckedColor);
                    onText.setTextColor(isChecked ? uncheckedColor : checkedColor);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        // Styling is repeated here because Switch reports no change when the state already
        // matches, so a call that keeps the same state would otherwise leave the labels unstyled.
        if (checkedColor == -1 && uncheckedColor == -1) {
            offText.setAlpha(checked ? 0.6f : 1f);
            onText.setAlpha(checked ? 1f : 0.6f);
        } else {
            offText.setTextColor(checked ? checkedColor : uncheckedColor);
            onText.setTextColor(checked ? uncheckedColor : checkedColor);
        }
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Forwarded to the inner Switch, so accessibility services read it from the control
        // itself. One set while inflating, before the Switch is found, stays on this frame.
        if (switchView != null) {
            switchView.setContentDescription(contentDescription);
        } else {
            super.setContentDescription(contentDescription);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setSwitchThumbResource(int resId) {
        switchView.setThumbResource(resId);
    }

    /**
     * A color of 0 is ignored, as is any call made before the labels are found; in color mode, the
     * next state change overwrites this color.
     */
    public void setTextColor(int color) {
        if (color != 0 && onText != null) {
            onText.setTextColor(color);
            offText.setTextColor(color);
        }
    }

    public SwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colors are only stored; the labels pick them up on the next setChecked or toggle.
     */
    public void setColors(int uncheckedColor, int checkedColor) {
        this.uncheckedColor = uncheckedColor;
        this.checkedColor = checkedColor;
    }

    public SwitchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
