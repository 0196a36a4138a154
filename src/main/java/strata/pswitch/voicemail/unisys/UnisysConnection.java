package strata.pswitch.voicemail.unisys;

import strata.pswitch.connection.AbstractSessionConnection;

/**
 * A connection to a Unisys voicemail server's web services (MCPI for provisioning, OLM for
 * messages). Each request stands alone, so there is no session to keep or prompt to wait for.
 * A connection whose ipAddress is LOOPBACK stands for a server that is not there: the switch is
 * then an emulator.
 */
public abstract class UnisysConnection extends AbstractSessionConnection
{
	public boolean isLoopback()
	{
		return "LOOPBACK".equalsIgnoreCase(getPropertyValue("ipAddress"));
	}

	public void connect()
	{
		isConnected = true;
	}

	public boolean isValid()
	{
		return true;
	}

	public void reset()
	{
	}

	public void disconnect()
	{
		isConnected = false;
	}
}
