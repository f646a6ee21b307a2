package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.cylatia.newemisorapp.MainActivity;

import java.util.Locale;

/** Type 0: when the network comes back after a loss, MainActivity's list reloads on the UI thread. */
public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;
    public boolean lost;

    public NetworkMonitor(MainActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public final void onLost(Network network) {
        lost = true;
    }

    @Override
    public final void onAvailable(Network network) {
        if (lost) {
            lost = false;
            activity.runOnUiThread(() -> activity.loadUrlForLanguage(Locale.getDefault().getLanguage()));
        }
    }
}
