package unnamed;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import java.util.concurrent.Executor;

public final class CoroutineLauncher {
    // Runs block on dispatcher (the scope's own when defaults & 1 marks it left out) unless the scope's job is cancelled
    public static void launch(LifecycleCoroutineScopeImpl scope, Executor dispatcher, Runnable block, int defaults) {
        JobContext context = scope.context;
        Executor target = (defaults & 1) != 0 ? context.dispatcher : dispatcher;
        target.execute(() -> {
            if (!context.job.cancelled) {
                block.run();
            }
        });
    }
}
