package unnamed;

/** Options a decode is asked with; the decoders here read none. */
public final class DecodeOptions {
}
