package app.shared.res;

/**
 * Dimension resource ids, one field per dimension the code reads; the values come from the generated R.
 */
public final class DimenRes {
    public static final int dp12 = R.dimen.dp12;
    public static final int dp14 = R.dimen.dp14;
    public static final int dp16 = R.dimen.dp16;
    public static final int dp36 = R.dimen.dp36;
    public static final int dp4 = R.dimen.dp4;
    public static final int dp48 = R.dimen.dp48;
    public static final int dp72 = R.dimen.dp72;
    public static final int dp8 = R.dimen.dp8;
}
