/*
 * Sets a view's insets listener by passing it to View.setOnApplyWindowInsetsListener.
 */
package unnamed;

import android.view.View;

/** View insets helpers. */
public final class ViewInsetsHelper {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
