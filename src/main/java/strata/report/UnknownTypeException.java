/*
 * Checked exception with an optional detail message and no other state of its own.
 */
package strata.report;

public class UnknownTypeException extends Exception {

	public UnknownTypeException() {

		super();

	}

	public UnknownTypeException(String msg) {

		super(msg);

	}

}
