/* Stand-in for AndroidX DrawerLayout (not served here): content plus side drawers (children with a start or end layout_gravity) that slide in and out over it. */
package androidx.drawerlayout.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    public final ArrayList<DrawerListener> listeners = new ArrayList<>();

    public interface DrawerListener {
        void onDrawerSlide(View drawer, float offset);

        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** How much of the drawer is on screen, 0 to 1. */
        public float onScreen;
        public boolean open;
        public ValueAnimator animator;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The children come from the layout file, each with these params. */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    /** The drawer whose horizontal gravity matches (START/END resolved for the layout direction). */
    public View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edge(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    /** Fully opened and not yet fully closed again. */
    public static boolean isDrawerOpen(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    /** Nothing locks drawers here, so always unlocked (0). */
    public int getDrawerLockMode(View drawer) {
        return 0;
    }

    /** It always animates, as every caller asks. */
    public void closeDrawer(View drawer, boolean animate) {
        moveTo(drawer, 0f);
    }

    public void openDrawer(View drawer) {
        moveTo(drawer, 1f);
    }

    /** LEFT or RIGHT for a drawer, 0 for content. */
    private int edge(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        int edge = gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return edge == Gravity.LEFT || edge == Gravity.RIGHT ? edge : 0;
    }

    private void moveTo(View drawer, float target) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.animator != null) {
            lp.animator.cancel();
        }
        lp.animator = ValueAnimator.ofFloat(lp.onScreen, target).setDuration(250);
        lp.animator.addUpdateListener(anim -> setOnScreen(drawer, (Float) anim.getAnimatedValue()));
        lp.animator.start();
    }

    private void setOnScreen(View drawer, float onScreen) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        lp.onScreen = onScreen;
        place(drawer);
        for (DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawer, onScreen);
        }
        if (onScreen == 1f && !lp.open) {
            lp.open = true;
            for (DrawerListener listener : listeners) {
                listener.onDrawerOpened(drawer);
            }
        } else if (onScreen == 0f && lp.open) {
            lp.open = false;
            for (DrawerListener listener : listeners) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** Shifts a drawer off its edge by the part that is not on screen; a closed drawer is hidden. */
    private void place(View drawer) {
        float onScreen = ((LayoutParams) drawer.getLayoutParams()).onScreen;
        float hidden = drawer.getWidth() * (1f - onScreen);
        drawer.setTranslationX(edge(drawer) == Gravity.LEFT ? -hidden : hidden);
        drawer.setVisibility(onScreen > 0f ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (edge(child) != 0) {
            place(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            if (edge(getChildAt(i)) != 0) {
                place(getChildAt(i));
            }
        }
    }
}
