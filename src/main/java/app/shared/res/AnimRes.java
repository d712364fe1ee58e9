package app.shared.res;

/**
 * Animation resource ids; the values come from the generated R.
 */
public final class AnimRes {
    public static final int loading = R.anim.loading;
}
