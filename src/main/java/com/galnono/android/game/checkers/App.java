package com.galnono.android.game.checkers;

import support.app.BaseApplication;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.bundle.codec.CheckersConstants;
import app.bundle.codec.Settings;
import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.ads.ToastHelper;
import app.shared.res.AppHolder;
import app.shared.view.ResourcesHelper;
import app.ui.theme.ThemeManager;

import com.galnono.ad.AbsProductBaseAd;

import java.util.Locale;

/**
 * Application class whose onCreate runs the static init for process-wide setup.
 */
public class App extends BaseApplication {
    public static Context appContext;
    public static Locale locale;
    /**
     * Records the context and the starting locale, builds the dialog styling for AppHolder from
     * drawable and colour ids, then sets up toasts, settings, the theme and ad support in that
     * order. Settings.init runs before the theme is read from Settings.getInstance(). Everything
     * the app asks this object for goes through ResourcesHelper.wrap, and locale is kept current
     * by onConfigurationChanged.
     */
    public static void init(Application app) {
        appContext = app;
        CheckersConstants.logEnabled = false;
        locale = app.getResources().getConfiguration().locale;
        AppHolder.Builder builder = new AppHolder.Builder();
        builder.setDialogBackgroundRes(DrawableIds.checkers_dialog_bg);
        builder.setTextColor(ColorIds.setting_dlg_btn_txt_color);
        builder.setButtonRes(DrawableIds.checkers_click_bg);
        builder.setConfirmButtonRes(DrawableIds.checkers_btn_click_blue_selector);
        builder.setCancelButtonRes(DrawableIds.checkers_btn_click_yellow_selector);
        builder.setLastItemBackgroundRes(DrawableIds.checkers_theme_content_bg);
        builder.setUnlockableItemBackgroundRes(DrawableIds.checkers_theme_content_bg_select);
        builder.setDeleteIconRes(DrawableIds.checkers_pic_edit_close);
        builder.setBackgroundColor(ColorIds.setting_dlg_btn_txt_color);
        builder.setCancelable(true);
        AppHolder.init(app, builder);
        ToastHelper.setContext(app);
        Settings.init(app);
        ThemeManager.getInstance().setTheme(Settings.getInstance().getTheme());
        AbsProductBaseAd.init(app);
    }

    @Override
    public Resources getResources() {
        return ResourcesHelper.wrap(super.getResources());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If either locale is missing, the stored one stays as it is.
        if (locale == null || newConfig.locale == null)
            return;
        // Updates the stored locale only when the language changes, or for "zh" when the country
        // changes too. For example, zh-CN to zh-TW updates it, while en-US to en-GB keeps the old
        // one.
        if (!locale.getLanguage().equalsIgnoreCase(newConfig.locale.getLanguage())
        || (locale.getLanguage().equalsIgnoreCase("zh") && !locale.getCountry().equalsIgnoreCase(newConfig.locale.getCountry()))) {
            locale = newConfig.locale;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        init(this);
    }
}
