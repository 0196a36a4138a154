package strata.test;

/**
 * Thrown by test helpers when a step of a test cannot be carried out.
 */
public class TestException extends Exception {

	public TestException(String message) {
		super(message);
	}

	public TestException(Exception cause) {
		super(cause);
	}
}
