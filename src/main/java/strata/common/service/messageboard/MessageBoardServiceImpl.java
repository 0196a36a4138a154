/*
 * Server-side session bean that takes the calling User from the session context identity where
 * needed and delegates every operation to the MessageBoardServerManager singleton.
 */
package strata.common.service.messageboard;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BOException;
import strata.common.bo.PublishedMessage;
import strata.common.bo.User;
import strata.common.service.StrataSessionBean;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SimpleRowDataSource;

public class MessageBoardServiceImpl extends StrataSessionBean implements MessageBoardService
{
	public List getSubscribedMessages() throws RemoteException
	{
		return MessageBoardServerManager.getInstance().getMessages(
				(User) this.getSessionContext().getIdentity());
	}
	
	public RowDataStore getPublishedMessages() throws RemoteException
	{
		// The manager's list is cast to ArrayList for SimpleRowDataSource, so it must be that
		// concrete type or a ClassCastException is thrown.
		List userMessages = MessageBoardServerManager.getInstance()
				.getPublishedMessages(
						(User) this.getSessionContext().getIdentity());
		SimpleRowDataSource srds = new SimpleRowDataSource(
				(ArrayList) userMessages);
		return new RowDataStore(srds);
	}

	/**
	 * Lookup by key and publish below ignore the caller's identity and pass only their arguments.
	 */
	public PublishedMessage getPublishedMessage(Integer pkMessage)
			throws RemoteException
	{
		return MessageBoardServerManager.getInstance().getPublishedMessage(
				pkMessage);
	}

	public void publish(PublishedMessage message) throws RemoteException,
			BOException
	{
		MessageBoardServerManager.getInstance().publish(message);
	}
}
