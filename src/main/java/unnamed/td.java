package unnamed;

/**
 * A playback failure. a holds its code: 2001 the connection failed, 2004 an HTTP error status,
 * 3001 a stream and 3002 a playlist that can't be read.
 */
public final class td extends Exception {
    public final int a;

    public td(String message, Throwable cause, int a) {
        super(message, cause);
        this.a = a;
    }
}
