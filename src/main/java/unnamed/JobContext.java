package unnamed;

import java.util.concurrent.Executor;

/** A job joined with the dispatcher that runs the scope's work. */
public final class JobContext {
    public final SupervisingJob job;
    public final Executor dispatcher;

    public JobContext(SupervisingJob job, Executor dispatcher) {
        this.job = job;
        this.dispatcher = dispatcher;
    }
}
