package strata.nortel.service.sopi;

import com.nortelnetworks.ws.userdata.DataUserIF;

/**
 * The user data port of a user on the loopback session server (SOPI connection host "LOOPBACK"): an in-memory stand-in keeping what is set on it, as BaseSOPIServiceLoopback does.
 */
public class DataUserIFLoopback extends BaseSOPIServiceLoopback implements DataUserIF
{
	public DataUserIFLoopback(String sipURI)
	{
		super(sipURI);
	}

	public com.nortelnetworks.ws.userdata.ReasonDO[] getRejectReasonsByUserName() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.userdata.ReasonDO[]) invoke("getRejectReasonsByUserName", com.nortelnetworks.ws.userdata.ReasonDO[].class);
	}

	public void removeAllRejectReasons() throws java.rmi.RemoteException
	{
		invoke("removeAllRejectReasons", void.class);
	}

	public void setUserReasons(com.nortelnetworks.ws.userdata.ReasonDO[] arg0) throws java.rmi.RemoteException
	{
		invoke("setUserReasons", void.class, arg0);
	}
}
