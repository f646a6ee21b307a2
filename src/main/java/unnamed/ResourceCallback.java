package unnamed;

/** Told about a target's loads. */
public interface ResourceCallback {
}
