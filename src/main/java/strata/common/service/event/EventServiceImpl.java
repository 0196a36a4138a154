/*
 * Session bean that implements EventService by forwarding each call to the EventRegistry
 * singleton. The registry decides whether to act locally as the hub or to forward to the "Event"
 * service. Exceptions raised while firing are logged inside the registry's fireEvent and are not
 * rethrown here.
 */
package strata.common.service.event;

import java.rmi.RemoteException;
import java.rmi.server.ObjID;

import strata.common.service.StrataSessionBean;
import strata.util.ParamSet;

public class EventServiceImpl extends StrataSessionBean implements EventService {

	public void fireEvent(String eventName, ParamSet args) throws RemoteException {
		EventRegistry.getEventRegistry().fireEvent(eventName, args);
	}

    public ObjID registerRemoteAction(String eventName, ActionDef action, EvaluateDef eval, int count,
            long lifetime, boolean unregisterOnClientExit) throws RemoteException {
        return EventRegistry.getEventRegistry().registerRemoteAction(
                eventName, action, eval, count, lifetime, unregisterOnClientExit);
	}

	public void unregisterAction(String eventName, ObjID id) throws RemoteException {
		EventRegistry.getEventRegistry().unregisterAction(eventName, id);
	}

	public void clearEvents(String eventName) throws RemoteException {
		EventRegistry.getEventRegistry().clearEvents(eventName);
	}
}
