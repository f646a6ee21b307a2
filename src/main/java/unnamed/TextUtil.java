package unnamed;

/** Small text helpers. */
public final class TextUtil {
    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
