/*
 * Shows statistics in a paged dialog. The constructor stores the tabs and colours, then setupViews
 * builds one marquee TextView per tab in the toolbar and a ViewPager whose pages are RecyclerViews
 * of title/value lines. Tapping a tab moves the pager, and the page listener restyles every tab so
 * only the current one has its background and selected colour. Pages are built on demand by the
 * adapter through createPage, which reads each tab's line list at bind time rather than copying
 * it. addButtonWithTextColor fills the button, and show sizes the dialog from the shorter display
 * side.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.shared.res.AppHolder;
import app.shared.res.R;
import app.shared.res.decoration.SpacingDecoration;
import app.shared.util.ResUtil;
import app.shared.view.ViewInflater;

/**
 * 统计信息弹窗
 */
public class StatisticsDialog extends BaseDialog {

    /**
     * 0 means unset: tabs then use selectedTextColor even when unselected, both in setupViews and
     * in onPageSelected.
     */
    public int normalTextColor = 0;
    /**
     * Applied to every tab and to the button, and read only when the page listener runs or
     * addButtonWithTextColor is called, so a later change shows after the next tab selection or
     * button call.
     */
    public float tabAlpha = 1.0f;
    public int selectedTextColor;
    public ViewPager pager;
    public List<TextView> tabViews;
    /**
     * Optional extra callback that runs after a tab tap has moved the pager; it receives the
     * tapped tab view.
     */
    public View.OnClickListener tabClickListener;
    public List<StatisticsTab> tabs;
    /**
     * Fallback colours for line titles and values when a StatisticsLine keeps its textColor of -2;
     * they are set by the constructor and by setTitleAndValueColors.
     */
    public int titleColor = 0;
    public int valueColor = 0;

    /**
     * textColor styles the selected tab, row titles and row values; unselectedTextColor is the text
     * colour of unselected tabs. Fields must be assigned before setupViews(), which reads tabs and
     * these colours.
     */
    public StatisticsDialog(Context context, List<StatisticsTab> tabs, int textColor, int unselectedTextColor) {
        super(context);
        this.tabs = tabs;
        this.selectedTextColor = textColor;
        this.valueColor = textColor;
        this.titleColor = textColor;
        this.normalTextColor = unselectedTextColor;
        setupViews();
    }

