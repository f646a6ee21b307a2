// Stand-in for AndroidX Lifecycle's LifecycleCoroutineScopeImpl (not served here): a scope whose job is cancelled when its lifecycle is destroyed.
package androidx.lifecycle;

import unnamed.JobContext;

public final class LifecycleCoroutineScopeImpl implements LifecycleRegistry.Observer {
    public final LifecycleRegistry lifecycle;
    public final JobContext context;

    public LifecycleCoroutineScopeImpl(LifecycleRegistry lifecycle, JobContext context) {
        this.lifecycle = lifecycle;
        this.context = context;
    }

    @Override
    public void onStateChanged(LifecycleRegistry lifecycle, int state) {
        if (state == LifecycleRegistry.DESTROYED) {
            lifecycle.removeObserver(this);
            context.job.cancel();
        }
    }
}
