/*
 * Gates the terms screen: when the required boxes are ticked, it records acceptance, opens
 * MainActivity and closes this screen; otherwise it shows a toast and stays put.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cylatia.newemisorapp.MainActivity;
import com.cylatia.newemisorapp.R;

/** The terms screen's accept button: needs the ads box, and the PIPL box when it shows. */
public final class AcceptClickListener implements View.OnClickListener {
    public final Activity activity;
    public final CheckBox adsBox;
    public final CheckBox piplBox;

    public AcceptClickListener(Activity activity, CheckBox adsBox, CheckBox piplBox) {
        this.activity = activity;
        this.adsBox = adsBox;
        this.piplBox = piplBox;
    }

    @Override
    public final void onClick(View view) {
        // A hidden or gone PIPL box counts as satisfied, so a tick is demanded only while it is
        // visible.
        boolean piplOk = piplBox.getVisibility() != View.VISIBLE || piplBox.isChecked();
        if (!adsBox.isChecked() || !piplOk) {
            Toast.makeText(activity, activity.getString(R.string.marque_las_casillas), Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is saved under appPreferences before the screen switch; apply updates memory at
        // once and writes to disk in the background.
        activity.getSharedPreferences("appPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("termsAccepted", true).apply();
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing drops the terms screen from the back stack, so back from MainActivity does not
        // return here.
        activity.finish();
    }
}
