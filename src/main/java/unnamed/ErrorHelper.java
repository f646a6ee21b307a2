/*
 * Turns a message into a thrown IllegalStateException, so raise never returns normally.
 */
package unnamed;

public final class ErrorHelper {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
