package unnamed;

import java.util.Arrays;

/** The windows of a playlist: one live window per source, with one period each. */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(new Object[0]);
    public final int windowCount;
    /** The period uids, window by window. */
    public final Object[] periodUids;

    public Timeline(Object[] periodUids) {
        this.periodUids = periodUids;
        this.windowCount = periodUids.length;
    }

    public final boolean isEmpty() {
        return windowCount == 0;
    }

    /** The index of the period with uid, -1 if there is none. */
    public final int getIndexOfPeriod(Object uid) {
        return Arrays.asList(periodUids).indexOf(uid);
    }

    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        period.uid = periodUids[periodIndex];
        period.windowIndex = periodIndex;
        return period;
    }

    public final TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period) {
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }
}
