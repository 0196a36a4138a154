/*
 * Reads and changes a station's call forwarding setup by combining the switch's live status with
 * per-subscriber settings saved in a repository. Reading computes the active state through a
 * switch-specific factory call and builds one state object for each of the six type slots from
 * saved or default data. The active state, enriched with that saved data, is then put in its own
 * slot. Writing first turns off existing forwarding-related features on the station's keys and,
 * for key 1 on A2 or SIP stations, clears switch routes through OPI services. It then reruns the
 * status calculation, attaches the factory's data to the new state, stores the state's cached
 * properties and enters the state. One CallForwardingStateFactory instance is created per call and
 * shared by its steps, and the later steps read that factory's data map.
 */
package strata.common.service.callforwarding;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.APIException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.callforwarding.state.CallForwardingState;
import strata.common.service.callforwarding.state.CallForwardingStateFactory;
import strata.common.service.callforwarding.state.Custom;
import strata.common.service.callforwarding.state.State;
import strata.common.service.spring.SpringManager;
import strata.domain.CallForwardingStateKey;
import strata.domain.CallForwardingStateProperty;
import strata.domain.CallForwardingStateSubscriber;
import strata.nortel.service.opi.CFIRouteAdminService;
import strata.nortel.service.opi.CFVRouteAdminService;
import strata.nortel.service.opi.OPISelRejectService;
import strata.nortel.service.opi.PBRouteAdminService;
import strata.nortel.service.opi.RouteAdminService;
import strata.nortel.service.opi.vo.CFIRoute;
import strata.nortel.service.opi.vo.CFVRoute;
import strata.nortel.service.opi.vo.PBRoute;
import strata.repository.CallForwardingStateSubscriberRepository;
import strata.sa.StationUtil;
import strata.ws.common.StrataWSException;

public class CallForwardingServiceImpl extends StrataSessionBean implements CallForwardingService{
	
	/*
	 * Retrieve the current state and all previously saved states.
	 * Return a HashMap of the states, keyed by call forwarding type
	 */
	
