package unnamed;

/**
 * A playback failure. errorCode: 2001 the connection failed, 2004 an HTTP error status,
 * 3001 a stream and 3002 a playlist that can't be read.
 */
public final class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
