package unnamed;

/** The type of RadioService's pendingTimeout, which nothing posts. */
public interface TimeoutRunnable extends Runnable {
}
