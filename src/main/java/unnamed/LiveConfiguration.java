package unnamed;

/** A media item's live settings; the defaults: the player joins where the source starts. */
public final class LiveConfiguration {
    public LiveConfiguration(LiveConfigBuilder builder) {
    }
}
