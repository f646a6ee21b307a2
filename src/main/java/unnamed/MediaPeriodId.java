/*
 * Identifies a media period by its uid alone; equals and hashCode use only periodUid, so the ad
 * indices never tell two ids apart.
 */
package unnamed;

/** Names a period by its uid; these periods hold no ads. */
public final class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex = -1;
    public final int adIndexInAdGroup = -1;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    /**
     * Always false here, since adGroupIndex is fixed at -1 in every instance.
     */
    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaPeriodId && ((MediaPeriodId) other).periodUid.equals(periodUid);
    }

    @Override
    public int hashCode() {
        return periodUid.hashCode();
    }
}
