/*
 * Shows a five-star rating prompt with the first rate stars drawn filled. Each star carries its
 * 1-based rating as a tag. A tap passes that rating to the RateListener if one is set. Without a
 * listener, five stars opens this app's store page and any lower rating shares the store link.
 * showWithListener builds, wires and shows the dialog in one call, and does the store or share
 * step itself.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.res.AppHolder;
import app.res.ids.DrawableIds;
import app.shared.res.LayoutRes;
import app.shared.res.StringIds;
import app.shared.res.ViewIds;
import app.shared.util.ResUtil;
import app.shared.util.ShareUtil;
import app.shared.util.StoreUtil;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends BaseDialog {
    public interface RateListener {
        void onRate(int rate);
    }

    public TextView messageView;
    public List<ImageView> starViews;
    public RateListener listener;

    public RateDialog(Activity context, String message, int rate) {
        super(context);
        setContentView(LayoutRes.lib_dialog_rate);
        ((TextView) findViewById(ViewIds.tv_title)).setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        messageView = (TextView) findViewById(ViewIds.tv_message);
        messageView.setTextColor(ResUtil.getColor(AppHolder.options.textColor));
        messageView.setText(message);
        findViewById(ViewIds.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        // A null message hides the message view rather than leaving it empty.
        if (message == null) {
            findViewById(ViewIds.tv_message).setVisibility(View.GONE);
        }

        starViews = new ArrayList<>();
        starViews.add(findViewById(ViewIds.iv_star1));
        starViews.add(findViewById(ViewIds.iv_star2));
        starViews.add(findViewById(ViewIds.iv_star3));
        starViews.add(findViewById(ViewIds.iv_star4));
        starViews.add(findViewById(ViewIds.iv_star5));

        // Stars up to the given rating are drawn filled; each tag holds its 1-based rating
        for (int i = 0; i < starViews.size(); i++) {
            ImageView star = starViews.get(i);
            if (i + 1 <= rate) {
                star.setImageResource(DrawableIds.lib_star_01);
            } else {
                star.setImageResource(DrawableIds.lib_star_02);
            }

            star.setTag(i + 1);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is read back as the boxed rating, and this rate shadows the
                    // constructor's argument. Tapping the fourth star gives 4, so with no listener
                    // it shares the link instead of opening the store.
                    int rate = (int) view.getTag();
                    if (listener != null) {
                        listener.onRate(rate);
                    } else if (rate >= 5) {
                        StoreUtil.openStore(context, context.getPackageName());
                    } else {
                        ShareUtil.shareText(context, StoreUtil.getShareLink(context));
                    }
                }
            });
        }
    }

    public void setRateListener(RateListener listener) {
        this.listener = listener;
    }

    /**
     * listener and closeRunnable are called without null checks, so both must be non-null.
     * closeRunnable runs only after a five-star tap, while a tap at any rating dismisses the
     * dialog.
     */
    public static void showWithListener(Activity context, int rate, RateListener listener, Runnable closeRunnable) {
        RateDialog dialog = new RateDialog(context, ResUtil.getString(StringIds.lib_app_rate_hint), rate);
        dialog.setRateListener(new RateListener() {
            @Override
            public void onRate(int rate) {
                // The caller hears the rating before the store or share step runs.
                listener.onRate(rate);
                if (rate >= 5) {
                    StoreUtil.openStore(context, context.getPackageName());
                    closeRunnable.run();
                } else {
                    ShareUtil.shareText(context, StoreUtil.getShareLink(context));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
