package pl.welrovia.varmi.exception;

/**
 * Exception thrown when client or server interface uses not public types.
 */
@SuppressWarnings("serial")
public class NotPublicException extends RuntimeException {
	/**
	 * Unchecked, so callers need not declare it; only the message is kept, with no cause.
	 */
	public NotPublicException(String message) {
		super(message);
	}
}
