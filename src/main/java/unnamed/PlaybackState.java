/*
 * Each state change goes through a copyWith method, which clones the current object and sets one
 * group of fields, so a state held elsewhere keeps its old values. The clone is shallow, so the
 * timeline, ids, track objects and lists are shared between copies.
 */
package unnamed;

import java.util.List;

/** The player's state as the application thread sees it; each change is a copy. */
public final class PlaybackState implements Cloneable {
    /**
     * One shared placeholder with a fresh uid; since MediaPeriodId compares uids, it equals no
     * other period id.
     */
    public static final MediaPeriodId PLACEHOLDER_PERIOD_ID = new MediaPeriodId(new Object());
    public Timeline timeline = Timeline.EMPTY;
    public MediaPeriodId periodId = PLACEHOLDER_PERIOD_ID;
    public MediaPeriodId loadingMediaPeriodId = PLACEHOLDER_PERIOD_ID;
    /**
     * -9223372036854775807 is the unset time that MediaUtil's conversions pass through unchanged.
     */
    public long requestedContentPositionUs = -9223372036854775807L;
    public long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int playbackState = 1;
    public boolean playWhenReady;
    public PlaybackException playbackError;
    public TrackGroups trackGroups = TrackGroups.EMPTY;
    public TrackSelectionResult trackSelectorResult;
    public List staticMetadata = ImmutableList.EMPTY;

    public PlaybackState(TrackSelectionResult emptyTrackSelectorResult) {
        this.trackSelectorResult = emptyTrackSelectorResult;
    }

    /**
     * The class implements Cloneable, so clone() can't throw here; the AssertionError only
     * satisfies the checked exception.
     */
    private PlaybackState copy() {
        try {
            return (PlaybackState) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public PlaybackState copyWithTimeline(Timeline timeline) {
        PlaybackState state = copy();
        state.timeline = timeline;
        return state;
    }

    /**
     * Replaces the position, track and metadata fields together; loadingMediaPeriodId and the
     * buffered values keep those of the state that is copied.
     */
    public PlaybackState copyWithNewPosition(MediaPeriodId periodId, long positionUs, long requestedContentPositionUs,
                                             long discontinuityStartPositionUs, long totalBufferedDurationUs, TrackGroups trackGroups,
                                             TrackSelectionResult trackSelectorResult, List staticMetadata) {
        PlaybackState state = copy();
        state.periodId = periodId;
        state.positionUs = positionUs;
        state.requestedContentPositionUs = requestedContentPositionUs;
        state.totalBufferedDurationUs = totalBufferedDurationUs;
        state.trackGroups = trackGroups;
        state.trackSelectorResult = trackSelectorResult;
        state.staticMetadata = staticMetadata;
        return state;
    }

    public PlaybackState copyWithLoadingMediaPeriodId(MediaPeriodId loadingMediaPeriodId) {
        PlaybackState state = copy();
        state.loadingMediaPeriodId = loadingMediaPeriodId;
        return state;
    }

    public PlaybackState copyWithPlaybackState(int playbackState) {
        PlaybackState state = copy();
        state.playbackState = playbackState;
        return state;
    }

    public PlaybackState copyWithPlayWhenReady(boolean playWhenReady) {
        PlaybackState state = copy();
        state.playWhenReady = playWhenReady;
        return state;
    }

    public PlaybackState copyWithPlaybackError(PlaybackException playbackError) {
        PlaybackState state = copy();
        state.playbackError = playbackError;
        return state;
    }
}
