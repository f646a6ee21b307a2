package unnamed;

import android.view.View;
import android.view.Window;

/** Edge-to-edge for API 26-27; the subclasses add what later levels allow. */
public class EdgeToEdgeImpl {
    /** Lays the content out behind both bars, paints their scrims and gives their icons the matching shade. */
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        window.setStatusBarColor(statusBarIsDark ? statusBarStyle.darkScrim : statusBarStyle.lightScrim);
        window.setNavigationBarColor(navigationBarIsDark ? navigationBarStyle.darkScrim : navigationBarStyle.lightScrim);
        view.setSystemUiVisibility((statusBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                | (navigationBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        WindowHelper.setFitsSystemWindows(window, false);
    }

    /** Lets the content draw into the display cutout; there is none before API 28. */
    public void applyTo(Window window) {
    }
}
