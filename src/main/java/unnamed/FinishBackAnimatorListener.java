/*
 * When the animation ends, it resets the helper's view: the horizontal offset is cleared, then
 * back progress 0 is applied with the swipe edge and gravity that were captured at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the slide-out ends, puts the view back in place at its unscaled size. */
public final class FinishBackAnimatorListener extends AnimatorListenerAdapter {
    public final MaterialBackScaleHelper helper;
    public final boolean leftSwipeEdge;
    public final int gravity;

    public FinishBackAnimatorListener(MaterialBackScaleHelper helper, boolean leftSwipeEdge, int gravity) {
        this.helper = helper;
        this.leftSwipeEdge = leftSwipeEdge;
        this.gravity = gravity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.view.setTranslationX(0f);
        // The same edge and gravity as the gesture are passed, so the reset is worked out for the
        // same side the view slid toward.
        helper.applyBackProgress(0f, leftSwipeEdge, gravity);
    }
}
