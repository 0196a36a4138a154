/*
 * Checked exception with an optional detail message; callers must declare or catch it.
 */
package strata.sa.bulkedit;

public class ImproperFormatException extends Exception
{
	public ImproperFormatException() {}
	public ImproperFormatException(String msg)
	{
		super(msg);
	}
}
