package unnamed;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.Window;

/** Holds an activity's action bar (the decor's own or a Toolbar) and its menu inflater. */
public final class CompatDelegate {
    public final Activity host;
    /** Title for hosts that are not activities. */
    public CharSequence title;
    public SupportBar actionBar;
    public MenuInflater menuInflater;
    public final WindowCallback windowCallback;

    /** The host's window callback, with the hook through which the action bar fills its menu. */
    public static final class WindowCallback {
        public final Window.Callback wrapped;
        public Runnable actionBarCallback;

        public WindowCallback(Window.Callback wrapped) {
            this.wrapped = wrapped;
        }
    }

    public CompatDelegate(Activity host) {
        this.host = host;
        this.windowCallback = new WindowCallback(host);
    }

    /** Installs the window decor; a theme with an action bar gives the decor's own bar. */
    public void ensureSubDecor() {
        if (actionBar == null && host.getActionBar() != null) {
            actionBar = new DecorActionBar();
        }
    }

    public MenuInflater getMenuInflater() {
        if (menuInflater == null) {
            menuInflater = new MenuInflater(host);
        }
        return menuInflater;
    }

    /** Rebuilds the options menu of the action bar. */
    public void invalidateMenu() {
        Runnable callback = windowCallback.actionBarCallback;
        if (callback != null) {
            callback.run();
        }
    }
}
