/*
 * A posted task that restarts banner loading for one frame by waiting again for its layout; the
 * type argument is not kept.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/** Type 0: starts the banner loop again for its frame. */
public final class AdRetryTask implements Runnable {
    public final Activity activity;
    public final FrameLayout adFrame;

    public AdRetryTask(int type, Activity activity, FrameLayout adFrame) {
        this.activity = activity;
        this.adFrame = adFrame;
    }

    @Override
    public final void run() {
        AdLoaderManager.loadWhenLaidOut(activity, adFrame);
    }
}
