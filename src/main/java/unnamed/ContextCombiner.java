/*
 * Pairs a job with the executor it dispatches on into a JobContext.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ContextCombiner {
    public static JobContext plus(SupervisingJob job, Executor dispatcher) {
        return new JobContext(job, dispatcher);
    }
}
