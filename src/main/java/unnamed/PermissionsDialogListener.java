package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

/** Type 2: the permissions dialog's button asks for the app's runtime permissions (request code 100). */
public final class PermissionsDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionsDialogListener(Activity activity, int type) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Notifications are the only runtime permission the app uses; it exists from SDK 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
        }
    }
}
