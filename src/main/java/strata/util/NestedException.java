package strata.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <p>
 * NestedException class is intended to provide an implementation
 * for the exception pattern. It notifies developers in a standardized
 * way as to what the root cause of a problem in an exception is.</p>
 */
public class NestedException extends Exception implements NestingException {
	/**
	 * Null when built from a message alone. The print methods then fall back to the normal trace.
	 */
	protected Exception nestedException;
	public NestedException(Exception e, String msg) {
		super(msg);
		nestedException = e;
	}
	public NestedException(String msg) {
		super(msg);
	}
	public NestedException(Exception e) {
		// The message is empty when only a cause is given.
		super("");
		nestedException = e;
	}
	public Exception getNestedException() {
		return nestedException;
	}
	/**
	 * With a cause, prints this exception's toString and then the cause's trace, instead of this
	 * exception's own frames.
	 */
	public void printStackTrace() {
		if (nestedException == null) 
			super.printStackTrace();
		else {
			System.err.println(toString());
			nestedException.printStackTrace();
		}
	}
	public void printStackTrace(PrintWriter out) {
		if (nestedException == null) 
			super.printStackTrace(out);
		else {
			out.println(toString());
			nestedException.printStackTrace(out);
		}
	}
	public void printStackTrace(PrintStream out) {
		if (nestedException == null) 
			super.printStackTrace(out);
		else {
			out.println(toString());
			nestedException.printStackTrace(out);
		}
	}
}
