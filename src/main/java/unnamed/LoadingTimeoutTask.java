package unnamed;

import android.app.Dialog;

import com.cylatia.newemisorapp.MainActivity;

/** Type 27: the interstitial's wait is over; a loading dialog still showing is dismissed and the app leaves. */
public final class LoadingTimeoutTask implements Runnable {
    public final MainActivity activity;
    public final BaseDialogFragment dialog;

    public LoadingTimeoutTask(int type, MainActivity activity, BaseDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Dialog shown = dialog.getDialog();
        if (shown != null && shown.isShowing()) {
            dialog.dismissAllowingStateLoss();
            activity.finish();
        }
    }
}
