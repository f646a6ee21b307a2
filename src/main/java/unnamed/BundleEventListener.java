/*
 * Callback that receives an event name, a string value and a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleEventListener {
    void onEvent(String eventName, String eventValue, Bundle bundle);
}
