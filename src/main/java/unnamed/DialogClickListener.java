package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Dialog button listener; type 0 closes the app (the developer-mode dialog). */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public DialogClickListener(Activity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
