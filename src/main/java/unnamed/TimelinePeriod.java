package unnamed;

/** A period of a timeline: a live stream's, of unknown duration, at the start of its window. */
public final class TimelinePeriod {
    public Object uid;
    public int windowIndex;
    public long durationUs = -9223372036854775807L;
    public long positionInWindowUs;

    /** These periods hold no ads, so no ad has a duration. */
    public long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
        return -9223372036854775807L;
    }
}
