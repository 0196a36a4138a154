/*
 * Singleton handler that applies a CallMessage on the receiving side. A delete message drops that
 * server object's entry from CallServerObjectRegistry. Any other call message looks up the
 * registered InvocationService and invokes the carried call on it, logging any failure. Non-call
 * messages are ignored, so MessageBroker can pass every message to this handler and to other
 * handlers in turn.
 */
package strata.common.service.messagebroker;

import strata.common.service.log.Log;
import strata.common.service.session.InvocationService;
import strata.common.service.session.Session;

public class CallMessageHandler implements MessageHandler {

  private static CallMessageHandler instance = null;

  static {
    instance = new CallMessageHandler();
  }
  
  private CallMessageHandler() {
  }
  
  public static CallMessageHandler instance() {
    return instance;
  }

  @Override
  public void handle(Message message) {
    if (!(message instanceof CallMessage)) return;
    
    CallMessage callMessage = (CallMessage) message;

    if (callMessage.isDelete()) {
      CallServerObjectRegistry.instance().remove(callMessage.getServerObjectID());
    }
    else {
      InvocationService invocationService = CallServerObjectRegistry.instance().get(callMessage.getServerObjectID());
      // An unknown or already removed server object ID makes the call a silent no-op.
      if (invocationService == null) return;
      try {
        
        //The <code>Session.getCurrentSessionID()</code> method is used here instead of
        //a session id from the sender of the call.
        invocationService.invoke(Session.getCurrentSessionID(), callMessage.getCall());
      }
      catch (Exception ex) {
        Log.error(ex);
      }
    }
    
  }
  
}
