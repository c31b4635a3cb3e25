package pl.welrovia.varmi.exception;

/**
 * Exception thrown when no response comes within the timeout.
 */
@SuppressWarnings("serial")
public class NoResponseException extends RuntimeException {
    /**
     * Thrown by a client proxy when the transport returns no reply. This is the only failure that
     * triggers fallbacks.
     */
    public NoResponseException(String message) {
        super(message);
    }
}
