/*
 * obtainMessage takes an android.os.Message from the wrapped handler with what and obj, and puts
 * it in a new HandlerMessage, whose sendToTarget delivers it.
 */
package unnamed;

import android.os.Handler;

/** An android.os.Handler whose messages go out as HandlerMessages. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns a new, empty HandlerMessage on each call.
     */
    public static HandlerMessage obtainSystemMessage() {
        return new HandlerMessage();
    }

    public HandlerMessage obtainMessage(int what, Object obj) {
        HandlerMessage message = obtainSystemMessage();
        message.message = handler.obtainMessage(what, obj);
        return message;
    }
}
