package unnamed;

/** A media item's clipping: a live stream plays unclipped. */
public final class ClippingConfiguration {
    public ClippingConfiguration(Allocator builder) {
    }
}
