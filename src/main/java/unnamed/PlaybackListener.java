package unnamed;

/** The player's events, called on the application thread; each does nothing unless overridden. */
public interface PlaybackListener {
    default void onBufferingChanged(boolean buffering) {
    }

    default void onMetadataChanged(MetadataEvent event) {
    }

    default void onPlayerError(PlaybackException error) {
    }
}
