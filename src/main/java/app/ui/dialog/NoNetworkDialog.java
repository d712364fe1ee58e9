/*
 * Single-button dialog with a message, whose confirm button forwards clicks to a replaceable
 * listener and can be disabled and dimmed.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.shared.res.AppHolder;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;

public class NoNetworkDialog extends BaseDialog {
    public TextView confirmButton;
    public View.OnClickListener confirmListener;

    public NoNetworkDialog(Context context, String message, String confirmButtonText) {
        super(context);
        this.setContentView(LayoutRes.lib_dialog_no_network);
        findViewById(ViewIds.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        ((TextView)this.findViewById(ViewIds.tv_message)).setText(message);

        confirmButton = (TextView)findViewById(ViewIds.tv_confirm);
        confirmButton.setText(confirmButtonText);
        confirmButton.setBackgroundResource(AppHolder.options.confirmButtonRes);
        confirmButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        // The handler reads confirmListener at click time; until setConfirmListener is called,
        // clicks do nothing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        // A disabled button is drawn at half opacity, and enabling it restores full opacity.
        confirmButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
