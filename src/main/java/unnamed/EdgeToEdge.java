package unnamed;

/** Edge-to-edge defaults, and the implementation picked once per process by SDK level. */
public final class EdgeToEdge {
    public static final int DEFAULT_LIGHT_SCRIM = 0xE6FFFFFF;
    public static final int DEFAULT_DARK_SCRIM = 0x801B1B1B;
    public static EdgeToEdgeImpl impl;
}
