package strata.nortel.service.sopi;

import com.nortelnetworks.ws.clicktocall.ClickToCallUserIF;

/**
 * The click-to-call port of a user on the loopback session server (SOPI connection host "LOOPBACK"): an in-memory stand-in keeping what is set on it, as BaseSOPIServiceLoopback does.
 */
public class ClickToCallUserIFLoopback extends BaseSOPIServiceLoopback implements ClickToCallUserIF
{
	public ClickToCallUserIFLoopback(String sipURI)
	{
		super(sipURI);
	}

	public void subscriberClickToCall(com.nortelnetworks.ws.clicktocall.ClickToCallInputDO arg0) throws java.rmi.RemoteException
	{
		invoke("subscriberClickToCall", void.class, arg0);
	}
}
