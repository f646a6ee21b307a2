// Stand-in for AndroidX Lifecycle's LifecycleCoroutineScopeImpl (not served here): a scope whose job is cancelled when its lifecycle is destroyed.
package androidx.lifecycle;

import unnamed.JobContext;

public final class LifecycleCoroutineScopeImpl implements a.Observer {
    public final a lifecycle;
    public final JobContext context;

    public LifecycleCoroutineScopeImpl(a lifecycle, JobContext context) {
        this.lifecycle = lifecycle;
        this.context = context;
    }

    @Override
    public void onStateChanged(a lifecycle, int state) {
        if (state == a.DESTROYED) {
            lifecycle.removeObserver(this);
            context.job.cancel();
        }
    }
}
