package strata.c3c.gui;

/**
 * Checked exception that carries only a message; callers must catch or declare it.
 */
public class ProfilePermissionException extends Exception
{
/**
 * Constructor with a message.
 */

	public ProfilePermissionException(String message)
	{
		super(message);
	}
}
