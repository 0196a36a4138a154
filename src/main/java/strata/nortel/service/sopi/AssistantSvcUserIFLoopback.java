package strata.nortel.service.sopi;

import com.nortelnetworks.ws.asstsvc.AssistantSvcUserIF;

/**
 * The AssistantSvcUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class AssistantSvcUserIFLoopback
{
	private static final AssistantSvcUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(AssistantSvcUserIF.class);

	private AssistantSvcUserIFLoopback()
	{
	}

	public static AssistantSvcUserIF getInstance()
	{
		return instance;
	}
}
