package unnamed;

/** Metadata of the request that asked for a media item; the app sends none. */
public final class RequestMetadata {
    public static final RequestMetadata EMPTY = new RequestMetadata();
}
