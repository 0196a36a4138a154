package strata.common.service.sa;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;

/**
 * Abstraction of request to perform group action.
 */
public class GroupActionRequest extends ActionRequest {

	static final long serialVersionUID = -418190360844020510L;

	private GroupBOKey key;
	
	private boolean loadStations;
	
	public GroupActionRequest(int actionType,GroupBOKey key) {
		super(actionType);
		// Action type 2 is rejected for group requests.
		if(actionType == 2) {
			throw new IllegalArgumentException();
		}
		this.key = key;	
	}
	
	public int getActionType() {
		return actionType;
	}

	public BOKey getKey() {
		return key;
	}
	
	public Object getItemIdentifier() {
		return key;
	}

	/**
	 * Perform the request by verifying that state of the request is consistent
	 * with state of the db and any information about unsaved (planned) actions.  
	 * If everything is ok it adds the resulting system actions to the task. If 
	 * an error is encountered it causes an exception to be thrown.
	 */
	public void performRequest(OrderComponentRequest request,OrderComponents components) throws OrderAccessException,OrderException {
		// The version check is skipped for activation requests.
		if(!isActivate()) {
			int dbGroupVersion = StationAdminDb.getInstance().getGroupVersion(key.groupSID,request.getDate().getTime());
			
			// When a version exists at the request date, the key must carry exactly that version.
			// Otherwise the key may not be newer than the latest version as of server time, and it
			// is moved up to that latest version.
			if(dbGroupVersion >= 1) { 
				if(dbGroupVersion != key.groupVersion) {
					throw new OrderException(new SystemMessage("VLD_STALE_GRP_VER"));	
				}
			}
			else {
				int latest = StationAdminDb.getInstance().getGroupLatestVersion(key.groupSID,TimeManager.getServerCurrentTimeMillis());
				if(latest < key.groupVersion) {
					throw new OrderException(new SystemMessage("VLD_STALE_GRP_VER"));	
				}
				else {
					key.groupVersion = latest;
				}
			}
		}
		
		User user = (User) Session.getCurrentIdentity(); 

		try {
			GroupAction groupAction = GroupAction.createGroupModifyAction(key);
			// One StationActionRequest of type 1 is added per station of the source group, before
			// the group action joins the components.
			if(loadStations) {
				Group sourceGroup = groupAction.getSourceGroup();
				List stationKeys = StationAdminDb.getInstance().getStationKeys(sourceGroup);
				Iterator i = stationKeys.iterator();
				while(i.hasNext()) {
					StationActionRequest saRequest = new StationActionRequest(1, (StationBOKey) i.next());
					request.add(saRequest);
				}
			}
			components.add(groupAction);

			// Runs after groupAction is in components and throws OrderException when a check
			// fails.
			assertRequestValidity(components, groupAction);
		}
		catch(NoSuchBOException e) {
			// The exception's system message is passed on when present; otherwise a generic code
			// is used.
			if(e.getSystemMessage() != null) {
				throw new OrderException(e.getSystemMessage());
			}
			else {
				throw new OrderException("GEN_NOT_FOUND");
			}
		}
		catch(BOException e) {
			if(e.getSystemMessage() != null) {
				throw new OrderException(e.getSystemMessage());
			}
			else {
				throw new OrderException("ORD_BOEX");
			}
		}
	}

	/**
     * Returns a new action request to modify a group using the specified key.
     * 
     * @return GroupActionRequest
     */
	public static GroupActionRequest createModify(GroupBOKey boKey) {
		return new GroupActionRequest(1,boKey);
	}
	
	/**
     * Load the stations of this group 
     * @param value
     */
	public void setLoadStations(boolean value) {
		loadStations = value;
	}
	
	private void assertRequestValidity(OrderComponents components, GroupAction groupAction) throws OrderException{
	
		//Validate the PILOT's DN is not present on any deactivated member of the Group
		// i.e. MLH, DLH, DNH
	
		if ( (!groupAction.getGroupTypeCode().equals("MLH")) && (!groupAction.getGroupTypeCode().equals("DLH"))
			&& (!groupAction.getGroupTypeCode().equals("DNH")) ) {
			return;
		}
		
		if (groupAction.getTargetGroup().size() == 1) {
			// There is only one member in the group.				
			return;
		}
		
		Group target = groupAction.getTargetGroup();
		String pilotDN = target.getPropertyValue("DN");
		
		// Fails when a station being deactivated in this order still has a member of the group
		// type that carries the pilot DN with PILOT set to Y. The message names that member's
		// station.
		for (Iterator i = components.getStationActions().iterator(); i.hasNext();) {
			StationAction stnAction = (StationAction) i.next();
			if (!stnAction.isDeactivate())
				continue;
			// Determine if the Pilot's DN is present among the group members.
			Station srcStn = stnAction.getScheduledActiveStation();
			Collection mlhMembers = srcStn.getFeatureMembersOnStation(target.getGroupTypeCode());
			Iterator memberIter = mlhMembers.iterator();
			while (memberIter.hasNext()){
				FeatureMember mlh = (FeatureMember)memberIter.next();
				if (mlh.getPropertyValue("DN").equals(pilotDN) && mlh.getPropertyValue("PILOT").equals("Y")){
					SystemMessage sysMsg = new SystemMessage("VLD_HUNT_PILOT_REF", new String[]{ mlh.getStation().getStationID() });
					throw new OrderException(sysMsg);
				}
			}									
		}
	}
}
