package unnamed;

import android.widget.FrameLayout;

import com.cylatia.newemisorapp.MainActivity;
import com.cylatia.newemisorapp.R;

/** Once the ad SDK is ready, loads the main screen's banner into adContainer. */
public final class AdsInitListener implements AdsInitializer.Listener {
    public final MainActivity activity;

    public AdsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(String status) {
        FrameLayout adContainer = activity.findViewById(R.id.adContainer);
        AdLoaderManager.loadWhenLaidOut(activity, adContainer);
    }
}
