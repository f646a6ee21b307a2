package unnamed;

/** The scope's job: once cancelled, work launched in the scope no longer runs. */
public final class SupervisingJob {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
