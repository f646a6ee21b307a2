/*
 * Plain substring test that delegates straight to String.contains.
 */
package unnamed;

public final class StringMatching {
    public static boolean contains(String text, String other) {
        return text.contains(other);
    }
}
