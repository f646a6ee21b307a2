package unnamed;

/** The window decor's own action bar, present when the theme asks for one. */
public final class DecorActionBar extends SupportBar {
}
