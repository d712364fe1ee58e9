/*
 * Dialog with an optional title, an optional custom body inflated into a container, up to two text
 * buttons and a row of three or four image buttons, all styled from the shared AppHolder options.
 * The constructor hides the text buttons and the image row, and the setters reveal each one as it
 * is configured. Button clicks go through fixed handlers that forward to the confirmListener and
 * cancelListener fields. A setter can therefore swap a listener later without touching the views,
 * and a null listener makes a click do nothing.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.res.AppHolder;
import app.shared.res.DimenRes;
import app.shared.res.LayoutRes;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;
import app.shared.view.ViewInflater;

public class CustomDialog extends BaseDialog {
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public ImageView bottomLeftIcon;
    public ImageView bottomCenterIcon;
    public ImageView bottomRightIcon;
    public ImageView bottomLastIcon;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public FrameLayout contentContainer;
    public View bottomButtonLayout;
    public LinearLayout bottomImageLayout;

    public CustomDialog(Context context, String title, int layoutRes) {
        super(context);
        this.setContentView(LayoutRes.lib_dialog_custom);
        titleView = (TextView)this.findViewById(ViewIds.tv_title);
        // A null title hides the title view rather than showing empty text.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        contentContainer = (FrameLayout)this.findViewById(ViewIds.content_container);
        bottomImageLayout = (LinearLayout)findViewById(ViewIds.bottom_image_btn_layout);
        // The image row stays hidden until setBottomButtons fills it.
        bottomImageLayout.setVisibility(View.GONE);
        bottomLeftIcon = (ImageView)bottomImageLayout.findViewById(ViewIds.iv_bottom_left);
        bottomCenterIcon = (ImageView)bottomImageLayout.findViewById(ViewIds.iv_bottom_center);
        bottomRightIcon = (ImageView)bottomImageLayout.findViewById(ViewIds.iv_bottom_right);
        bottomLastIcon = (ImageView)bottomImageLayout.findViewById(ViewIds.iv_bottom_last);

        // A layoutRes of zero or less means no body. The container is hidden and the title instead
        // gets the dp36 top and dp12 bottom margins.
        if (layoutRes <= 0) {
            contentContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)titleView.getLayoutParams();
            lp.topMargin = ResUtil.getDimen(DimenRes.dp36);
            lp.bottomMargin = ResUtil.getDimen(DimenRes.dp12);
            titleView.setLayoutParams(lp);
        } else {
            LayoutInflater in = ViewInflater.from(context);
            // attachToRoot is true, so the custom layout becomes a child of contentContainer.
            in.inflate(layoutRes, contentContainer, true);
        }

        findViewById(ViewIds.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        bottomButtonLayout = findViewById(ViewIds.bottom_btn_layout);
        confirmButton = (TextView)findViewById(ViewIds.tv_confirm);
        confirmButton.setBackgroundResource(AppHolder.options.confirmButtonRes);
        confirmButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        cancelButton = (TextView)findViewById(ViewIds.tv_cancel);
        cancelButton.setBackgroundResource(AppHolder.options.cancelButtonRes);
        cancelButton.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        // Both text buttons start hidden; only the setters below make them visible.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);

        // The handler reads confirmListener at click time, so it always uses the listener set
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
    }

    /**
     * Resolves the string resource and delegates, so the resource and text variants behave alike.
     */
    public void setCancelButton(int textRes, View.OnClickListener listener) {
        setCancelButtonText(ResUtil.getString(textRes), listener);
    }

    public void setConfirmButton(int textRes, View.OnClickListener listener) {
        setConfirmButtonText(ResUtil.getString(textRes), listener);
    }

    public void setCancelButtonText(String text, View.OnClickListener listener) {
        this.bottomButtonLayout.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(text);

        // When both buttons show, each gets a dp4 gap: left margin on confirm, right margin on
        // cancel. Either setter applies both margins once the other button is visible, so the
        // order of the two calls does not matter.
        if (this.confirmButton.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)this.confirmButton.getLayoutParams();
            lp1.leftMargin = ResUtil.getDimen(DimenRes.dp4);
            this.confirmButton.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)this.cancelButton.getLayoutParams();
            lp2.rightMargin = ResUtil.getDimen(DimenRes.dp4);
            this.cancelButton.setLayoutParams(lp2);
        }

        this.cancelListener = listener;
    }

    public void setConfirmButtonText(String text, View.OnClickListener listener) {
        this.bottomButtonLayout.setVisibility(View.VISIBLE);
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(text);

        if (this.cancelButton.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)this.confirmButton.getLayoutParams();
            lp1.leftMargin = ResUtil.getDimen(DimenRes.dp4);
            this.confirmButton.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)this.cancelButton.getLayoutParams();
            lp2.rightMargin = ResUtil.getDimen(DimenRes.dp4);
            this.cancelButton.setLayoutParams(lp2);
        }

        this.confirmListener = listener;
    }

    /**
     * icons and listeners need at least three entries. contentDescriptions may be null; otherwise
     * it needs three entries, or four when the fourth icon is shown.
     */
    public void setBottomButtons(Drawable[] icons, View.OnClickListener[] listeners, String[] contentDescriptions) {
        this.bottomLeftIcon.setImageDrawable(icons[0]);
        this.bottomLeftIcon.setOnClickListener(listeners[0]);
        this.bottomLeftIcon.setBackgroundResource(AppHolder.options.buttonRes);
        if (contentDescriptions != null) {
            bottomLeftIcon.setContentDescription(contentDescriptions[0]);
        }
        this.bottomCenterIcon.setImageDrawable(icons[1]);
        this.bottomCenterIcon.setOnClickListener(listeners[1]);
        this.bottomCenterIcon.setBackgroundResource(AppHolder.options.buttonRes);
        if (contentDescriptions != null) {
            bottomCenterIcon.setContentDescription(contentDescriptions[1]);
        }
        this.bottomRightIcon.setImageDrawable(icons[2]);
        this.bottomRightIcon.setOnClickListener(listeners[2]);
        this.bottomRightIcon.setBackgroundResource(AppHolder.options.buttonRes);
        if (contentDescriptions != null) {
            bottomRightIcon.setContentDescription(contentDescriptions[2]);
        }
        // The fourth icon appears only when both icons and listeners have four or more entries.
        // Otherwise its visibility is left as the layout set it.
        if (icons.length >= 4 && listeners.length >= 4) {
            bottomLastIcon.setVisibility(View.VISIBLE);
            this.bottomLastIcon.setImageDrawable(icons[3]);
            this.bottomLastIcon.setOnClickListener(listeners[3]);
            this.bottomLastIcon.setBackgroundResource(AppHolder.options.buttonRes);
            if (contentDescriptions != null) {
                bottomLastIcon.setContentDescription(contentDescriptions[3]);
            }
        }
        // Zeroes the text-button row's bottom margin before the image row is revealed.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.bottomButtonLayout.getLayoutParams();
        lp.bottomMargin = 0;
        this.bottomButtonLayout.setLayoutParams(lp);
        this.bottomImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides the option text color on the title and both text buttons; the image buttons are
     * unaffected.
     */
    public void setTextColor(int color) {
        this.titleView.setTextColor(color);
        this.confirmButton.setTextColor(color);
        this.cancelButton.setTextColor(color);
    }
}
