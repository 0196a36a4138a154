package strata.c3c.gui;

/**
 * This exception is thrown when an edit/update fails
 */
public class SaveFailedException extends Exception
{
	/**
	 * Thrown by saveChanges; the OK handler only logs it.
	 */
	public SaveFailedException(String message)
	{
		super(message);
	}
}
