package unnamed;

/** Told when a menu changes mode. */
public interface MenuModeCallback {
    void onMenuModeChange(MenuContainer menu);
}
