/* Stand-in for AndroidX AppCompat's ActionMenuPresenter (not served here): whether the overflow menu is showing. */
package androidx.appcompat.widget;

public class ActionMenuPresenter {
    public boolean overflowShowing;

    public boolean isOverflowShowing() {
        return overflowShowing;
    }
}
