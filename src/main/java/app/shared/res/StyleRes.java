package app.shared.res;

/**
 * Style resource ids; the values come from the generated R.
 */
public final class StyleRes {
    public static final int dialog = R.style.dialog;
    public static final int foo_progress_dialog = R.style.foo_progress_dialog;
    public static final int noAnimationDialog = R.style.noAnimationDialog;
}
