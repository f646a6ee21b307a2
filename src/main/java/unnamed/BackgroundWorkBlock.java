package unnamed;

import com.cylatia.newemisorapp.MainActivity;

/** Work launched at start when no user is signed in (type 1): signs in anonymously off the main thread. */
public final class BackgroundWorkBlock implements Runnable {
    public final MainActivity activity;

    // continuation: always null here
    public BackgroundWorkBlock(MainActivity activity, Object continuation, int type) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DispatcherProvider.defaultDispatcher.execute(activity.firebaseAuth::signInAnonymously);
    }
}
