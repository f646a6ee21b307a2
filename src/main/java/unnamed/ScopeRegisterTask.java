package unnamed;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

/** Registers a lifecycle scope (type 2) so that it is cancelled when the lifecycle is destroyed. */
public final class ScopeRegisterTask implements Runnable {
    public final LifecycleCoroutineScopeImpl scope;

    // continuation: always null here
    public ScopeRegisterTask(LifecycleCoroutineScopeImpl scope, Object continuation, int type) {
        this.scope = scope;
    }

    @Override
    public void run() {
        scope.lifecycle.addObserver(scope);
    }
}
