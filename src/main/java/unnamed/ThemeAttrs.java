package unnamed;

public final class ThemeAttrs {
    /**
     * The theme attributes ThemeUtils reads by index. Only index 117 is read: the window action bar
     * flag, which every app theme sets; the other slots are unused (0).
     */
    public static final int[] APP_COMPAT_THEME = new int[118];

    static {
        APP_COMPAT_THEME[117] = android.R.attr.windowActionBar;
    }
}
