package strata.nortel.service.sopi;

import com.nortelnetworks.ws.pbr.PBRouteUserIF;

/**
 * The PBRouteUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class PBRouteUserIFLoopback
{
	private static final PBRouteUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(PBRouteUserIF.class);

	private PBRouteUserIFLoopback()
	{
	}

	public static PBRouteUserIF getInstance()
	{
		return instance;
	}
}
