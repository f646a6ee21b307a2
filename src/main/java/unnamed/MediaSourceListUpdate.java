package unnamed;

import java.util.List;

/** Message 17's new playlist for the playback thread. */
public final class MediaSourceListUpdate {
    public final List<MediaSourceHolder> holders;

    public MediaSourceListUpdate(List<MediaSourceHolder> holders, ShuffleOrder shuffleOrder, int windowIndex, long positionUs) {
        this.holders = holders;
    }
}
