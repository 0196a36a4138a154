package strata.pswitch.dms100.avs;

/**
 * UnrecognizedFieldException is an exception that can be used when a switch returns a keyword
 * which is meant to denote a particular field.  This is useful when trying to enter a tuple
 * one field at a time and trying to match the response to the one sent previously.
 */
public class UnrecognizedFieldException extends Exception
{
	/**
	 * Default constructor
	 */
	public UnrecognizedFieldException() 
	{
		super();
	}

	/**
	 * Constructor.
	 * @param message is the message to be delivered with this exception
	 */
	public UnrecognizedFieldException(String message) 
	{
		// PresetConfJob passes the switch response as the message and later hands it to
		// handleError.
		super(message);
	}
}
