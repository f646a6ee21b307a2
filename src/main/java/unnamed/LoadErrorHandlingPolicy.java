package unnamed;

/** Merged setting: how sources treat load errors; any failure ends the load with its PlaybackException. */
public final class LoadErrorHandlingPolicy {
    public LoadErrorHandlingPolicy(int type) {
    }
}
