/* Stand-in for AndroidX AppCompat's ActionMenuView (not served here): the toolbar's menu view with its item-click listener, menu callback and presenter. */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public Object onMenuItemClickListener;
    public unnamed.MenuModeCallback menuBuilderCallback;
    public ActionMenuPresenter presenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
