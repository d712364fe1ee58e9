/*
 * Dialog with a title, an optional message and up to two text buttons styled from the shared
 * AppHolder options. Clicks go through fixed handlers that forward to the confirmListener and
 * cancelListener fields. The setters can therefore swap listeners at any time, and a null listener
 * makes a click do nothing. Unlike CustomDialog, no margins are adjusted between the two buttons.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;

public class MessageDialog extends BaseDialog {
    public TextView confirmButton;
    public TextView cancelButton;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public View bottomButtonLayout;


    public MessageDialog(Context context, String title, String message) {
        super(context);
        this.setContentView(LayoutRes.lib_dialog_message);
        ((TextView)this.findViewById(ViewIds.tv_title)).setText(title);
        ((TextView)this.findViewById(ViewIds.tv_message)).setText(message);
        findViewById(ViewIds.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        bottomButtonLayout = findViewById(ViewIds.bottom_btn_layout);
        confirmButton = (TextView)findViewById(ViewIds.tv_confirm);
        confirmButton.setBackgroundResource(AppHolder.options.confirmButtonRes);
        confirmButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        cancelButton = (TextView)findViewById(ViewIds.tv_cancel);
        cancelButton.setBackgroundResource(AppHolder.options.cancelButtonRes);
        cancelButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));

        // The handler reads confirmListener at click time, so it uses whichever listener was set
        // last.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // Cancel starts hidden until setCancelButtonText; confirm keeps whatever visibility the
        // layout gives it.
        cancelButton.setVisibility(View.GONE);
        // The message is set first and hidden only when null, so a title-only dialog shows no
        // empty message line.
        if (message == null) {
            this.findViewById(ViewIds.tv_message).setVisibility(View.GONE);
        }
    }

    public void setCancelButtonText(String text, View.OnClickListener listener) {
        // Showing either button also makes the button row visible.
        this.bottomButtonLayout.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(text);

        this.cancelListener = listener;
    }

    public void setConfirmButtonText(String text, View.OnClickListener listener) {
        this.bottomButtonLayout.setVisibility(View.VISIBLE);
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(text);
        this.confirmListener = listener;
    }
}
