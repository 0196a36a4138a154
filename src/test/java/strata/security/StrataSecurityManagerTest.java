package strata.security;

import org.junit.Test;

/**
 * The client's security manager as the login starts it (Session.FinishLastLogin).
 */
public class StrataSecurityManagerTest
{
	/** A login whose security service can't be had goes on, the failure logged. */
	@Test
	public void startWithoutTheSecurityServiceReturns()
	{
		new StrataSecurityManager(null).start();
	}
}
