package strata.nortel.service.sopi;

import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileUserIF;

/**
 * The AllowedClientsServiceProfileUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class AllowedClientsServiceProfileUserIFLoopback
{
	private static final AllowedClientsServiceProfileUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(AllowedClientsServiceProfileUserIF.class);

	private AllowedClientsServiceProfileUserIFLoopback()
	{
	}

	public static AllowedClientsServiceProfileUserIF getInstance()
	{
		return instance;
	}
}
