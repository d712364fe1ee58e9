package app.shared.res;

/**
 * Themed drawables: drawableAttr frames the selected cell of a picker grid.
 */
public final class ThemeAttrs {
    public static final int drawableAttr = R.drawable.checkers_theme_content_bg_select;
}
