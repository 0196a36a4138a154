/*
 * Remote contract for registering, unregistering and firing event actions. It has the same three
 * operations as EventService, without clearEvents, and each may throw RemoteException.
 */
package strata.common.service.event;

import java.rmi.RemoteException;
import java.rmi.server.ObjID;

import strata.common.service.Service;
import strata.util.ParamSet;

/**
 * Registers a remote EventController.
 */
public interface RemoteEventRegistry extends Service {
	
	public ObjID registerRemoteAction(String eventName, ActionDef action, EvaluateDef eval,
					int count, long lifetime, boolean unregisterOnClientExit) throws RemoteException;
		
	public void unregisterAction(String eventName, ObjID id) throws RemoteException;
 
	public void fireEvent(String eventName, ParamSet features) throws RemoteException;

}
