/*
 * Receives server events on behalf of this process. EventRegistry exports this object as a proxy
 * and registers it with the server. Its doAction replays each event to the local actions through
 * fireEventFromMaster. unreferenced only prints a line.
 */
package strata.common.service.event;

import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;

import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * The Action that is fired remotely and handled locally.
 */
public class SlaveAction implements RemoteActionDef, Unreferenced {

	private EventRegistry eventRegistry;
	
	SlaveAction(EventRegistry eventRegistry) {
		this.eventRegistry = eventRegistry;
		Log.info(this + " constructed");
	}
	
	public void doAction(String eventName, ParamSet args) throws RemoteException {
		eventRegistry.fireEventFromMaster(eventName, args);
	}
	
	public void unreferenced() {
		System.out.println("Unreferenced");
	}

}
