/*
 * Applies the window's bar styling for the mode the view is in right now. run asks each style's
 * detector whether its bar is dark against the decor view's current resources. It then passes both
 * flags, with the activity's window and the decor view, to impl.setUp. Because darkness is read
 * when run is called, running the task again after a configuration change picks up the new mode.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/** Type 0: applies the status and navigation bar styles for the current light or dark mode. */
public final class EdgeToEdgeTask implements Runnable {
    public final EdgeToEdgeImpl impl;
    public final SystemBarStyle statusBarStyle;
    public final SystemBarStyle navigationBarStyle;
    public final Activity activity;
    public final View decorView;

    public EdgeToEdgeTask(EdgeToEdgeImpl impl, SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle,
            Activity activity, View decorView, int type) {
        this.impl = impl;
        this.statusBarStyle = statusBarStyle;
        this.navigationBarStyle = navigationBarStyle;
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        // The resources come from the decor view, so the configuration that is checked is the one
        // the view currently has.
        Resources resources = decorView.getResources();
        impl.setUp(statusBarStyle, navigationBarStyle, activity.getWindow(), decorView,
                statusBarStyle.detector.isDark(resources), navigationBarStyle.detector.isDark(resources));
    }
}
