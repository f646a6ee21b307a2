/*
 * run shows a dialog whose positive button launches, through the activity's installLauncher, the
 * settings screen that lets this package install unknown apps. Cancel only dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cylatia.newemisorapp.MainActivity;

/** Asks for the install permission (type 0): the dialog opens the "install unknown apps" settings. */
public final class InstallPermissionTask implements Runnable {
    public final MainActivity activity;

    public InstallPermissionTask(MainActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The package: URI points the settings screen at this app's own entry.
        new AlertDialog.Builder(activity)
                .setTitle("Permiso necesario")
                .setMessage("Para instalar la actualización, permita instalar aplicaciones de esta fuente.")
                .setPositiveButton("Ir a ajustes", (dialog, which) -> activity.installLauncher.launch(
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
