package unnamed;

/** Metadata of the stream; title is the song title a stream sends (ICY StreamTitle). */
public final class MetadataEvent {
    public static final MetadataEvent EMPTY = new MetadataEvent(null);
    public final CharSequence title;

    public MetadataEvent(CharSequence title) {
        this.title = title;
    }
}
