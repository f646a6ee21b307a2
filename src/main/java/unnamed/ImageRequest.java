package unnamed;

/** One image load. */
public interface ImageRequest {
}
