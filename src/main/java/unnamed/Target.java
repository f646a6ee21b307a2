package unnamed;

/** Something an image load delivers to. */
public interface Target {
}
