/*
 * Remote contract for the message board, called through MessageBoardClientManager: it returns the
 * caller's subscribed messages, its published messages as a row store, one published message by
 * key, and publishes a message.
 */
package strata.common.service.messageboard;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.BOException;
import strata.common.bo.PublishedMessage;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;

public interface MessageBoardService extends Service
{
	public List getSubscribedMessages() throws RemoteException;

	public RowDataStore getPublishedMessages() throws RemoteException;

	public PublishedMessage getPublishedMessage(Integer pkMessage)
			throws RemoteException;

	public void publish(PublishedMessage message) throws RemoteException,
			BOException;
}
