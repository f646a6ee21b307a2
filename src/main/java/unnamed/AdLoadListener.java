/*
 * Handles one banner request at a given size level: success puts the loaded AdView into the frame,
 * and failure logs and asks for the next level at the same width, forming a fallback chain.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/** Puts a loaded banner in its frame; on a failure tries the next size level. */
public final class AdLoadListener implements BannerBase.AdListener {
    public final int level;
    public final FrameLayout adFrame;
    public final AdView adView;
    public final Activity activity;
    public final int widthDp;

    public AdLoadListener(int level, FrameLayout adFrame, AdView adView, Activity activity, int widthDp) {
        this.level = level;
        this.adFrame = adFrame;
        this.adView = adView;
        this.activity = activity;
        this.widthDp = widthDp;
    }

    @Override
    public final void onAdLoaded() {
        // Clearing first leaves the frame with exactly one child, whatever it held before.
        adFrame.removeAllViews();
        adFrame.addView(adView);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Log.d("AdLoaderManager", "Nivel " + level + " fallido (" + errorCode + ")");
        AdLoaderManager.loadAdLevel(activity, adFrame, level + 1, widthDp);
    }
}
