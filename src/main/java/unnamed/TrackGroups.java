package unnamed;

/** The track groups of a period; a placeholder period has none. */
public final class TrackGroups {
    public static final TrackGroups EMPTY = new TrackGroups();
}
