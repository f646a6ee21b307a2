package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/** Waits once for the ad frame to have a size, then loads the banner that fits it. */
public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final FrameLayout adFrame;

    public AdLayoutListener(Activity activity, FrameLayout adFrame) {
        this.activity = activity;
        this.adFrame = adFrame;
    }

    @Override
    public final void onGlobalLayout() {
        if (adFrame.getWidth() > 0 && adFrame.getHeight() > 0) {
            adFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            AdLoaderManager.loadForSize(activity, adFrame);
        }
    }
}
