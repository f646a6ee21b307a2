/*
 * Holds one BackgroundDispatcher that is created when the class first loads and shared by every
 * caller.
 */
package unnamed;

public final class DispatcherProvider {
    public static final BackgroundDispatcher defaultDispatcher = new BackgroundDispatcher();
}