    /**
     * Builds the list page for tab i. The adapter looks up tabs.get(i).lines on every count and
     * bind, so the rows follow the list as it is when RecyclerView asks.
     */
    public final RecyclerView createPage(int i) {
        RecyclerView recyclerView = (RecyclerView) ViewInflater.from(getContext()).inflate(R.layout.lib_recyclerview, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 12dp spacing between rows; invalidateItemDecorations makes the new decoration apply
        // on the next layout.
        recyclerView.addItemDecoration(new SpacingDecoration(ResUtil.getDimen(R.dimen.dp12)));
        recyclerView.invalidateItemDecorations();
        recyclerView.setAdapter(new RecyclerView.Adapter<LineHolder>() {
            @Override
            public void onBindViewHolder(LineHolder lineHolder, int position) {
                StatisticsLine statisticsLine = StatisticsDialog.this.tabs.get(i).lines.get(position);
                lineHolder.titleView.setText(statisticsLine.title);
                lineHolder.valueView.setText(statisticsLine.value);
                // -1 is StatisticsLine's default "no icon" marker; GONE hides the icon so that it
                // takes no room in the row.
                if (statisticsLine.iconRes != -1) {
                    lineHolder.iconView.setVisibility(View.VISIBLE);
                    lineHolder.iconView.setImageResource(statisticsLine.iconRes);
                } else {
                    lineHolder.iconView.setVisibility(View.GONE);
                }
                // -2 is the default meaning "no own colour". Any other value colours both texts,
                // and the return skips the dialog-wide colours; e.g. 0xFFFF0000 gives a red title
                // and value, while -2 gives titleColor and valueColor. Holders are recycled, so
                // both branches set a colour.
                if (-2 != statisticsLine.textColor) {
                    lineHolder.titleView.setTextColor(statisticsLine.textColor);
                    lineHolder.valueView.setTextColor(statisticsLine.textColor);
                    return;
                }
                lineHolder.titleView.setTextColor(StatisticsDialog.this.titleColor);
                lineHolder.valueView.setTextColor(StatisticsDialog.this.valueColor);
            }

            @Override
            public LineHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                return new LineHolder(ViewInflater.from(getContext()).inflate(R.layout.lib_statistics_line, viewGroup, false));
            }

            @Override
            public int getItemCount() {
                return StatisticsDialog.this.tabs.get(i).lines.size();
            }

            // There is a single row type, so every holder comes from lib_statistics_line.
            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
        return recyclerView;
    }

    /**
     * Sizes both button labels, interpreting the number in dp units.
     */
    public void setButtonTextSize(int sp) {
        ((TextView) findViewById(R.id.tv_ok)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        ((TextView) findViewById(R.id.tv_ok_2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
    }

    /**
     * Does nothing before setupViews has found the pager; otherwise it replaces only the height in
     * the pager's LinearLayout params.
     */
    public void setPagerHeight(int height) {
        if (this.pager == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.pager.getLayoutParams();
        params.height = height;
        this.pager.setLayoutParams(params);
    }

    @Override
    public void show() {
        // On a 1080x2340 screen the shorter side is 1080, giving a height of 972 in landscape and
        // 1296 in portrait.
        boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int min = Math.min(point.y, point.x);
        super.showAtHeight((int) (isLandscape ? min * 0.9f : min * 1.2));
    }

    /**
     * Called once from the constructor, after tabs and colours are set. It resets tabViews,
     * inflates the layout, then wires tabs, page listener and adapter in that order, so the
     * adapter's count comes from the already filled tabViews.
     */
    public final void setupViews() {
        this.tabViews = new ArrayList<>();
        setContentView(R.layout.lib_dialog_statistics);
        // The background is taken from the app-wide options when the dialog is built.
        findViewById(R.id.v_root).setBackgroundResource(AppHolder.options.dialogBackgroundRes);
        this.pager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout layout = (LinearLayout) findViewById(R.id.v_toolbar_container);
        for (int i = 0; i < this.tabs.size(); i++) {
            TextView textView = new TextView(AppHolder.application);
            textView.setSingleLine(true);
            textView.setLines(1);
            // The first tab starts in the selected colour; the others use normalTextColor unless
            // it is 0, in which case every tab starts in selectedTextColor.
            textView.setTextColor(i == 0 || this.normalTextColor == 0 ? this.selectedTextColor : this.normalTextColor);
            textView.setIncludeFontPadding(false);
            // Marquee ellipsizing scrolls a long title only while its view is selected;
            // onPageSelected selects the current tab, and focusability plus horizontal scrolling
            // let it run. A repeat limit of -1 repeats forever.
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setHorizontallyScrolling(true);
            // The text size is in pixels, matching the pixel value from getDimen.
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.getDimen(R.dimen.dp16));
            textView.setText(this.tabs.get(i).title);
            // The tag holds the tab's index so the shared click code can turn a tap back into a
            // pager position.
            textView.setTag(Integer.valueOf(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsDialog.this.pager.setCurrentItem(((Integer) view.getTag()).intValue());
                    View.OnClickListener onClickListener = StatisticsDialog.this.tabClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
            });
            this.tabViews.add(textView);
            // Zero width with weight 1 splits the toolbar evenly, so with three tabs each gets a
            // third.
            layout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Pages within five positions of the current one stay built, so with six or fewer tabs no
        // page is destroyed after it is first created.
        this.pager.setOffscreenPageLimit(5);
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            // Horizontal padding for every tab, read once when the listener is created.
            public int padding = ResUtil.getDimen(R.dimen.dp6);

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab, not only the old and new ones, so the same code also serves
                // as the initial styling.
                for (int i = 0; i < StatisticsDialog.this.tabViews.size(); i++) {
                    if (i == position) {
                        // Only the selected tab shows its StatisticsTab.backgroundRes; the others
                        // get no background.
                        StatisticsDialog.this.tabViews.get(i).setBackgroundResource(StatisticsDialog.this.tabs.get(i).backgroundRes);
                        StatisticsDialog.this.tabViews.get(i).setTextColor(StatisticsDialog.this.selectedTextColor);
                        StatisticsDialog.this.tabViews.get(i).requestFocus();
                        StatisticsDialog.this.tabViews.get(i).setSelected(true);
                    } else {
                        StatisticsDialog.this.tabViews.get(i).setBackground(null);
                        StatisticsDialog.this.tabViews.get(i).setTextColor(StatisticsDialog.this.normalTextColor == 0 ? StatisticsDialog.this.selectedTextColor : StatisticsDialog.this.normalTextColor);
                        StatisticsDialog.this.tabViews.get(i).setSelected(false);
                    }
                    // Alpha and padding are reapplied to every tab on each selection.
                    StatisticsDialog.this.tabViews.get(i).setAlpha(StatisticsDialog.this.tabAlpha);
                    StatisticsDialog.this.tabViews.get(i).setPadding(this.padding, 0, this.padding, 0);
                }
            }
        };
        // ViewPager does not report its starting page, so page 0 is styled by hand, in the
        // colours the loop above set.
        pageListener.onPageSelected(0);
        this.pager.addOnPageChangeListener(pageListener);
        // The count follows tabViews, which has one entry per tab, and each page is built by
        // createPage for its position.
        this.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return StatisticsDialog.this.tabViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                View page = StatisticsDialog.this.createPage(position);
                // The page fills the pager's width and wraps its list's height.
                viewGroup.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                // Drops the page view; if it comes back into range, createPage builds a new one
                // with a new adapter.
                viewGroup.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }
        });
    }

    /**
     * Shows or hides the second button container; no method here sets its text or click listener.
     */
    public void setSecondButtonVisible(boolean visible) {
        findViewById(R.id.v_ok_2).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Delegates to addButtonWithTextColor with -1 for the background.
     */
    public TextView addButton(String text, int iconRes, int textColor, boolean underline, View.OnClickListener clickListener) {
        return addButtonWithTextColor(text, iconRes, -1, textColor, underline, clickListener);
    }

    /**
     * Fills the single v_ok button, so a second call overwrites the first call's text and listener
     * instead of adding a button. Passing -1 for textColor, backgroundRes or iconRes keeps the
     * layout's own value.
     */
    public TextView addButtonWithTextColor(String text, int iconRes, int backgroundRes, int textColor, boolean underline, View.OnClickListener clickListener) {
        View button = findViewById(R.id.v_ok);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) button.findViewById(R.id.tv_ok);
        textView.setVisibility(View.VISIBLE);
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
        textView.setText(text);
        if (backgroundRes != -1) {
            button.setBackgroundResource(backgroundRes);
        }
        // An icon also makes iv_ok_blank visible next to it.
        if (iconRes != -1) {
            ImageView imageView = (ImageView) button.findViewById(R.id.iv_ok);
            imageView.setVisibility(View.VISIBLE);
            button.findViewById(R.id.iv_ok_blank).setVisibility(View.VISIBLE);
            imageView.setImageResource(iconRes);
        }
        button.setOnClickListener(clickListener);
        // The button takes tabAlpha as it is at call time.
        button.setAlpha(this.tabAlpha);
        if (underline) {
            // setFlags replaces the paint's other flags rather than adding to them.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        return textView;
    }

    /**
     * Applies to rows bound after this call; rows already shown keep their colours until they are
     * rebound.
     */
    public void setTitleAndValueColors(int titleColor, int valueColor) {
        this.titleColor = titleColor;
        this.valueColor = valueColor;
    }

    /**
     * One tab: title for the toolbar, backgroundRes for when it is selected, and lines for its
     * page. lines must be non-null, since the adapter calls size on it.
     */
    public static class StatisticsTab {
        public int backgroundRes;
        public List<StatisticsLine> lines;
        public String title;
    }

    /**
     * iconRes -1 means no icon, and textColor -2 means the dialog's title/value colours are used;
     * both are changed by assigning the fields after construction.
     */
    public static class StatisticsLine {
        public int iconRes = -1;
        public int textColor = -2;
        public String title;
        public String value;

        public StatisticsLine(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Holds the three views of a line layout so that binding does not look them up again.
     */
    public class LineHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView valueView;

        public LineHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_name);
            this.valueView = (TextView) view.findViewById(R.id.tv_value);
            this.iconView = (ImageView) view.findViewById(R.id.iv_name_icon);
        }
    }
}
