package strata.nortel.service.sopi;

import com.nortelnetworks.ws.xmpp.XMPPCredentialUserIF;

/**
 * The XMPPCredentialUserIF of the loopback session server (SOPI connection host "LOOPBACK"): one in-memory
 * stand-in shared by every user, keeping what is set on it as BaseSOPIServiceLoopback does.
 */
public class XMPPCredentialUserIFLoopback
{
	private static final XMPPCredentialUserIF instance = BaseSOPIServiceLoopback.newSharedLoopback(XMPPCredentialUserIF.class);

	private XMPPCredentialUserIFLoopback()
	{
	}

	public static XMPPCredentialUserIF getInstance()
	{
		return instance;
	}
}
