/*
 * Polls RadioService's static running flag once a second and enables the stop and pause buttons
 * only while it is set; it reposts itself on mainHandler, so one post keeps it going.
 */
package unnamed;

import com.cylatia.newemisorapp.MainActivity;
import com.cylatia.newemisorapp.R;
import com.cylatia.newemisorapp.RadioService;

/** Type 13: each second, the player buttons are enabled only while RadioService runs. */
public final class ActivityRunnable implements Runnable {
    public final MainActivity activity;

    public ActivityRunnable(MainActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean running = RadioService.running;
        activity.findViewById(R.id.BtnDetener).setEnabled(running);
        activity.findViewById(R.id.btn_toggle_service).setEnabled(running);
        activity.mainHandler.postDelayed(this, 1000L);
    }
}
