/*
 * Holds a Context, atomic slots for network, power and storage state that each start at UNKNOWN,
 * and an initialized flag that starts false, so threads can read and swap them without locking.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class AppStateHolder {
    public final Context context;

    public final AtomicReference<NetworkState> networkState = new AtomicReference<>(NetworkState.UNKNOWN);
    public final AtomicReference<PowerState> powerState = new AtomicReference<>(PowerState.UNKNOWN);
    public final AtomicReference<StorageState> storageState = new AtomicReference<>(StorageState.UNKNOWN);

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public AppStateHolder(Context context) {
        this.context = context;
    }

}
