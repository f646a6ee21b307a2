package unnamed;

import android.app.ActionBar;

/** The window decor's own action bar, present when the theme asks for one. */
public final class DecorActionBar extends SupportBar {
    public final ActionBar bar;

    public DecorActionBar(ActionBar bar) {
        this.bar = bar;
    }
}
