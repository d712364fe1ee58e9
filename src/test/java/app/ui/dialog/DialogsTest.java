/*
 * Shows each dialog of app.ui.dialog over a Robolectric activity, clicks its views and checks what
 * reaches the listeners. The record helper turns each click into a string in events, so the tests
 * compare the order of callbacks. idle runs tasks posted to the main looper after show or a click.
 * settle also runs a ViewPager's scroll to its end. The dialogs covered are settings, custom
 * confirm and cancel, statistics tabs, theme tabs with an image grid, rating and loading.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.ids.DrawableIds;
import app.shared.res.ViewIds;

import com.galnono.android.game.library.ui.view.SwitchWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialogs of app.ui.dialog, shown over an activity and driven by clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A new activity is built for each test, since JUnit creates a new test instance each time.
     */
    private Activity activity;
    /**
     * Collects callback names in the order they fire. It starts empty in each test for the same
     * reason.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each click appends the given name once to events.
     */
    private View.OnClickListener record(final String event) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add(event);
            }
        };
    }

    /**
     * Runs every task now queued on the main looper, such as the layout passes that fill pagers
     * and lists after show.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a pager's page scroll to its end, as the frames that a device draws do. */
    private static void settle(ViewPager pager) {
        // Moving the clock 1000 ms on lets the pager's scroller reach its end. The first
        // computeScroll then moves the pager to the final offset. The second finds the scroller
        // finished and completes the scroll, and idle runs what that completion posts.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    @Test
    public void settingsDialogRowsReachTheirListeners() {
        // The item setters return the item, so a row is built in one chain.
        ButtonItem button = new ButtonItem("Rate").setText("Go").setClickListener(record("button"));
        SwitchItem sound = new SwitchItem("Sound").setText("On", "Off", 0);
        sound.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                events.add("switch " + isChecked);
            }
        });
        SettingsDialog dialog = new SettingsDialog(activity, Arrays.<SettingItem>asList(button, sound));
        dialog.show();
        // One child view per item, in list order.
        assertEquals(2, dialog.container.getChildCount());
        assertEquals("Go", ((TextView) dialog.container.findViewById(ViewIds.tv_button)).getText().toString());
        button.buttonView.performClick();
        // The switch starts unchecked, so this one click must report true.
        sound.switchWidget.switchView.performClick();
        // The events list must match the order of the clicks: the button first, then the switch.
        assertEquals(Arrays.asList("button", "switch true"), events);
    }

    @Test
    public void switchWidgetTakesADescriptionWhileInflating() {
        // Builds an attribute set holding only contentDescription to show the widget keeps it when
        // constructed from XML attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.contentDescription, "Sound").build();
        assertEquals("Sound", new SwitchWidget(activity, attrs).getContentDescription());
    }

    @Test
    public void customDialogConfirmAndCancel() {
        CustomDialog dialog = new CustomDialog(activity, "Resign?", 0);
        dialog.setConfirmButtonText("Yes", record("confirm"));
        dialog.setCancelButtonText("No", record("cancel"));
        dialog.show();
        assertTrue(dialog.isShowing());
        // Setting the confirm text must make the button visible.
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
        dialog.confirmButton.performClick();
        dialog.cancelButton.performClick();
        assertEquals(Arrays.asList("confirm", "cancel"), events);
    }

    /**
     * Lines are given as alternating name and value. An odd count would throw, because lines[i +
     * 1] is read past the end.
     */
    private static StatisticsDialog.StatisticsTab tab(String title, String... lines) {
        StatisticsDialog.StatisticsTab tab = new StatisticsDialog.StatisticsTab();
        tab.title = title;
        tab.lines = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 2) {
            tab.lines.add(new StatisticsDialog.StatisticsLine(lines[i], lines[i + 1]));
        }
        return tab;
    }

    @Test
    public void statisticsDialogShowsATabsLinesAndSwitchesTabs() {
        StatisticsDialog dialog = new StatisticsDialog(activity,
                Arrays.asList(tab("Easy", "Wins", "3", "Losses", "1"), tab("Hard", "Wins", "0")), Color.WHITE, Color.GRAY);
        dialog.tabClickListener = record("tab");
        dialog.show();
        idle();
        // After idle, the pager's first child is the page of the first tab, a RecyclerView with
        // one row per line: "Easy" has two.
        RecyclerView page = (RecyclerView) dialog.pager.getChildAt(0);
        assertEquals(2, page.getChildCount());
        View second = page.getChildAt(1);
        assertEquals("Losses", ((TextView) second.findViewById(ViewIds.tv_name)).getText().toString());
        assertEquals("1", ((TextView) second.findViewById(ViewIds.tv_value)).getText().toString());

        // A tab click must move the pager, update the selected state of both tabs and call
        // tabClickListener exactly once.
        dialog.tabViews.get(1).performClick();
        idle();
        assertEquals(1, dialog.pager.getCurrentItem());
        assertTrue(dialog.tabViews.get(1).isSelected());
        assertFalse(dialog.tabViews.get(0).isSelected());
        assertEquals(Color.GRAY, dialog.tabViews.get(0).getCurrentTextColor());
        assertEquals(Arrays.asList("tab"), events);
    }

    @Test
    public void pagedDialogsPageFarAcrossManyTabs() {
        List<StatisticsDialog.StatisticsTab> tabs = new ArrayList<>();
        List<ThemeSettingsDialog.TabItem> items = new ArrayList<>();
        // Eight tabs, so that selecting the last one pages far from the first.
        for (int i = 0; i < 8; i++) {
            tabs.add(tab("Tab " + i, "Wins", "" + i));
            items.add(new ThemeSettingsDialog.TabItem() {
                @Override
                public View createView(Context context, ViewGroup parent) {
                    return new View(context);
                }

                @Override
                public void refresh() {
                }
            });
        }
        // A tab colour of 0 gives unselected tabs the selected tab's text colour.
        StatisticsDialog statistics = new StatisticsDialog(activity, tabs, Color.WHITE, 0);
        statistics.show();
        idle();
        // Jumps straight from tab 0 to tab 7.
        statistics.tabViews.get(7).performClick();
        settle(statistics.pager);
        assertEquals(7, statistics.pager.getCurrentItem());
        // The same page count is then required of ThemeSettingsDialog, so both paged dialogs must
        // keep the same number of page views after a far jump.
        assertEquals(6, statistics.pager.getChildCount());
        assertEquals(Color.WHITE, statistics.tabViews.get(0).getCurrentTextColor());

        ThemeSettingsDialog themes = new ThemeSettingsDialog(activity, items);
        themes.show();
        idle();
        // Here the tab is chosen through selectTab rather than a click.
        themes.selectTab(7);
        settle(themes.pager);
        assertEquals(7, themes.pager.getCurrentItem());
        assertEquals(6, themes.pager.getChildCount());
    }

    @Test
    public void imageGridSelectsAnItemThroughItsListener() {
        // Holds the last position passed to onItemSelected. isItemUnlockable answers true only for
        // that position, which starts at 0.
        final int[] selected = {0};
        ScaleTypeSettings grid = new ScaleTypeSettings();
        grid.setTitle("Theme");
        List<ScaleTypeSettings.ImageItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ScaleTypeSettings.ImageItem item = new ScaleTypeSettings.ImageItem();
            // All three items share one thumbnail, so only their position tells them apart.
            item.imageResId = DrawableIds.checkers_theme_thumbnail_01;
            items.add(item);
        }
        grid.setItems(items);
        grid.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                selected[0] = position;
            }

            @Override
            public boolean isItemUnlockable(int position) {
                return position == selected[0];
            }
        });
        ThemeSettingsDialog dialog = new ThemeSettingsDialog(activity, Arrays.<ThemeSettingsDialog.TabItem>asList(grid));
        dialog.show();
        idle();
        // The grid's view exists only after the dialog is shown and the looper has run.
        RecyclerView list = grid.view.recyclerView;
        assertEquals(3, list.getChildCount());
        ((ImageGrid.ItemHolder) list.findViewHolderForAdapterPosition(2)).thumbnail.performClick();
        idle();
        assertEquals(2, selected[0]);
        // The description joins the grid title with the item number counted from 1, so position 2
        // reads "Theme:3".
        assertEquals("Theme:3", ((ImageGrid.ItemHolder) list.findViewHolderForAdapterPosition(2)).thumbnail.getContentDescription());
    }

    @Test
    public void rateDialogStarsReachTheListener() {
        RateDialog dialog = new RateDialog(activity, "Like it?", 3);
        dialog.setRateListener(new RateDialog.RateListener() {
            @Override
            public void onRate(int rate) {
                events.add("rate " + rate);
            }
        });
        dialog.show();
        // A star's rating is its index plus one: index 3 reports 4 and index 0 reports 1, in click
        // order.
        dialog.starViews.get(3).performClick();
        dialog.starViews.get(0).performClick();
        assertEquals(Arrays.asList("rate 4", "rate 1"), events);
    }

    @Test
    public void loadingDialogShowsItsIcon() {
        ColorDrawable icon = new ColorDrawable(Color.RED);
        LoadingDialog dialog = new LoadingDialog(activity, icon);
        dialog.show();
        assertTrue(dialog.isShowing());
        ImageView iconView = dialog.findViewById(ViewIds.iv_loading);
        assertNotNull(iconView);
        assertSame(icon, iconView.getDrawable());
        // The icon must be the same drawable object that was passed in, and it must have an
        // animation set on it.
        assertNotNull(iconView.getAnimation());
    }
}
