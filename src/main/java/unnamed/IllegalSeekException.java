package unnamed;

/** A start position outside the timeline. */
public final class IllegalSeekException extends IllegalStateException {
}
