package unnamed;

/** Builds a LiveConfiguration; the app keeps the defaults. */
public final class LiveConfigBuilder {
}
