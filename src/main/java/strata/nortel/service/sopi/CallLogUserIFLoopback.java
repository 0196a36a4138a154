package strata.nortel.service.sopi;

import com.nortelnetworks.ws.calllog.CallLogUserIF;

/**
 * The call log port of a user on the loopback session server (SOPI connection host "LOOPBACK"): an in-memory stand-in keeping what is set on it, as BaseSOPIServiceLoopback does.
 */
public class CallLogUserIFLoopback extends BaseSOPIServiceLoopback implements CallLogUserIF
{
	public CallLogUserIFLoopback(String sipURI)
	{
		super(sipURI);
	}

	public void deleteCallLogs(com.nortelnetworks.ws.calllog.CallIDDO[] arg0) throws java.rmi.RemoteException
	{
		invoke("deleteCallLogs", void.class, arg0);
	}

	public com.nortelnetworks.ws.calllog.CallLogDO[] getCallLogs() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.calllog.CallLogDO[]) invoke("getCallLogs", com.nortelnetworks.ws.calllog.CallLogDO[].class);
	}

	public com.nortelnetworks.ws.calllog.CallLogDO[] getIncomingCallLogs() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.calllog.CallLogDO[]) invoke("getIncomingCallLogs", com.nortelnetworks.ws.calllog.CallLogDO[].class);
	}

	public com.nortelnetworks.ws.calllog.CallLogDO[] getOutgoingCallLogs() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.calllog.CallLogDO[]) invoke("getOutgoingCallLogs", com.nortelnetworks.ws.calllog.CallLogDO[].class);
	}
}
