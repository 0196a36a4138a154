package strata.common.service.event;

import java.rmi.RemoteException;
import java.rmi.server.ObjID;

import strata.common.service.Service;
import strata.util.ParamSet;

/**
 *  Event framework service API.
 *
 */
public interface EventService extends Service {

	/**
	 * Register the given action when an event with the given name fires and the results of the eval
	 * is true. The eval must be self-contained since it cannot access the environment.
	 *
	 * @param eventName
	 *           the name of the event type
	 * @param action
	 *           the action to be executed
	 * @param eval
	 *           the definition used to evaluate when to execute the action
	 * @param count
	 *           the total number of times an action will perform before and should be unregistered
	 *           when completed
	 * @param lifetime
	 *           the total time since it was registered to its unregistration
	 * @param unregisterOnClientExit
	 *           if true, inform the Client Action on server Controller of client exiting. If false,
	 *           keep the registration after exiting.
	 */
    ObjID registerRemoteAction(String eventName, ActionDef action,
            EvaluateDef eval, int count, long lifetime, boolean unregisterOnClientExit) throws RemoteException;

	/**
	 * Unregisters the action with the given id from the event with the given eventName.
	 *
	 * @param eventName
	 *           the name of the event type
	 * @param id
	 *           the id of the ActionDef to unregister
	 */
	void unregisterAction(String eventName, ObjID id) throws RemoteException;

	/**
	 * Fire the event with the given eventName with the given parameters.
	 *
	 * @param eventName
	 *           the event name as fired by the event producer
	 * @param features
	 *           the values to be passed to the event consumers and evaluates
	 */
	void fireEvent(String eventName, ParamSet features) throws RemoteException;

    /**
	 * Unregisters the events with the given eventName
	 *
	 * @param eventName
	 *           the name of the event type
	 */
	void clearEvents(String eventName) throws RemoteException;

}
