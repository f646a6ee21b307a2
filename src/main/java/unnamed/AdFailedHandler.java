package unnamed;

import com.cylatia.newemisorapp.MainActivity;

/** Type 4: the interstitial failed to load; dismisses the loading dialog and leaves. */
public final class AdFailedHandler implements Runnable {
    public final MainActivity activity;
    public final BaseDialogFragment dialog;

    public AdFailedHandler(int type, MainActivity activity, BaseDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismissAllowingStateLoss();
        activity.finish();
    }
}
