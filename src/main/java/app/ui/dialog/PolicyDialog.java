/*
 * Shows a confirm/cancel dialog styled at construction from AppHolder.options: root background,
 * confirm button background and text colours. Each button gets a fixed click handler that forwards
 * to the confirmListener or cancelListener field. Because of that, setConfirm and setCancel can
 * change handlers at any time without rebinding views. Those setters also make the bottom bar and
 * their button visible, and back presses are blocked through BaseDialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;

public class PolicyDialog extends BaseDialog {
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public TextView confirmButton;
    public TextView cancelButton;
    public View bottomLayout;

    public PolicyDialog(Context context) {
        super(context);
        setContentView(LayoutRes.lib_dialog_policy);
        findViewById(ViewIds.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        bottomLayout = findViewById(ViewIds.bottom_btn_layout);
        confirmButton = findViewById(ViewIds.tv_confirm);
        confirmButton.setBackgroundResource(AppHolder.options.confirmButtonRes);
        confirmButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        cancelButton = findViewById(ViewIds.tv_cancel);
        cancelButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing. This handler never dismisses the
                // dialog itself.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        setBackPressBlocked(true);
    }

    /**
     * Overrides the configured colour on both buttons and on the title and message views. The
     * argument is a resolved colour value, not a resource id, since it goes straight to
     * setTextColor.
     */
    public void setTextColor(int textColor) {
        cancelButton.setTextColor(textColor);
        confirmButton.setTextColor(textColor);
        ((TextView) findViewById(ViewIds.tv_title)).setTextColor(textColor);
        ((TextView) findViewById(ViewIds.tv_message)).setTextColor(textColor);
    }

    /**
     * Shows the bottom bar and cancel button, and stores the listener that the fixed handler
     * calls.
     */
    public void setCancel(String text, View.OnClickListener listener) {
        bottomLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelListener = listener;
    }

    public void setConfirm(String text, View.OnClickListener listener) {
        bottomLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmListener = listener;
    }

    /**
     * Replaces the background applied from confirmButtonRes in the constructor.
     */
    public void setConfirmBackground(int resId) {
        confirmButton.setBackgroundResource(resId);
    }
}
