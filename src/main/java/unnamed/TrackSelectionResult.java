package unnamed;

/** The tracks selected for a period; the empty result selects none. */
public final class TrackSelectionResult {
}
