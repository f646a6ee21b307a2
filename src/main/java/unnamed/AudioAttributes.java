package unnamed;

/** What the played audio is; content type 2 is music. */
public final class AudioAttributes {
    public final int contentType;

    public AudioAttributes(int contentType) {
        this.contentType = contentType;
    }
}
