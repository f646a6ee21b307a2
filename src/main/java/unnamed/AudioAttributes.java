package unnamed;

/** What the played audio is; content type 2 is music. */
public final class AudioAttributes {
    public AudioAttributes(int contentType) {
    }
}
