/*
 * One receiver class serves three MainActivity broadcasts, chosen by type. A position update moves
 * the seek bar and the elapsed-time text, a close request finishes the activity, and a metadata
 * update fills the track and station labels.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylatia.newemisorapp.MainActivity;

/**
 * MainActivity's receivers; type 0 shows UPDATE_POSITION, 1 closes the screen on
 * CLOSE_MAIN_ACTIVITY, 2 shows RadioService.METADATA.
 */
public final class ActivityReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final int type;

    public ActivityReceiver(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                // The position arrives as a long and is narrowed to int for the seek bar; an
                // absent extra gives 0.
                int position = (int) intent.getLongExtra("position", 0L);
                activity.seekBar.setProgress(position);
                activity.tvCurrentTime.setText(MainActivity.formatTime(activity, position));
                return;
            case 1:
                activity.finish();
                return;
            // Every type other than 0 and 1 takes this branch.
            default:
                activity.tvMetadata.setText(intent.getStringExtra("metadata"));
                // A missing extra shows up as the text null, e.g. "Radio X - null - null".
                activity.tvStationName.setText(intent.getStringExtra("emisora") + " - "
                        + intent.getStringExtra("ciudad") + " - " + intent.getStringExtra("pais"));
        }
    }
}
