package strata.common.service.session;

import javax.security.auth.login.LoginException;

/**
 * Thrown if the client version is not supported.
 */
public class UnsupportedVersionException extends LoginException
{
	/**
	 * Fixed so serialized instances stay readable when the class is recompiled.
	 */
	private static final long serialVersionUID = -4679091624035234523L;

	public UnsupportedVersionException()
	{
		super();
	}

	public UnsupportedVersionException(String msg)
	{
		super(msg);
	}
}
