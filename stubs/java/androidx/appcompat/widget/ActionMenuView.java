/* Stand-in for AndroidX AppCompat's ActionMenuView (not served here): the toolbar's menu view with its listener (J), menu callback (E) and presenter (C). */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public Object J;
    public unnamed.MediaCallbacks E;
    public ActionMenuPresenter C;

    public ActionMenuView(Context context) {
        super(context);
    }
}
