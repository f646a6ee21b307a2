/*
 * Click handler for MainActivity's two player buttons: type 0 stops RadioService outright, and any
 * other type sends it PAUSE_SERVICE, but only while its running flag is set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cylatia.newemisorapp.MainActivity;
import com.cylatia.newemisorapp.RadioService;

/** Type 0 (BtnDetener) stops RadioService; type 1 (btn_toggle_service) sends it PAUSE_SERVICE. */
public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int type;

    public ButtonClickListener(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, RadioService.class);
        switch (this.type) {
            case 0:
                activity.stopService(intent);
                return;
            default:
                // Checking first keeps startService from creating the service just to pause it.
                if (RadioService.running) {
                    intent.setAction("PAUSE_SERVICE");
                    activity.startService(intent);
                }
        }
    }
}
