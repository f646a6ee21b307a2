package unnamed;

import android.content.Context;
import android.os.Looper;

/** Settings for a PlayerImpl, whose application thread is the context's main thread. */
public final class PlayerBuilder {
    public final Looper looper;
    public AudioAttributes audioAttributes;
    public boolean handleAudioFocus;
    public boolean buildCalled;

    public PlayerBuilder(Context context) {
        this.looper = context.getMainLooper();
    }
}
