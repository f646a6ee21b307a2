/* Stand-in for AndroidX AppCompat's Toolbar (not served here): the platform Toolbar with the members this app calls. */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    /** The menu providers (P.d), the menu-item click handler (R), the menu view (a), the menu-mode listener (a0). */
    public final androidx.core.view.MenuHostHelper P = new androidx.core.view.MenuHostHelper();
    public Object R;
    public final ActionMenuView a = new ActionMenuView(getContext());
    public MenuModeListener a0;

    public interface MenuModeListener {
        void onMenuModeChange(unnamed.MenuContainer menu);
    }

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back would collapse an expanded action view; no item here has one, so nothing registers. */
    public void setBackInvokedCallbackEnabled(boolean enabled) {
    }
}
