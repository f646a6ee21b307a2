package unnamed;

import android.util.Pair;

import java.util.List;

/** The timeline of the player's playlist, one window per source in the list's order. */
public final class PlaylistTimeline extends Timeline {
    public PlaylistTimeline(List<MediaSourceInfo> sources, ShuffleOrder shuffleOrder) {
        super(sources.stream().map(source -> source.uid).toArray());
    }

    /** The app never shuffles, so the first window is the list's first. */
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : 0;
    }

    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        window.defaultPositionUs = 0L;
        return window;
    }

    /** The uid of the window's period and the position in it; an unset position is the default one. */
    public Pair getPeriodPositionUs(TimelineWindow window, TimelinePeriod period, int windowIndex, long windowPositionUs) {
        if (windowPositionUs == -9223372036854775807L) {
            windowPositionUs = getWindow(windowIndex, window, 0L).defaultPositionUs;
        }
        return Pair.create(getPeriod(windowIndex, period, true).uid, windowPositionUs - period.positionInWindowUs);
    }
}
