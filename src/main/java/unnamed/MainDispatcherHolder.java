package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs work on the main thread, at once when already there; the app dispatches only through immediate. */
public final class MainDispatcherHolder implements Executor {
    public static final MainDispatcherHolder dispatcher = new MainDispatcherHolder();

    public final MainDispatcherHolder immediate = this;

    @Override
    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
