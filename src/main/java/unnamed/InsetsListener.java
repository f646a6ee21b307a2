/*
 * Sets the view's padding to the system bars' insets, then returns the insets as received.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/** Window-insets listener; type 6 pads its view by the system bars' insets. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public InsetsListener(int type) {
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // From API 30 the insets are read by system-bar type; older levels use the system-window
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return insets;
    }
}
