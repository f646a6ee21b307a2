package unnamed;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * A Toolbar acting as the action bar: it shows the title and the activity's options menu, and its
 * item clicks go to the activity's onOptionsItemSelected.
 */
public final class ToolbarBar extends SupportBar {
    public final Toolbar toolbar;
    /** Fills the toolbar's menu from the activity's onCreateOptionsMenu/onPrepareOptionsMenu. */
    public final Runnable menuCallback;

    public ToolbarBar(Toolbar toolbar, CharSequence title, CompatDelegate.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        toolbar.setTitle(title);
        toolbar.setOnMenuItemClickListener(item -> windowCallback.wrapped.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
        this.menuCallback = () -> {
            Menu menu = toolbar.getMenu();
            menu.clear();
            if (!windowCallback.wrapped.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                    || !windowCallback.wrapped.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                menu.clear();
            }
        };
    }

    @Override
    public void release() {
        toolbar.setOnMenuItemClickListener(null);
    }
}
