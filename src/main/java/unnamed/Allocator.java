package unnamed;

/** Merged builder; type 4 builds a media item's clipping configuration (no clipping). */
public final class Allocator {
    public final int type;

    public Allocator(int type) {
        this.type = type;
    }
}
