package unnamed;

/** The application thread's note of a playlist entry: its holder's uid. */
public final class MediaSourceInfo {
    public final Object uid;

    public MediaSourceInfo(Object uid, BaseMediaSource mediaSource) {
        this.uid = uid;
    }
}
