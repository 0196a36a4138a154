/*
 * Checked exception for switch entity configuration errors that can carry another exception in its
 * own field, which getNestedException returns and which stays null when no constructor supplied
 * one.
 */
package strata.switchEntity;

import strata.util.NestingException;

public class SwitchEntityConfigException  extends Exception implements NestingException
{
	protected Exception nestedException;

	public SwitchEntityConfigException(){}

	public SwitchEntityConfigException(String message)
	{
		super(message);
	}

	/**
	 * This constructor sets no message, so getMessage gives null for exceptions built this way.
	 */
	public SwitchEntityConfigException(Exception nestedException) {
		this.nestedException = nestedException;
	}

	public SwitchEntityConfigException(Exception nestedException, String message) {
		super(message);
		this.nestedException = nestedException;
	}

	public Exception getNestedException() {
		return nestedException;
	}

}
