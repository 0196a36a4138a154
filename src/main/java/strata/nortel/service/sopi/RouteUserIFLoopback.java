package strata.nortel.service.sopi;

import com.nortelnetworks.ws.route.RouteUserIF;

/**
 * The RouteUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class RouteUserIFLoopback
{
	private static final RouteUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(RouteUserIF.class);

	private RouteUserIFLoopback()
	{
	}

	public static RouteUserIF getInstance()
	{
		return instance;
	}
}
