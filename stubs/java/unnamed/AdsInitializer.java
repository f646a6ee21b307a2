/* Stand-in for the ad SDK's initializer: it initialises locally, with no ad server. */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class AdsInitializer {
    public interface Listener {
        void onInitializationComplete(String status);
    }

    private static final AdsInitializer instance = new AdsInitializer();

    public final Object stateLock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<Listener> listeners = new ArrayList<>();
    public AdsService service;
    public AdPreloader interstitialPreloader;
    public AdPreloader rewardedPreloader;
    public AdPreloader appOpenPreloader;

    public static AdsInitializer getInstance() {
        return instance;
    }

    public String getStatus() {
        return initialized ? "READY" : "NOT_READY";
    }

    public void ensureService(Context context) {
        if (service == null) {
            service = new AdsService();
        }
    }

    public void initializeNow() {
        service.initCallback.onInitialized();
    }
}
