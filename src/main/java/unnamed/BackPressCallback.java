package unnamed;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cylatia.newemisorapp.MainActivity;

/**
 * MainActivity's back handling: an open drawer closes; else the WebView goes back if it can; else
 * the first time the interstitial flow runs (and leaves the app when it ends), later back leaves.
 */
public final class BackPressCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void handleOnBackPressed() {
        View drawer = activity.drawerLayout.findDrawerWithGravity(Gravity.START);
        if (DrawerLayout.isDrawerOpen(drawer)) {
            activity.drawerLayout.closeDrawer(drawer, true);
        } else if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else if (!activity.adShown) {
            activity.adShown = true;
            activity.showInterstitialAd();
        } else {
            activity.finish();
        }
    }
}
