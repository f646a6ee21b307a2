/*
 * Single-method interface that schedules for a ResourceHolder and returns the ScheduledFuture.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface FutureScheduler {
    ScheduledFuture schedule(ResourceHolder otherHolder);
}
