package unnamed;

/** A source in the player's playlist, under a uid of its own. */
public final class MediaSourceHolder {
    public final Object uid = new Object();
    public final BaseMediaSource mediaSource;

    public MediaSourceHolder(BaseMediaSource mediaSource, boolean useLazyPreparation) {
        this.mediaSource = mediaSource;
    }
}
