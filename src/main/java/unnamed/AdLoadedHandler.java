package unnamed;

import com.cylatia.newemisorapp.MainActivity;

/** Type 2: the interstitial loaded; dismisses the loading dialog and shows the ad. */
public final class AdLoadedHandler implements Runnable {
    public final MainActivity activity;
    public final BaseDialogFragment dialog;

    public AdLoadedHandler(int type, MainActivity activity, BaseDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismissAllowingStateLoss();
        activity.showInterstitialAd();
    }
}
