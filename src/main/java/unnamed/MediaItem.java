package unnamed;

/** One item to play; the sources read the URI of its local configuration. */
public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    public MediaItem(String mediaId, ClippingConfiguration clippingConfiguration, LocalConfiguration localConfiguration,
                     LiveConfiguration liveConfiguration, MetadataEvent mediaMetadata, RequestMetadata requestMetadata) {
        this.localConfiguration = localConfiguration;
    }
}
