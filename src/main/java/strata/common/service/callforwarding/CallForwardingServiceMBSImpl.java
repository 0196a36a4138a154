/*
 * Adapts call forwarding to a single key of a multi-button station. The parent's helpers are
 * private, so this class defines key-number versions of the calculate, read-cache and persist
 * steps. Reading follows the parent's sequence, with the key number passed to the factory and to
 * storage. Writing does not clear old features or routes before the new state is stored and
 * entered. Saved data stays grouped by subscriber, station and state type, with the key number
 * telling the entries apart inside each group.
 */
package strata.common.service.callforwarding;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.StationAction;
import strata.common.service.WSUtilities;
import strata.common.service.callforwarding.state.CallForwardingState;
import strata.common.service.callforwarding.state.CallForwardingStateFactory;
import strata.common.service.callforwarding.state.Custom;
import strata.common.service.callforwarding.state.State;
import strata.common.service.spring.SpringManager;
import strata.domain.CallForwardingStateKey;
import strata.domain.CallForwardingStateProperty;
import strata.domain.CallForwardingStateSubscriber;
import strata.repository.CallForwardingStateSubscriberRepository;
import strata.sa.StationUtil;
import strata.ws.common.StrataWSException;

public class CallForwardingServiceMBSImpl extends CallForwardingServiceImpl implements CallForwardingServiceMBS{

	/**
	 * Assembles the result like the parent's getCallForwardStates, except that the calculation
	 * gets the key number and a null state and the cached slots are built for that key.
	 */
	@Override
	public HashMap<Integer, State> getMbsCallForwardStates(
			StationAction stationAction, Integer keyNum) throws RemoteException {
		HashMap<Integer, State> returnValue = new HashMap<Integer, State>();
		CallForwardingStateFactory cfsFactory = new CallForwardingStateFactory();
		// This call runs before getCachedOrDefaultData, which reads this factory's data map for
		// reject lists and routes.
		State activeState = getCallForwardState(stationAction,cfsFactory, keyNum, null);
		int activeStateType = CallForwardingState.getType(activeState);
		
		HashMap<Integer,State> cacheMap = getCachedOrDefaultData(stationAction, cfsFactory, keyNum);
		
		for (int ndx=0; ndx<6; ndx++){
		    if (ndx == activeStateType){
		        /*Decorate the active with data from the cached*/
		        activeState.decorate(cacheMap);
		        returnValue.put(ndx, activeState);
		    }
		    else{
		        returnValue.put(ndx, cacheMap.get(ndx));
		    }
		}
		return returnValue;
	}
	/**
	 * Unlike the parent's setter, this one does not clear old features and routes first, and it
	 * passes the requested state itself to the calculation. The calculated state is discarded and
	 * only the factory's data is attached.
	 */
	@Override
	public HashMap<String, Object> setMbsCallForwardState(
			StationAction stationAction, State state, Integer keyNum) throws RemoteException {
		HashMap<String, Object> returnValue = new HashMap<String, Object>();
		CallForwardingStateFactory cfsFactory = new CallForwardingStateFactory();
		getCallForwardState(stationAction, cfsFactory, keyNum, state);
		
		
		// persistNewState reads STATION_ACTION from this data, so the data has to be attached
		// first.
		state.setCfData(cfsFactory.getCfData());
		
		persistNewState(state, keyNum);
		
		stationAction = performStateTransition(stationAction, state);
		
		returnValue.put("STATION_ACTION", stationAction);
		returnValue.put("NEW_STATE", state);
		
		return returnValue;
	}

	/*
	 * Only non-SIP multi-button DMS100 stations are supported; all others throw
	 */
	private State getCallForwardState(StationAction stationAction, CallForwardingStateFactory cfsFactory, Integer keyNum, State state) throws StrataWSException{
		State returnState = null;
		String switchType = stationAction.getSwitchTypeCode();
		if ("A2".equals(switchType)){
			throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
		}
		else if ("DMS100".equals(switchType)){
			boolean isSIP = StationUtil.isSIP(stationAction.getScheduledActiveStation());
			if ("RES".equals(stationAction.getStationTypeCode())){
				if(isSIP){
					throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
				}
				else{
					throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
				}
			}
			else{
				if(isSIP){
					throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
				}
				else{
					if(stationAction.isMultiButton()){
						// The MBS calculation receives the key number and the given state, which
						// is null when reading and the requested state when setting.
						returnState = cfsFactory.calculateDMS100MbsCallForwardStatus(stationAction, keyNum, state);
					}
					else{
						throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
					}
				}
			}
		}
		else{
			throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
		}
		((CallForwardingState)returnState).setActive(true);
		return returnState;
	}
	
