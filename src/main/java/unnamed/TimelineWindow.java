package unnamed;

/** A window of a timeline; a live window plays from its default position. */
public final class TimelineWindow {
    public long defaultPositionUs;
}
