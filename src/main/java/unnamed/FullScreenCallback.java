/*
 * Both outcomes of showing the interstitial end the same way: MainActivity is finished.
 */
package unnamed;

import com.cylatia.newemisorapp.MainActivity;

/** Leaves MainActivity when the interstitial closes or fails to show. */
public final class FullScreenCallback implements InterstitialAdHandle.ContentCallback {
    public final MainActivity activity;

    public FullScreenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        activity.finish();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent() {
        // A failed show also finishes the activity, so it closes even when no ad appears.
        activity.finish();
    }
}
