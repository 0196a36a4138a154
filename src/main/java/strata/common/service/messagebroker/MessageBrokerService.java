package strata.common.service.messagebroker;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * This service is used internally so that connected Strata clients can
 * communication with the message broker in a hosted application server
 * environment. Since clients only connect to the local VM (and can't
 * connect directly to the hosted application server), some way of communicating
 * between the clients and a server in another VM or even machine is required.
 */

public interface MessageBrokerService extends Service {
  
  /**
   * Sends a message from the clients to a message broker (destination
   * is determined by the <code>Message</code> instance argument).
   *
   * @param message The destination (and payload) of the message is
   * determined by the concrete instance of <code>Message</code>.
   */
  public void send(Message message) throws RemoteException;

  /**
   * Clients will poll this method to receive whatever messages are
   * outstanding and are intended to be delivered to them.
   *
   * @return An array of <code>Message</code> objects is returned. This
   * denotes all the messages that were intended for this client only.
   */
  public Message[] getMessages() throws RemoteException;
  
}
