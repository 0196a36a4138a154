package strata.util;

import java.io.Serializable;

/**
 * <p>
 * NestingException is implemented by exceptions that carry a nested
 * exception describing the root cause of a problem.</p>
 */
public interface NestingException extends Serializable {
	/**
	 * Returns the wrapped root cause.
	 */
	public Exception getNestedException();
}
