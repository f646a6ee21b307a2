package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs work on the main thread; immediate runs it at once when already there. */
public final class MainDispatcherHolder implements Executor {
    public static final MainDispatcherHolder dispatcher = new MainDispatcherHolder(false);

    public final boolean atOnce;
    public final MainDispatcherHolder immediate;

    public MainDispatcherHolder(boolean atOnce) {
        this.atOnce = atOnce;
        this.immediate = atOnce ? this : new MainDispatcherHolder(true);
    }

    @Override
    public void execute(Runnable task) {
        if (atOnce && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
