package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cylatia.newemisorapp.MainActivity;

/** Type 1: the splash's delayed step; opens the main screen and finishes the splash. */
public final class OpenMainActivityTask implements Runnable {
    public final Activity activity;

    public OpenMainActivityTask(Activity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
