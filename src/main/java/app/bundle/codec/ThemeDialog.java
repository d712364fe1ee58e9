/*
 * Builds a one-tab theme picker for CheckerActivity and relays the choice back to it. Five
 * thumbnails map to theme IDs 1 to 5; picking one stores the ID in Settings, recolors and
 * refreshes the tab, sets pendingRefresh, then asks the activity to apply the theme. show resets
 * pendingRefresh, stops the activity's timer and sizes the dialog by orientation, so a caller can
 * check isPendingRefresh after dismissal to learn whether a theme was picked while it was open.
 */
package app.bundle.codec;

import android.content.DialogInterface;
import android.content.res.Configuration;

import app.res.ids.ColorIds;
import app.shared.res.DimenRes;
import app.res.ids.DrawableIds;
import app.res.ids.StringIds;
import app.shared.util.ResUtil;
import app.ads.TestMode;
import app.ui.dialog.ItemSelectionListener;
import app.ui.dialog.ScaleTypeSettings;
import app.ui.dialog.ThemeSettingsDialog;

import com.galnono.android.game.checkers.CheckerActivity;

import java.util.ArrayList;
import java.util.List;

public class ThemeDialog {
    public CheckerActivity activity;
    public ThemeSettingsDialog dialog;
    public boolean pendingRefresh = false;
    public ThemeDialog(CheckerActivity activity) {
        this.activity = activity;
        buildThemeList();
        pendingRefresh = false;
    }

    public final void buildThemeList() {
        final List<ThemeSettingsDialog.TabItem> tabs = new ArrayList<>();


        ScaleTypeSettings themeSettings = new ScaleTypeSettings();


        themeSettings.setTitle(ResUtil.getString(StringIds.lib_menu_theme));
        themeSettings.setBackgroundRes(DrawableIds.checkers_button_bg_green);
        List<ScaleTypeSettings.ImageItem> themes = new ArrayList<>();
        final List<Integer> themeIds = new ArrayList<>();
        themeIds.add(1);
        themeIds.add(2);
        themeIds.add(3);
        themeIds.add(4);
        themeIds.add(5);

        List<Integer> themeResIds = new ArrayList<>();
        themeResIds.add(DrawableIds.checkers_theme_thumbnail_01);
        themeResIds.add(DrawableIds.checkers_theme_thumbnail_02);
        themeResIds.add(DrawableIds.checkers_theme_thumbnail_03);
        themeResIds.add(DrawableIds.checkers_theme_thumbnail_04);
        themeResIds.add(DrawableIds.checkers_theme_thumbnail_05);
        int index = 0;

        // themeIds and themeResIds are parallel lists and must keep the same length and order,
        // because a selected position maps back through themeIds.get(position): position 2 pairs
        // thumbnail 03 with theme ID 3.
        for (Integer themeId : themeIds) {
            ScaleTypeSettings.ImageItem item = new ScaleTypeSettings.ImageItem();
            item.type = 0;
            item.imageResId = themeResIds.get(index++);
            themes.add(item);

        }



        themeSettings.setItems(themes);
        themeSettings.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                // Positions past the five themes are ignored and change nothing.
                if (position >= themeIds.size())
                    return;

                Settings.getInstance().setThemeId(themeIds.get(position));
                dialog.setTabTextColors(ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color), ResUtil.getColor(ColorIds.button_name_color));
                // Set before the deferred work, so the flag is already true when the deferred
                // runnable runs.
                pendingRefresh = true;
                dialog.refreshTabs(new int[]{0});
                // Applying the theme and refreshing the whole dialog are deferred through
                // TestMode.runOnMainThread, not run inside this callback.
                TestMode.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.applyTheme(true);
                        dialog.refreshAll();
                    }
                });
            }

            @Override
            public boolean isItemUnlockable(int position) {
                // Returns true only for the position whose theme ID equals the stored theme, e.g.
                // position 0 while getThemeId() is 1.
                return Settings.getInstance().getThemeId()==themeIds.get(position);
            }
        });
        tabs.add(themeSettings);



        // The listener above reads this dialog field, which works because selections only arrive
        // after construction has assigned it.
        dialog = new ThemeSettingsDialog(activity, tabs , ResUtil.getColor(ColorIds.setting_dlg_btn_txt_color), ResUtil.getColor(ColorIds.button_name_color));
    }

    public boolean isPendingRefresh(){
        return pendingRefresh;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        // Each show starts with no pending refresh, so the flag reflects only picks made during
        // this showing.
        pendingRefresh = false;
        dialog.setBackgroundOverlay(Settings.getInstance().isNightMode(),ResUtil.getColor(ColorIds.night_mode_mask));
        dialog.registerThemeListener();
        // Stops the activity's timer whenever the dialog opens; nothing in this class sets it
        // back.
        activity.timerRunning = false;
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLand) {
            // Portrait height is two 48dp rows and a 16dp gap for the first section, plus 4.5
            // theme rows of 16dp + 72dp each; at one pixel per dp that is 112 + 88 × 4.5 = 508,
            // truncated to int by the cast.
            int h = (int) (ResUtil.getDimension(DimenRes.dp48)
                    + ResUtil.getDimension(DimenRes.dp16)+ResUtil.getDimension(DimenRes.dp48)  //section1
                    +(ResUtil.getDimension(DimenRes.dp16)+ ResUtil.getDimension(DimenRes.dp72))*4.5); //theme
            dialog.showAtHeight(h);
        } else{
            // Landscape uses the dialog's own size.
            dialog.show();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
