/*
 * Checks that ThemeManager notifies its listeners when the theme changes and that ResUtil.getColor
 * answers the current theme's colours, falling back to a colour's own value without a variant and
 * to the defaults when the theme is null.
 */
package app.ui.theme;

import static org.junit.Assert.assertEquals;

import app.res.ids.ColorIds;
import app.shared.util.ResUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * The theme goes back to null after each test so that later tests see the default colours.
     */
    @After
    public void tearDown() {
        ThemeManager.getInstance().setTheme(null);
    }

    @Test
    public void aThemeChangeReachesListenersAndAnswersThemedColours() {
        // A one-element array lets the anonymous listener record what it saw, since a captured
        // local cannot be reassigned.
        final String[] seen = { "none" };
        Runnable listener = new Runnable() {
            public void run() {
                seen[0] = ThemeManager.getInstance().theme + ResUtil.getColor(ColorIds.black_cell_color);
            }
        };
        ThemeManager.getInstance().addListener(listener);
        ThemeManager.getInstance().setTheme("theme2_");
        assertEquals("theme2_" + 0xFF37474F, seen[0]);
        // A colour without a variant in this theme keeps its own value.
        assertEquals(0xFF4CAF50, ResUtil.getColor(ColorIds.select_cell_color));

        ThemeManager.getInstance().setTheme(null);
        assertEquals(0xFF8B5A2B, ResUtil.getColor(ColorIds.black_cell_color));
        ThemeManager.getInstance().removeListener(listener);
        ThemeManager.getInstance().setTheme("theme5_");
        // The listener was removed before theme5_ was set, so seen still holds what it recorded at
        // the null theme: "null" followed by the default colour.
        assertEquals("null" + 0xFF8B5A2B, seen[0]);
        assertEquals(0xFFBBDEFB, ResUtil.getColor(ColorIds.white_cell_color));
    }
}
