package strata.security;

/**
 * An exception representing some internal security implementation issue.
 * 
 */
public class StrataSecurityException extends Exception implements Security
{
	 /**
	 * Constructs a new <code>StrataSecurityException</code> instance.
	 */
	public StrataSecurityException()
	{
		// Implementing Security only brings its access level constants into scope; it adds no
		// methods.
		super();
	}
	/**
	 * Constructs a new <code>StrataSecurityException</code> with the specified 
	 * error message.
	 */
	public StrataSecurityException(String errorMessage)
	{
		super(errorMessage);
	}
}
