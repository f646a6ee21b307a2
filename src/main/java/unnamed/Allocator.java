package unnamed;

/** Merged builder; type 4 builds a media item's clipping configuration (no clipping). */
public final class Allocator {
    public Allocator(int type) {
    }
}
