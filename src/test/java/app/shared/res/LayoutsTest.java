/*
 * Inflates each of the three checkers game layouts and checks that each view id
 * CheckerActivity.onCreate looks up is present and of the class it casts to. Ids and classes are
 * listed as pairs in one flat array. A failure message names the id's resource entry and the
 * layout, so the missing or mistyped view can be found.
 */
package app.shared.res;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.view.ViewInflater;

import com.galnono.android.game.checkers.CheckersBoard;
import com.galnono.android.game.library.background.BGVideoView;
import com.galnono.android.game.library.background.GameBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each game screen layout holds every view CheckerActivity.onCreate looks up, of the class it
 * casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void gameScreensHoldTheViewsTheActivityLooksUp() {
        // Ids sit at even indexes and the class each must be at the next odd index. Entries paired
        // with View.class only require that the id exists.
        Object[] views = { ViewIds.board, CheckersBoard.class, ViewIds.menu_setting, ImageView.class,
                ViewIds.game_undo, View.class, ViewIds.menu_new, ImageView.class, ViewIds.menu_theme, ImageView.class,
                ViewIds.menu_end, ImageView.class, ViewIds.menu_recommend, ImageView.class, ViewIds.menu_night, View.class,
                ViewIds.v_background, GameBackground.class, ViewIds.video_view, BGVideoView.class,
                ViewIds.animation, FrameLayout.class, ViewIds.content_container, LinearLayout.class,
                ViewIds.vs_container, LinearLayout.class, ViewIds.level_row, FrameLayout.class, ViewIds.undo_row, LinearLayout.class,
                ViewIds.ad_banner, FrameLayout.class, ViewIds.text_level, TextView.class, ViewIds.text_thinking, TextView.class,
                ViewIds.text_time, TextView.class, ViewIds.tv_undo, TextView.class, ViewIds.my_piece, ImageView.class,
                ViewIds.rival_piece, ImageView.class, ViewIds.my_icon, ImageView.class, ViewIds.rival_icon, ImageView.class,
                ViewIds.night_view, View.class, ViewIds.my_icon_hint, ImageView.class, ViewIds.rival_icon_hint, ImageView.class,
                ViewIds.iv_hint, ImageView.class, ViewIds.tv_hint, TextView.class, ViewIds.iv_undo, ImageView.class,
                ViewIds.menu_setting_dot, ImageView.class, ViewIds.game_hint, View.class };
        // The same list is checked against the phone layout, the table layout and the landscape
        // table layout.
        for (int layout : new int[] { LayoutRes.checkers_main, LayoutRes.checkers_main_table, LayoutRes.checkers_main_table_land }) {
            // Inflated with a null parent, so root layout params are not applied; only the view
            // tree is checked.
            View root = ViewInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
            for (int i = 0; i < views.length; i += 2) {
                View view = root.findViewById((Integer) views[i]);
                // The entry name is used only to make the failure message readable.
                String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) views[i]);
                // isInstance returns false for null, so one check catches both an id missing from
                // the layout and a view of the wrong class.
                assertTrue(name + " in layout " + layout, ((Class<?>) views[i + 1]).isInstance(view));
            }
        }
    }
}
