package unnamed;

/** Where a stream's data is read from. */
public interface StreamSource {
}
