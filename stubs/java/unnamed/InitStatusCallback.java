/* Stand-in for the ad SDK's initialisation callback: marks the SDK ready and tells the waiting listeners. */
package unnamed;

import java.util.ArrayList;

public final class InitStatusCallback {
    public final AdsInitializer initializer;

    public InitStatusCallback(AdsInitializer initializer) {
        this.initializer = initializer;
    }

    public void onInitialized() {
        ArrayList<AdsInitializer.Listener> waiting;
        synchronized (initializer.stateLock) {
            initializer.initializing = false;
            initializer.initialized = true;
            waiting = new ArrayList<>(initializer.listeners);
            initializer.listeners.clear();
        }
        for (AdsInitializer.Listener listener : waiting) {
            listener.onInitializationComplete(initializer.getStatus());
        }
    }
}
