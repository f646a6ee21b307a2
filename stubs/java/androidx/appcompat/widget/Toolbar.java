/* Stand-in for AndroidX AppCompat's Toolbar (not served here): the platform Toolbar with the members this app calls. */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public final androidx.core.view.MenuHostHelper menuHostHelper = new androidx.core.view.MenuHostHelper();
    public Object onMenuItemClickListener;
    public final ActionMenuView menuView = new ActionMenuView(getContext());
    public unnamed.MenuModeCallback menuBuilderCallback;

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
