package unnamed;

import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;

import com.cylatia.newemisorapp.MainActivity;
import com.cylatia.newemisorapp.R;
import com.cylatia.newemisorapp.consultarsaldo;
import com.cylatia.newemisorapp.privacidad;
import com.cylatia.newemisorapp.seguridad;
import com.google.android.material.navigation.NavigationView;

/**
 * MainActivity's callbacks: the navigation-item listener, the install-permission result callback
 * and the interstitial's show listener.
 */
public final class MainActivityCallbacks implements NavigationView.OnNavigationItemSelectedListener,
        InterstitialAdHandle.ShowListener, ResultCallback {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    /** A drawer item opens its screen; the drawer closes after the pick. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_consultar_saldo) {
            activity.startActivity(new Intent(activity, consultarsaldo.class));
        } else if (id == R.id.nav_privacidad) {
            activity.startActivity(new Intent(activity, privacidad.class));
        } else if (id == R.id.nav_seguridad) {
            activity.startActivity(new Intent(activity, seguridad.class));
        }
        activity.drawerLayout.closeDrawer(activity.drawerLayout.findDrawerWithGravity(Gravity.START), true);
        return true;
    }

    /** Back from the install settings: installs the waiting APK once the permission is there. */
    @Override
    public void onActivityResult(Object result) {
        if (activity.pendingApkUri != null && activity.getPackageManager().canRequestPackageInstalls()) {
            activity.installApk(activity.pendingApkUri);
            activity.pendingApkUri = null;
        }
    }

    /** The interstitial is showing: an ad shows once, so it is spent. */
    @Override
    public void onAdShown() {
        activity.interstitialAd = null;
    }
}
