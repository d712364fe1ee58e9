/*
 * Hosts settings tabs in a paged dialog: each TabItem supplies a title, a selected background, its
 * own page through createView, and refresh to update that page. setupViews builds a toolbar of
 * marquee TextViews and a ViewPager. A tab tap calls selectTab, and the page listener restyles the
 * tabs, records currentPage and forwards the position to pageChangeListener. refreshRunnable
 * restyles the root and the tabs from the current options; registering it with ThemeManager lets
 * theme changes run it, and unregisterThemeListener removes it. Showing the dialog also refreshes
 * the current tab's page.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.shared.res.AppHolder;
import app.shared.res.R;
import app.shared.util.ResUtil;
import app.shared.util.ScreenUtil;
import app.ui.theme.ThemeManager;

/**
 * 主题设置选择弹窗
 * <p>
 * 可根据需求使用不同的项目
 */
public class ThemeSettingsDialog extends BaseDialog {
    public Context context;
    /**
     * Updated by onPageSelected and read by refreshRunnable to decide which tab gets the selected
     * background.
     */
    public int currentPage = 0;
    /**
     * Optional callback, called with the new position after each selection's restyle.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    public ViewPager pager;
    /**
     * 0 means the tab's text colour is left as it is; the two-argument constructor keeps both
     * colours at 0, so the tabs stay the white set in setupViews.
     */
    public int selectedTextColor = 0;
    public int unselectedTextColor = 0;
    public List<TabItem> tabs;
    public List<TextView> tabViews;
    /**
     * Restyles the root background and every tab around currentPage, as onPageSelected does, but
     * it changes no focus, selection or padding.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.v_root).setBackground(ResUtil.getDrawable(AppHolder.options.dialogBackgroundRes));
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == currentPage) {
                    tabViews.get(i).setBackground(ResUtil.getDrawable(tabs.get(i).backgroundRes));
                    if (selectedTextColor != 0) {
                        tabViews.get(i).setTextColor(selectedTextColor);
                    }
                } else {
                    tabViews.get(i).setBackground(null);
                    if (unselectedTextColor != 0) {
                        tabViews.get(i).setTextColor(unselectedTextColor);
                    }
                }
            }
        }
    };

    public ThemeSettingsDialog(Context context, List<TabItem> tabs, int selectedTextColor, int unselectedTextColor) {
        super(context);
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        this.context = context;
        this.tabs = tabs;
        // Runs last because it reads tabs and both colours.
        setupViews();
    }

    public ThemeSettingsDialog(Context context, List<TabItem> tabs) {
        super(context);
        this.context = context;
        this.tabs = tabs;
        setupViews();
    }

    @Override
    public void showAtHeight(int height) {
        // After the dialog is shown, the current tab's refresh runs, so each show updates that
        // page.
        super.showAtHeight(height);
        refreshCurrentTab();
    }

    /**
     * Takes effect at the next selection or refreshAll; tabs already styled keep their colours
     * until then.
     */
    public void setTabTextColors(int selectedTextColor, int unselectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
    }

    public void selectTab(int index) {
        // The change is animated only when ScreenUtil does not report animations as disabled; the
        // page listener does the restyling.
        pager.setCurrentItem(index, !ScreenUtil.isAnimationDisabled());
    }

    public void refreshTabs(int... indices) {
        // Indices at or past tabs.size() are skipped; e.g. refreshTabs(0, 7) with three tabs
        // refreshes tab 0 only.
        for (int index : indices) {
            if (index < tabs.size()) {
                tabs.get(index).refresh();
            }
        }
    }

    public void registerThemeListener() {
        // Pair each call with unregisterThemeListener, which removes the same runnable instance.
        ThemeManager.getInstance().addListener(refreshRunnable);
    }

    public void unregisterThemeListener() {
        ThemeManager.getInstance().removeListener(refreshRunnable);
    }

    public void refreshAll() {
        refreshRunnable.run();
    }

    @Override
    public void show() {
        boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        defaultDisplay.getSize(displaySize);
        int minSize = Math.min(displaySize.y, displaySize.x);
        // Portrait uses the full shorter side: on a 1080x2340 screen the height is 1080, against
        // 972 in landscape.
        showAtHeight((int) (isLandscape ? minSize * 0.9f : minSize * 1.0f));
    }

    public void refreshCurrentTab() {
        // Needs the pager set by setupViews.
        refreshTabs(pager.getCurrentItem());
    }

    public final void setupViews() {
        setContentView(R.layout.lib_dialog_theme_settings);
        tabViews = new ArrayList<>();
        findViewById(R.id.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        pager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout layout = findViewById(R.id.v_toolbar_container);
        for (int i = 0; i < tabs.size(); i++) {
            TextView textView = new TextView(AppHolder.application);
            textView.setSingleLine(true);
            textView.setLines(1);
            // Starting colour; onPageSelected(0) below replaces it only with colours that are not
            // 0.
            textView.setTextColor(ResUtil.getColor(R.color.white));
            textView.setIncludeFontPadding(false);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setHorizontallyScrolling(true);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.getDimen(R.dimen.dp16));
            textView.setText(tabs.get(i).title);
            textView.setTag(Integer.valueOf(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tab taps go through selectTab so they honour the animation setting.
                    selectTab(((Integer) view.getTag()).intValue());
                }
            });
            tabViews.add(textView);
            layout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Pages within five positions of the current one stay built, so with up to six tabs each
        // page's createView runs once.
        pager.setOffscreenPageLimit(5);
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            public int padding = ResUtil.getDimen(R.dimen.dp6);

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabViews.size(); i++) {
                    if (i == position) {
                        tabViews.get(i).setBackgroundResource(tabs.get(i).backgroundRes);
                        if (selectedTextColor != 0) {
                            tabViews.get(i).setTextColor(selectedTextColor);
                        }
                        tabViews.get(i).requestFocus();
                        tabViews.get(i).setSelected(true);
                    } else {
                        tabViews.get(i).setBackground(null);
                        if (unselectedTextColor != 0) {
                            tabViews.get(i).setTextColor(unselectedTextColor);
                        }
                        tabViews.get(i).setSelected(false);
                    }
                    tabViews.get(i).setPadding(padding, 0, padding, 0);
                }
                // Recorded after the restyle, so the external listener sees the same position that
                // refreshRunnable will use.
                currentPage = position;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        };
        // Styles page 0 by hand, since ViewPager does not report its starting page. This also sets
        // currentPage to 0; pageChangeListener is still null here during construction.
        pageListener.onPageSelected(0);
        pager.addOnPageChangeListener(pageListener);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                // Each TabItem builds its own page; a destroyed page is rebuilt by another
                // createView call.
                View page = tabs.get(position).createView(context, viewGroup);
                viewGroup.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                viewGroup.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    /**
     * A page provider: createView can run again whenever the pager rebuilds the page, and refresh
     * is called through refreshTabs, including on each show.
     */
    public static abstract class TabItem {
        public int backgroundRes;
        public String title;

        public abstract View createView(Context context, ViewGroup parent);

        public abstract void refresh();

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBackgroundRes(int resId) {
            this.backgroundRes = resId;
        }
    }

    /**
     * Base for option entries; position defaults to 0.
     */
    public static class ThemeOption {
        public int colorRes;
        public int position = 0;
    }
}
