/* Stand-in for the ad SDK's interstitial ad: a load fails with no fill unless a test set AdsService.fill; a loaded ad shows as a blank full-screen placeholder that closes on back. */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class InterstitialAdHandle {
    public interface LoadCallback {
        void onAdLoaded(InterstitialAdHandle ad);

        void onAdFailedToLoad(int errorCode);
    }

    public interface ContentCallback {
        void onAdDismissedFullScreenContent();

        void onAdFailedToShowFullScreenContent();
    }

    public interface ShowListener {
        void onAdShown();
    }

    public ContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequestLoader request, LoadCallback callback) {
        AdsService.answer(() -> callback.onAdLoaded(new InterstitialAdHandle()),
                () -> callback.onAdFailedToLoad(AdsService.ERROR_CODE_NO_FILL));
    }

    public void setFullScreenContentCallback(ContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, ShowListener listener) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onAdFailedToShowFullScreenContent();
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        listener.onAdShown();
    }
}
