package unnamed;

import java.util.WeakHashMap;

public final class ViewStateRegistry {
    /** Per-view state, held weakly. */
    public static final WeakHashMap viewMap = new WeakHashMap();
}