	public HashMap<Integer, State> getCallForwardStates(StationAction stationAction) throws RemoteException{
		HashMap<Integer, State> returnValue = new HashMap<Integer, State>();
		CallForwardingStateFactory cfsFactory = new CallForwardingStateFactory();
		// The active state is computed before the cached data is read because
		// getCachedOrDefaultData reads the data map of this same factory instance to sync reject
		// lists and custom routes.
		State activeState = getCallForwardState(stationAction,cfsFactory);
		int activeStateType = CallForwardingState.getType(activeState);
		
		HashMap<Integer,State> cacheMap = getCachedOrDefaultData(stationAction, cfsFactory);
		
		// Fills slots 0 to 5. The slot matching the active type gets the live state and every
		// other slot gets the saved-or-default state, so for active type 2 the result holds the
		// live state at 2 and cache entries at 0, 1, 3, 4 and 5.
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
	
	/*
	 * Get the data from the database that the user has previously saved
	 * */
	private HashMap<Integer, State> getCachedOrDefaultData(StationAction stationAction, CallForwardingStateFactory factory) throws StrataWSException{
	    HashMap<Integer, State> returnMap = new HashMap<Integer, State>();
	    CallForwardingStateSubscriberRepository subscriberRepository;
	    subscriberRepository = (CallForwardingStateSubscriberRepository)SpringManager.getApplicationContext().getBean(CallForwardingStateSubscriberRepository.class);
	    // One query returns every saved row for this subscriber and station across all types, and
	    // the loop below matches them to slots by type in memory.
	    List<CallForwardingStateSubscriber> cfsSubscribers = subscriberRepository.findBySubscriberSIDAndStationSID(stationAction.getSubscriberSID(),stationAction.stationSID);
	    State stateForMap = null;
	    CallForwardingStateSubscriber cfsSubscriber = null;
	    for (int ndx=0; ndx<6; ndx++){
	        // Each slot's state comes from the static factory method for its type index, separate
	        // from the factory instance whose data is read below.
	        stateForMap = CallForwardingStateFactory.getCallForwardingState(ndx, stationAction);
	        boolean foundSw = false;
	        // Every row whose type equals ndx is applied in list order, so if several rows share a
	        // type, each one calls setCachedData on the same state.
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
	        // Syncing happens only when both reject-list entries are present in the factory's
	        // data; if either is missing, the saved or default reject callers stay as they are.
	        if (cfData.get("ACTIVE_IS_REJECT_DENY_LIST") != null
	        		&& cfData.get("ACTIVE_REJECT_DENY_LIST") != null){
	        	stateForMap.synchRejectCallers((Boolean)cfData.get("ACTIVE_IS_REJECT_DENY_LIST"), (ArrayList<String>)cfData.get("ACTIVE_REJECT_DENY_LIST")); 
	        }
	        // Only Custom states receive the ROUTES entry, passed as is, so they get null when the
	        // factory data has no such entry.
	        if (stateForMap instanceof Custom){
	        	((Custom)stateForMap).setAdvancedRoutes((ArrayList<String>)factory.getCfData().get("ROUTES"));
	        }
    	
	        returnMap.put(ndx, stateForMap);
	    }
	    return returnMap;
	}
	/**
	 * Chooses the factory calculation by switch type code, then by station type code RES and by
	 * SIP status, and marks the result active. For example, a DMS100 non-RES non-SIP station goes
	 * to calculateDMS100OtherCallForwardStatus whether or not it is multi-button. Any switch code
	 * other than A2 or DMS100 throws WS_SWITCH_NOT_FOUND.
	 */
	private State getCallForwardState(StationAction stationAction, CallForwardingStateFactory cfsFactory) throws StrataWSException{
		State returnState = null;
		String switchType = stationAction.getSwitchTypeCode();
		if ("A2".equals(switchType)){
			returnState = cfsFactory.calculateA2CallForwardStatus(stationAction);
		}
		else if ("DMS100".equals(switchType)){
			// SIP status is judged from the scheduled active station, while the RES test below
			// uses the action's station type code.
			boolean isSIP = StationUtil.isSIP(stationAction.getScheduledActiveStation());
			if ("RES".equals(stationAction.getStationTypeCode())){
				if (isSIP){
				    returnState = cfsFactory.calculateDMS100SIPResCallForwardStatus(stationAction);
				}
				else{
				    returnState = cfsFactory.calculateDMS100ResCallForwardStatus(stationAction);
				}
			}
			else{
			    if(isSIP){
			        returnState = cfsFactory.calculateDMS100SIPOtherCallForwardStatus(stationAction);
			    }
			    else{
			        if(stationAction.isMultiButton()){
			            returnState = cfsFactory.calculateDMS100OtherCallForwardStatus(stationAction);
			        }
			        else{
			            returnState = cfsFactory.calculateDMS100OtherCallForwardStatus(stationAction);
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
	
	
	/**
	 * Order matters here. Old features are cleared first, and then the status calculation runs.
	 * Its returned state is discarded; the call is kept for its effect on cfsFactory, whose data
	 * is attached next. persistNewState follows, and the state is entered last. The returned map
	 * holds STATION_ACTION, the action object changed by the clearing step, and NEW_STATE, the
	 * given state.
	 */
	public HashMap<String, Object> setCallForwardState(StationAction stationAction, State state) throws RemoteException{
		HashMap<String, Object> returnValue = new HashMap<String, Object>();
		CallForwardingStateFactory cfsFactory = new CallForwardingStateFactory();
		stationAction = handleOldFeaturesInPlay(stationAction);
		getCallForwardState(stationAction, cfsFactory);
		
		
		// persistNewState finds the station action through the STATION_ACTION entry of this data,
		// so the data has to be attached before that call.
		state.setCfData(cfsFactory.getCfData());
		
		persistNewState(state);
		
		stationAction = performStateTransition(stationAction, state);
		
		returnValue.put("STATION_ACTION", stationAction);
		returnValue.put("NEW_STATE", state);
		
		return returnValue;
	}
	/**
	 * Lists the feature codes treated as forwarding-related for this switch and station kind: 6
	 * for A2, 3 for DMS100 residential SIP, 6 for other residential, 10 for non-residential SIP
	 * and 7 for the rest. Residence here is judged by StationUtil.isRES on the scheduled active
	 * station rather than by the station type code. An unknown switch throws WS_SWITCH_NOT_FOUND.
	 */
	private List<String> getFeaturesInPlay(StationAction stationAction) throws StrataWSException{
		List<String> returnList = null;
		String switchType = stationAction.getSwitchTypeCode();
		if ("A2".equals(switchType)){
			returnList = Arrays.asList("ACR","CFI","CFWDVARIANTS","SELREJECT","ADVSCR","PRESENCE");
		}
		else if ("DMS100".equals(switchType)){
			if (StationUtil.isRES(stationAction.getScheduledActiveStation())){
				if (StationUtil.isSIP(stationAction.getScheduledActiveStation())){
					returnList = Arrays.asList("CFBL","CFDA","CFW");
				}
				else{
					returnList = Arrays.asList("CFBL","CFDA","CFW","SIMRING","ACRJ","SCRJ");
				}
			}
			else{
				if (StationUtil.isSIP(stationAction.getScheduledActiveStation())){
				    returnList = Arrays.asList("ACR","ACRJ","SELREJECT","SCRJ","CFD","CFDVT","CFGD","CFU","ADVSCR","PRESENCE");
				}
				else{
				    returnList = Arrays.asList("ACRJ", "CFB", "CFD", "CFDVT",  "CFU", "SCRJ", "SIMRING");
				}
			}
		}
		else{
			throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", stationAction.getSwitchTypeCode());
		}

		return returnList;
	}
	
	/**
	 * Turns off each in-play feature found on each target key and, for key 1 on A2 or DMS100 SIP
	 * stations, clears switch-side routes. It returns the same action it was given, after the
	 * deactivate and modify calls made on it.
	 */
	private StationAction handleOldFeaturesInPlay(StationAction stationAction) throws RemoteException{
	    List<String> featuresInPlay = getFeaturesInPlay(stationAction);
	    BOCollection keyActions = stationAction.getKeyActions();
		boolean isSIP = StationUtil.isSIP(stationAction.getScheduledActiveStation());
		boolean isRes = "RES".equals(stationAction.getStationTypeCode());
	    // With no key actions nothing changes, not even the route cleanup, because that cleanup
	    // sits inside the key loop.
	    if (keyActions != null){
	        KeyAction keyAction = null;
	        Key key = null;
	        FeatureMember featureMember = null;
	        for(Iterator iterator = keyActions.iterator(); iterator.hasNext();){
	            keyAction = (KeyAction)iterator.next();
	            key = keyAction.getTargetKey();
	            for(String featureInPlay:featuresInPlay){
	                // Each feature code is looked up by name on the key, and codes with no member
	                // found are skipped.
	                featureMember = key.findFeatureMember(featureInPlay);
	                if(featureMember != null){
	                    String featureCode = featureMember.getFeatureCode();
	                    // ADVSCR and PRESENCE are left untouched on the key even though they
	                    // appear in several in-play lists.
	                    if (!"ADVSCR".equals(featureCode) && !"PRESENCE".equals(featureCode)){
	                    	// A2 stations and DMS100 SIP stations get a plain deactivate, so only
	                    	// DMS100 non-SIP stations take the modify paths below.
	                    	if (isSIP || !"DMS100".equals(stationAction.getSwitchTypeCode())){
			                    stationAction.deactivate(key.keyNumber, featureCode);
	                       	}
	                    	else{
	                    		if (isRes){
				                    if (featureMember.getFeatureCode().equals("CFW")) {
										stationAction.modify(key.getNumber(), featureMember.getFeatureCode(), new String[] {"STATE=I"});
				                    }
				                    else if (featureMember.getFeatureCode().equals("SIMRING") || featureMember.getFeatureCode().equals("ACRJ") ||
				                    		featureMember.getFeatureCode().equals("SCRJ")) 
				                    	stationAction.modify(key.getNumber(), featureMember.getFeatureCode(), new String[] {"STATUS=INACT"});
				                } 
				                else {
				                    // On non-residential stations CFDVT is deactivated outright
				                    // and every other in-play code is set to STATUS=INACT.
				                    if (featureMember.getFeatureCode().equals("CFDVT")){ 
									    stationAction.deactivate(key.keyNumber, featureCode);
				                    }
				                    else{
				                    	stationAction.modify(key.getNumber(), featureMember.getFeatureCode(), new String[] {"STATUS=INACT"});
				                	}
				                }
	                    	}
	                    }
	                }
	            }
	            // Because && binds tighter than ||, this reads (key 1 and A2) or (key 1 and DMS100
	            // and SIP). The cleanup runs once for each key action whose target key is number
	            // 1.
	            if (1 == key.keyNumber && "A2".equals(stationAction.getSwitchTypeCode()) || 1 == key.keyNumber && "DMS100".equals(stationAction.getSwitchTypeCode()) && StationUtil.isSIP(stationAction.getScheduledActiveStation()))
	            {
		            try{
		            	Integer pkSwitch = stationAction.getPkSwitch();
		                // Every OPI route call below addresses the station by switch key and SIP
		                // URI.
		                String sipURI = StationUtil.getSIPURI(stationAction);
	                	
		                /*Deactivate existing routes */
	                	String[] routeNames = getRouteService().getRouteNames(pkSwitch, sipURI);
	                    // Deactivation is skipped when no routes exist, and the same names are
	                    // reused below to remove call action routes.
	                    if (routeNames.length > 0) getRouteService().deactivateRoutes(pkSwitch, sipURI, routeNames);

	                    /* Disable personal busy route */
	    	        	PBRoute pbr = getPBRouteService().getPBRoute(pkSwitch, sipURI);
	                	// A route object is written back only when it exists and is active, so an
	                	// absent or inactive route causes no write.
	                	if (pbr != null && pbr.isActive()){
	                		pbr.setActive(false);
	                		getPBRouteService().setPBRoute(pkSwitch, sipURI, pbr);
	                	}
	                	/* disable cfvr on A2*/
	                	if ("A2".equals(stationAction.getSwitchTypeCode())){
	                		// CFV and CFI routes are handled on A2 only, so DMS100 SIP stations
	                		// skip them.
	                		CFVRoute cfvr = getCFVRouteService().getCFVRoute(pkSwitch, sipURI);
	                		if (cfvr != null && cfvr.isIsActive()){
	                			cfvr.setIsActive(false);
	                			getCFVRouteService().setCFVRoute(pkSwitch, sipURI, cfvr);
	                		}
	                		/* Disable CFI on A2*/
	                		CFIRoute cfir = getCFIRouteService().getCFIRoute(pkSwitch, sipURI);
	                		if (cfir != null && cfir.isIsActive()){
	                			cfir.setIsActive(false);
	                			getCFIRouteService().setCFIRoute(pkSwitch, sipURI, cfir);
	                		}
	                	}
	                	
	                	/* Get rid of selective reject entries*/
	                	getOPISelRejectService().removeAllIncomingSelectiveRejectEntry(pkSwitch, sipURI);
	                	
		                /* Get rid of call action routes*/
	                    for(String routeName:routeNames){
	                    	// Only these three call action route names are removed; any other
	                    	// route stays, having been deactivated above.
	                    	if ("GVPP_IM_AWAY".equals(routeName) || "GVPP_SEQUENTIAL_RING".equals(routeName) || "GVPP_SIM_RING".equals(routeName)) getRouteService().removeCallActionRoute(pkSwitch, sipURI, routeName);
	                   	}
		            }
		            catch(APIException apie){
		            	// An APIException from any OPI call stops the remaining cleanup and
		            	// reaches callers wrapped in a RemoteException. Feature changes already
		            	// made on the action are not undone here.
		            	throw new RemoteException("UNABLE_TO_DEACTIVATE_ROUTES",apie);
		            }
		        }
	        }
	    }
	    return stationAction;
	}
	
	/**
	 * Stores the state's cached properties in one row per subscriber, station and state type,
	 * holding a single key numbered 1.
	 */
	private void persistNewState(State state) throws StrataWSException{
	    /*
	     * The subscriber is found through the station action inside the state's data;
	     * existing keys of a stored subscriber are removed before the new key is added
	     */
	    StationAction stationAction = (StationAction)((CallForwardingState)state).cfData.get("STATION_ACTION");
	    CallForwardingStateSubscriberRepository subscriberRepository;
	    subscriberRepository = (CallForwardingStateSubscriberRepository)SpringManager.getApplicationContext().getBean(CallForwardingStateSubscriberRepository.class);
	    // The lookup includes the state type, so saving one type leaves the rows of other types
	    // unchanged.
	    CallForwardingStateSubscriber cfsSubscriber = subscriberRepository.findBySubscriberSIDAndStationSIDAndCallForwardingState(stationAction.getSubscriberSID(),stationAction.stationSID, CallForwardingState.getType(state));
	    // A newly created subscriber is not saved here; the save at the end of the method is its
	    // first save.
	    if (cfsSubscriber == null) cfsSubscriber = new CallForwardingStateSubscriber(stationAction.getSubscriberSID(),stationAction.stationSID, CallForwardingState.getType(state));
	    else 	{
	    	cfsSubscriber.removeAllCfsKeys();
	    	// Saving right after removing the keys writes the removal before the new key is
	    	// attached, and the returned instance is used for the rest of the method.
	    	cfsSubscriber = subscriberRepository.save(cfsSubscriber);
	    }

	    // The key number is fixed at 1 in this single-key layout; the multi-button service passes
	    // its own key number instead.
	    CallForwardingStateKey cfsKey = new CallForwardingStateKey(1);
	    cfsKey.setCfsSubscriber(cfsSubscriber);
	    
	    // With an empty cached list the key is still linked to the subscriber but gets no
	    // properties.
	    ArrayList<CallForwardingStateProperty> propertys = state.getCachedData();
	    for (CallForwardingStateProperty property:propertys){
	        cfsKey.addCfsProperty(property);
	    }
	    cfsSubscriber = subscriberRepository.save(cfsSubscriber);
	}
	
	/**
	 * Leaves the switch changes to state.enter() and returns the action it was given, unchanged by
	 * this method.
	 */
	private StationAction performStateTransition(StationAction stationAction, State state) throws StrataWSException{
	    /*The work to enter the new state is done within the state*/
	    state.enter();
		return stationAction;
	}
	/* Internals */
	protected RouteAdminService getRouteService() 
	{
		// Looks up the service by its registered name on each call. On ServiceException it prints
		// the trace and returns null instead of throwing.
		try {
			return (RouteAdminService)StrataClient.getService("Routes");
		} 
		catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}
	protected CFIRouteAdminService getCFIRouteService() 
	{
		try {
			// Uses the same lookup and null-on-failure pattern as the other service getters.
			return (CFIRouteAdminService)StrataClient.getService("CFIRoute");
		} 
		catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}
	protected CFVRouteAdminService getCFVRouteService() 
	{
		try {
			return (CFVRouteAdminService)StrataClient.getService("CFVRoute");
		} 
		catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}
	protected OPISelRejectService getOPISelRejectService() 
	{
		try {
			return (OPISelRejectService)StrataClient.getService("SelReject");
		} 
		catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}

	protected PBRouteAdminService getPBRouteService() 
	{
		try {
			return (PBRouteAdminService)StrataClient.getService("PBRoutes");
		} 
		catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
	}
}
