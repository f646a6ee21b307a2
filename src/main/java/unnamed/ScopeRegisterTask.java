package unnamed;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.a;

/** Registers a lifecycle scope (type 2) so that it is cancelled when the lifecycle is destroyed. */
public final class ScopeRegisterTask implements Runnable {
    public final LifecycleCoroutineScopeImpl scope;
    public final int type;

    // continuation: always null here
    public ScopeRegisterTask(LifecycleCoroutineScopeImpl scope, Object continuation, int type) {
        this.scope = scope;
        this.type = type;
    }

    @Override
    public void run() {
        if (scope.lifecycle.state >= a.INITIALIZED) {
            scope.lifecycle.addObserver(scope);
        } else {
            scope.context.job.cancel();
        }
    }
}
