package unnamed;

import android.content.Intent;

/** How a ResultLauncher starts its activity and reads the result; type 1 starts the given Intent for its result code. */
public final class ActivityContract {
    public ActivityContract(int type) {
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        return resultCode;
    }
}
