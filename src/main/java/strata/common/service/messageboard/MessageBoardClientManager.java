/*
 * Client-side singleton that reaches the remote message board service by name through StrataClient
 * and forwards reads and publishes to it. Each call looks the service up again. A RemoteException
 * from a read is rethrown as an unchecked RuntimeException, and one from publish as a checked
 * BOException.
 */
package strata.common.service.messageboard;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BOException;
import strata.common.bo.PublishedMessage;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public class MessageBoardClientManager
{
	private static MessageBoardClientManager clientMessageBoardManager;

	/**
	 * The instance is created lazily under the class lock, so concurrent first callers still share
	 * one instance.
	 */
	static public synchronized MessageBoardClientManager getInstance()
	{
		if (clientMessageBoardManager == null)
		{
			clientMessageBoardManager = new MessageBoardClientManager();
		}
		return clientMessageBoardManager;
	}

	private MessageBoardClientManager()
	{
	}

	/**
	 * On ServiceException this logs and returns null instead of throwing.
	 */
	public MessageBoardService getService()
	{
		try
		{
			return (MessageBoardService) StrataClient
					.getService("MessageBoard");
		}
		catch (ServiceException exp)
		{
			Log.error(exp, "C3CE00655-Service exception in MessageBoard");
			return null;
		}
	}

	public PublishedMessage getPublishedMessage(Integer pkMessage)
	{
		try
		{
			return this.getService().getPublishedMessage(pkMessage);
		}
		catch (RemoteException rExp)
		{
			rExp.printStackTrace();
			throw new RuntimeException(rExp);
		}
	}

	public List getSubscribedMessages()
	{
		try
		{
			return this.getService().getSubscribedMessages();
		}
		catch (RemoteException rExp)
		{
			rExp.printStackTrace();
			throw new RuntimeException(rExp);
		}
	}

	/**
	 * The RemoteException is wrapped in BOException, so callers handle a transport failure the
	 * same way as a business-object failure.
	 */
	public void publish(PublishedMessage message) throws BOException
	{
		try
		{
			this.getService().publish(message);
		}
		catch (RemoteException rExp)
		{
			rExp.printStackTrace();
			throw new BOException(rExp);
		}
	}
}
