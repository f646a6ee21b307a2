package unnamed;

public final class ColorUtils {
    /** The color with its alpha (0 to 255) replaced. */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
