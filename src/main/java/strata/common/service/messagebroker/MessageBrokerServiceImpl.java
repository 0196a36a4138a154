/*
 * Session-bean endpoint through which remote clients reach the broker. Both methods delegate to
 * the MessageBroker singleton, which queues or forwards a message depending on whether this VM is
 * the hub.
 */
package strata.common.service.messagebroker;

import java.rmi.RemoteException;

import strata.common.service.StrataSessionBean;

public class MessageBrokerServiceImpl extends StrataSessionBean implements MessageBrokerService {
  
  public MessageBrokerServiceImpl() {
  }

  @Override
  public void send(Message message) throws RemoteException {
    MessageBroker.instance().send(message);
  }

  @Override
  public Message[] getMessages() throws RemoteException {
    return MessageBroker.instance().getMessages();
  }
  
}
