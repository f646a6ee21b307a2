/*
 * On success it stores the ad in activity.interstitialAd and then runs onLoaded, so onLoaded can
 * already find the ad there. On failure it logs the error code under the activity's tag and runs
 * onFailed, leaving interstitialAd untouched.
 */
package unnamed;

import android.util.Log;

import com.cylatia.newemisorapp.MainActivity;

/** Keeps the loaded interstitial in MainActivity and runs onLoaded, or runs onFailed. */
public final class InterstitialLoadCallback implements InterstitialAdHandle.LoadCallback {
    public final MainActivity activity;
    public final Runnable onLoaded;
    public final Runnable onFailed;

    public InterstitialLoadCallback(MainActivity activity, Runnable onLoaded, Runnable onFailed) {
        this.activity = activity;
        this.onLoaded = onLoaded;
        this.onFailed = onFailed;
    }

    @Override
    public final void onAdLoaded(InterstitialAdHandle ad) {
        activity.interstitialAd = ad;
        onLoaded.run();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Log.d(activity.tag, "Intersticial no cargado (" + errorCode + ")");
        onFailed.run();
    }
}
