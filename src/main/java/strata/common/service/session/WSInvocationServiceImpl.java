package strata.common.service.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import strata.common.Config;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.messagebroker.MessageBroker;
import strata.ws.coreui.CoreWSClient;

/**
 * Web Service implementation for invocation service.
 * @see strata.common.service.session.InvocationService
 */
public class WSInvocationServiceImpl implements InvocationService, Serializable
{	
    static final long serialVersionUID = -1591660076195183455L;
	/**
	 * Unique only within one VM; vmID together with serverObjectID identifies a server object
	 * across VMs.
	 */
	static long lastServerObjectID = 1;
	private long vmID;
	private long serverObjectID;
	static Hashtable<Long, InvocationService> invocationServices = new Hashtable<Long, InvocationService>();	

	public WSInvocationServiceImpl(InvocationService invocationService) throws RemoteException
	{
		vmID = Config.getVMID();
		synchronized (WSInvocationServiceImpl.class) { serverObjectID = lastServerObjectID++; }
		// Registered so that the static invoke(WSCall) can route incoming calls to this service by
		// id.
		invocationServices.put(serverObjectID, invocationService);
	}
	
	/**
	 * @see strata.common.service.session.InvocationService#invoke(java.lang.Long, strata.common.service.session.Call)
	 */
	@Override
	public Object invoke(Long sessionID, Call call) throws RemoteException, IllegalArgumentException,
		IllegalAccessException, InvocationTargetException, SessionException
	{
		CoreWSClient core;
		try
		{
			core = StrataClient.getCoreWebService();
			Object obj = core.invoke(call);	
			// An exception returned by the remote side is rethrown: an InvocationTargetException
			// as is, any other Throwable wrapped, matching a local reflective call.
			if (obj instanceof InvocationTargetException)
				throw (InvocationTargetException)obj;
			else if (obj instanceof Throwable)
				throw new InvocationTargetException((Throwable)obj);
			return obj;
		}
		catch (ServiceException e)
		{			
			// Logged and passed to the caller as a RemoteException.
			Log.error(e);
			throw new RemoteException(e.getMessage(), e);
		}			
	}

	/**
	 * @see strata.common.service.session.InvocationService#invoke(java.lang.Long, strata.common.service.session.Call)
	 */
	public static Object invoke(WSCall call) throws RemoteException, IllegalArgumentException,
		IllegalAccessException, InvocationTargetException, SessionException
	{
		InvocationService invocationService = invocationServices.get(call.getServerObjectID());
		// An unknown id raises an exception.
		if (invocationService != null)
			return invocationService.invoke(Session.getCurrentSessionID(), call);
		else
			throw new RemoteException("Missing invocation service for call: " + call);
	}
	
	/**
	 * Called after WSInvocationServiceImpl is
	 * serialized and transferred remotely.
	 */
	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException
	{
		// Must run first: vmID and serverObjectID are read here and used in the check below.
		stream.defaultReadObject();

		// If this call is on the Hub, and we are receiving a WSInvocationServiceImpl 
		// from another VM, register the reference to its server object.
		if (MessageBroker.instance().isHub() && vmID != Config.getVMID())
			MessageBroker.instance().incrementServerObjectReferenceCount(vmID, serverObjectID);
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable
	{
		// If this object being garbage collected is on the Hub, and it belongs to another VM,
		// release the reference to its server object.
		if (MessageBroker.instance().isHub() && vmID != Config.getVMID())
			MessageBroker.instance().decrementServerObjectReferenceCount(vmID, serverObjectID);
	}	
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof WSInvocationServiceImpl))
			return false;
		WSInvocationServiceImpl other = (WSInvocationServiceImpl)obj;
		// Equality uses vmID and serverObjectID; hashCode uses serverObjectID, truncated to int, so
		// equal objects hash alike.
		return other.serverObjectID == serverObjectID && other.vmID == vmID;
	}	
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return (int)serverObjectID;
	}
	
	public long getServerObjectID()
	{
		return serverObjectID;
	}
}