	/*
	 * Get the data from the database that the user has previously saved
	 * */
	private HashMap<Integer, State> getCachedOrDefaultData(StationAction stationAction, CallForwardingStateFactory factory, Integer keyNum) throws StrataWSException{
	    HashMap<Integer, State> returnMap = new HashMap<Integer, State>();
	    CallForwardingStateSubscriberRepository subscriberRepository;
	    subscriberRepository = (CallForwardingStateSubscriberRepository)SpringManager.getApplicationContext().getBean(CallForwardingStateSubscriberRepository.class);
	    // Saved rows are matched to slots by state type only, so setCachedData gets the whole
	    // subscriber row, with keys for every key number.
	    List<CallForwardingStateSubscriber> cfsSubscribers = subscriberRepository.findBySubscriberSIDAndStationSID(stationAction.getSubscriberSID(),stationAction.stationSID);
	    State stateForMap = null;
	    CallForwardingStateSubscriber cfsSubscriber = null;
	    for (int ndx=0; ndx<6; ndx++){
	        // Slot states are built for this key number by the MBS factory method rather than the
	        // parent's.
	        stateForMap = CallForwardingStateFactory.getDMS100MbsCallForwardingState(ndx, stationAction, keyNum);
	        boolean foundSw = false;
	        for(Iterator iterator = cfsSubscribers.iterator(); iterator.hasNext();){
                cfsSubscriber = (CallForwardingStateSubscriber)iterator.next();
                if (ndx == cfsSubscriber.getCallForwardingState()){
                    foundSw = true;
                    stateForMap.setCachedData(cfsSubscriber);
                }
	        }
	        if (!foundSw){
	            /* Nothing saved for this state, so fall back to default data */
	            stateForMap.setDefaultData();
	        }
	       /*
	        * Update the stored reject caller list from the active reject/deny list
	        */
	        HashMap<String, Object> cfData = factory.getCfData();
	        if (cfData.get("ACTIVE_IS_REJECT_DENY_LIST") != null
	        		&& cfData.get("ACTIVE_REJECT_DENY_LIST") != null){
	        	stateForMap.synchRejectCallers((Boolean)cfData.get("ACTIVE_IS_REJECT_DENY_LIST"), (ArrayList<String>)cfData.get("ACTIVE_REJECT_DENY_LIST")); 
	        }
	        if (stateForMap instanceof Custom){
	        	((Custom)stateForMap).setAdvancedRoutes((ArrayList<String>)factory.getCfData().get("ROUTES"));
	        }
	        returnMap.put(ndx, stateForMap);
	    }
	    return returnMap;
	}
	/**
	 * Keys stored for other key numbers of the same station and state type are kept; only the
	 * entry for keyNumber is replaced.
	 */
	private void persistNewState(State state, Integer keyNumber) throws StrataWSException{
	    /*
	     * The subscriber is found through the station action inside the state's data;
	     * a stored key with the same key number is removed before the new key is added
	     */
	    StationAction stationAction = (StationAction)((CallForwardingState)state).cfData.get("STATION_ACTION");
	    CallForwardingStateSubscriberRepository subscriberRepository;
	    subscriberRepository = (CallForwardingStateSubscriberRepository)SpringManager.getApplicationContext().getBean(CallForwardingStateSubscriberRepository.class);
	    CallForwardingStateSubscriber cfsSubscriber = subscriberRepository.findBySubscriberSIDAndStationSIDAndCallForwardingState(stationAction.getSubscriberSID(),stationAction.stationSID, CallForwardingState.getType(state));
	    if (cfsSubscriber == null){
	    	cfsSubscriber = new CallForwardingStateSubscriber(stationAction.getSubscriberSID(),stationAction.stationSID, CallForwardingState.getType(state));
	    }
	    else 	{
	    	for(Iterator iterator = cfsSubscriber.getCfsKeys().iterator(); iterator.hasNext();){
	    		CallForwardingStateKey cfsKey = (CallForwardingStateKey)iterator.next();
	    		if (Integer.valueOf(cfsKey.getKeyNumber()) == Integer.valueOf(keyNumber)){
	    			cfsSubscriber.removeCfsKey(cfsKey);
	    		}
	    	}
	    	// Saving here writes the removal before the replacement key is attached.
	    	cfsSubscriber = subscriberRepository.save(cfsSubscriber);
	    }
	    /*
	     * One key entry per key number is stored for the subscriber
	     */
	    CallForwardingStateKey cfsKey = new CallForwardingStateKey(keyNumber);
	    cfsKey.setCfsSubscriber(cfsSubscriber);
	    
	    // With an empty cached list the new key holds no properties.
	    ArrayList<CallForwardingStateProperty> propertys = state.getCachedData();
	    for (CallForwardingStateProperty property:propertys){
	        cfsKey.addCfsProperty(property);
	    }
	    cfsSubscriber = subscriberRepository.save(cfsSubscriber);
	}
	
	/**
	 * Mirrors the parent's private method, which this class cannot call: it enters the state and
	 * returns the action unchanged.
	 */
	private StationAction performStateTransition(StationAction stationAction, State state) throws StrataWSException{
	    /*The work to enter the new state is done within the state*/
	    state.enter();
		return stationAction;
	}
}
