package unnamed;

import android.os.Message;

/** A message for a HandlerWrapper's handler. */
public final class HandlerMessage {
    public Message message;

    public void sendToTarget() {
        message.sendToTarget();
    }
}
