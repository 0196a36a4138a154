package strata.common.service.password;

import strata.common.bo.SystemMessage;

/**
 * Exception to be thrown when a request to set or change any user password fails.
 */
public class PasswordSetFailedException extends PasswordException 
{
	public PasswordSetFailedException()
	{
		super();
	}
	
	public PasswordSetFailedException(String msg)
	{
		super(msg);
	}
	
	public PasswordSetFailedException(SystemMessage sysMsg)
	{
		super(sysMsg);
	}
}
