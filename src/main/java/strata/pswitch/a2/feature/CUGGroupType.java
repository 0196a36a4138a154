/*
 * Defines how a closed user group (CUG) is validated, edited, ordered and pushed to the switch.
 * validate checks the name, the description, that every property is non-empty, GROUP_NAME
 * uniqueness and the domain, and uses a per-thread flag so nested validate calls return at once.
 * establishDependencies chains member feature actions behind one chosen member action so that it
 * runs first. processSwitchUpdate builds domain and group keys from the DOMAIN and GROUP_NAME
 * properties and calls removeCUG, addCUG or modifyCUG on the CUG service. It records the outcome
 * on the group action as a processing state, plus an SW-GEN message on failure.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

public class CUGGroupType extends A2GroupType implements ExecutableGroupType 
{
	static final long serialVersionUID = 6798005675585327385L;
	/**
	 * Holds Boolean.TRUE while validate runs on the current thread and null otherwise; because it
	 * is thread-local, a validation on one thread never suppresses validation on another.
	 */
	private static ThreadLocal validationHandlingDisabled = new ThreadLocal();

	/**
	 * Every property of this group type counts as required, whatever the group or definition.
	 */
	public boolean propertyIsRequired(Group group, PropertyDef def) {
		return true;
	}
	
	public void validate(Group group) throws RuleViolationException, PropertyTypeException {
    	if(group.getAction().getOrder().isSwitchSynchOrder()) {
    		return;  // No need to validate againts the switch
    	}
    	
    	// prevent nested calls to validate with recursive references to other GroupType objects
    	if(isValidationHandlingDisabled()) {
    		return;
    	}
    	
    	// The flag is cleared in the finally block, so an exception thrown from an assertion still
    	// re-enables validation for the next call on this thread.
    	setValidationHandlingDisabled(true);
		// Collects domain violations from isValidDomainOfCRP; it is thrown only after the flag has
		// been reset, and only if it holds at least one violation.
		RuleViolationException crpRuleViolation=new RuleViolationException();
		try {
			String grpName = "";
			//
			// Validate the group name
			//
			assertTrue(!StringUtil.safeString(group.getName()).equals(""), "VLD_GRP_NAME");
			//
			// Validate the group description
			//
			assertTrue(!StringUtil.safeString(group.getDescription()).equals(""), "VLD_GRP_DESCR");
			//
			// Validate Property values
			//
			Iterator<Property> i=group.getProperties().iterator();

			while(i.hasNext()) {
				Property p = i.next();
				// Each property needs a non-empty value; the message is parameterised with the
				// group type code and the property name, so a blank DOMAIN reports GRP_RQ_PRP with
				// that code and DOMAIN.
				assertFalse(p.getValue().equals(""), "GRP_RQ_PRP", new String[] {getGroupTypeCode(), p.getName()});
				// check for uniqueness of CUG group name
				if(p.getName().equals("GROUP_NAME")){
					// The uniqueness check on GROUP_NAME runs only when needtoValidateName allows
					// it for this group and property.
					if(needtoValidateName(group, p)){
						validateName(group, p);
					}
				}
			}
			
			// Domain problems are added to crpRuleViolation rather than thrown here, so they
			// surface after the flag is reset.
			isValidDomainOfCRP(group, crpRuleViolation);
		}finally {
			setValidationHandlingDisabled(false);
		}
		if(crpRuleViolation.getViolations().size()>0)
			throw crpRuleViolation;
		
    }
    
	public String getEditorClassName() {
		return "strata.sa.group.A2CUGGroupEditorPanel";
	}

	/**
	 * Only modify actions on non-GNFC switches get any ordering. The type code of the first member
	 * action picks the strategy: 0 chains actions behind that first action, 1 chains them behind
	 * the old leader, and any other code adds no dependencies.
	 */
	public void establishDependencies(GroupAction action) {

		if (action.isModify()) {

			Group target = action.getTargetGroup();

			if (target.getSwitchSummary().isGNFCEnabled()) {
				/* If we are using a GNFC switch, then we don't need
				 * to establish dependencies between group member action
				 * because this works very differently from the way that
				 * it works on other switches.
				 */

				return;
			}

			// With no member actions there is nothing to order.
			if (action.getMemberActions().size() > 0) {
				GroupMemberAction firstMemberAction = (GroupMemberAction)action.getMemberActions().get(0);

				switch (firstMemberAction.getActionTypeCode()) {
					case 0:
						establishDependenciesOnActivate(action);
						break;
					case 1:
						establishDependenciesOnModify(action);
						break;
				} // switch
			}
		}
	}
	
	/* The first member action is made to occur before the other
	 * modifying member actions that don't change the KEYLIST property.
	 */
	private void establishDependenciesOnActivate(GroupAction groupAction) {

		GroupMemberAction firstMemberAction = (GroupMemberAction)groupAction.getMemberActions().get(0);
		FeatureAction firstMemberFTAction = firstMemberAction.getFeatureAction();

		Iterator i = groupAction.getMemberActions().iterator();

		while (i.hasNext()) {
			GroupMemberAction memberAction = (GroupMemberAction)i.next();
			if (memberAction == firstMemberAction) continue; // don't add firstMemberFTAction to itself
			if (!memberAction.isModify()) continue;

			FeatureAction ftAction = memberAction.getFeatureAction();

			// Actions that change KEYLIST are left unchained; every other modify action is
			// registered as a command delegator of the first action and marked as depending on it.
			if (!ftAction.isChangingProperty("KEYLIST")) {
				firstMemberFTAction.addCommandDelegator(ftAction);
				ftAction.setDependsOn(firstMemberFTAction);
			}
		}
	}

	private void establishDependenciesOnModify(GroupAction groupAction) {

		Group sourceGroup = groupAction.getSourceGroup();
		Group targetGroup = groupAction.getTargetGroup();

		// We only want to change the order of actions if we are changing
		// the leader of the group.  The leader is the group member who's
		// CPU_LEN matches that of the group itself.

		if (sourceGroup.getPropertyValue("CPU_LEN").equals(targetGroup.getPropertyValue("CPU_LEN"))) {
			// The group leader remains the same.  Don't change the order
			// of member actions.

			return;
		}

		// Stays null if no source member shares the group's CPU_LEN.
		GroupMemberAction oldLeaderMemberAction = null;
		// Find the old leader by looking for the member whose CPU_LEN matches
		// that of the source group.
		String groupCPU_LEN = sourceGroup.getPropertyValue("CPU_LEN").intern();

		Iterator i = sourceGroup.getMembers().iterator();

		while (i.hasNext()) {
			GroupMember member = (GroupMember)i.next();
			String memberCPU_LEN = member.getPropertyValue("CPU_LEN").intern();

			if (memberCPU_LEN == groupCPU_LEN) {
				// The first matching member wins, and its action is the one the other modify
				// actions are chained behind.
				oldLeaderMemberAction = member.getAction();
				break;
			}
		}

		/* We now know the old leader.  We now have to ensure
		 * that the action of modifying the old leader occurs
		 * before any other modifying action.
		 */
		Iterator i1 = groupAction.getMemberActions().iterator();

		while (i1.hasNext()) {
			GroupMemberAction memberAction = (GroupMemberAction)i1.next();

			if (memberAction == oldLeaderMemberAction) continue;
			if (!memberAction.isModify()) continue;

			FeatureAction ftAction = memberAction.getFeatureAction();

			// The same KEYLIST rule applies here: only modify actions that leave KEYLIST unchanged
			// are made to wait for the old leader's feature action.
			if (!ftAction.isChangingProperty("KEYLIST")) {
				oldLeaderMemberAction.getFeatureAction().addCommandDelegator(ftAction);
				ftAction.setDependsOn(oldLeaderMemberAction.getFeatureAction());
			}
		}
	}	
	
	/**
	 * Activates a CUG feature on the given key of the station, and adds the resulting feature
	 * member to the group only if it is not already in a group, so a repeated call does not add it
	 * twice.
	 */
	public void addMember(Group group, StationAction stationAction, int keyNumber) {
		FeatureMember cug = stationAction.activate(keyNumber, "CUG", null);
		if(!cug.isInGroup()) {
			group.addMember(cug);
		}		
	}

	public void deactivate(GroupMember member) throws RuleViolationException {
		checkAction(2, member);

		int targetKey = member.getKeyNumber();
		StationAction sa = member.getStationAction();
		boolean  bActivate = member.getAction().isActivate();

		// Removes the CUG feature from the member's own key on its station, after checkAction has
		// run with code 2.
		sa.deactivate(targetKey, "CUG", false);

	}

	/**
	 * Nothing is editable on a deactivating group. GROUP_NAME and GROUP_DISPLAY_NAME are never
	 * editable, DOMAIN is locked when the group action type code is 1, and everything else can be
	 * edited.
	 */
	public boolean isPropertyEditable(GroupProperty grpProperty){
		Group group = grpProperty.getGroup();
		
		if(group.getAction().isDeactivate()) {
			return false;
		}
		if (grpProperty.getName().equals("GROUP_NAME")){
			return false;
		}
		else if (grpProperty.getName().equals("GROUP_DISPLAY_NAME")){
			return false;
		}
		else if (grpProperty.getName().equals("DOMAIN") && grpProperty.getGroup().getAction().getActionTypeCode()==1){
			return false;
		}
		return true;
	}
	
	/**
	 * Member action states of a CUG group action are never changed here.
	 * @param groupAction
	 * @return always false
	 */
	public boolean ensureMemberActionsStateValidity(GroupAction groupAction){		
		return false;
	
	}

	public void processSwitchUpdate(GroupAction grpAction) 
	throws SwitchUnavailable, InterruptedException, Timeout {
		// Setting state 3 here makes the check below skip all switch work.
		if(grpAction.getOrder().isSwitchSynchOrder()) {
			// There's no need to talk to the switch with a synch order
			grpAction.setProcessingState(3);
		}
		// Any state other than 3 means the switch may still need updating.
		if (!(grpAction.getProcessingState() == 3)) {
			// Get the switch name
			Group grp = null;
			
			// depending on action the group may not exist yet (activates)
			// or may no longer exist (deactivates)
			if(grpAction.isDeactivate()) {
				grp = grpAction.getSourceGroup();
			}
			else {
				grp = grpAction.getTargetGroup();
			}

                    // grp and group are chosen by the same rule, so the logged switch key is the
                    // one that was looked up.
                    SwitchSummary a2Summary = null;
                    try {
                    	Group group = null;
    			        
                    	// depending on action the group may not exist yet (activates)
                    	// or may no longer exist (deactivates)
                    	if(grpAction.isDeactivate()) {
                    		group = grpAction.getSourceGroup();
                    	}
                    	else {
                    		group = grpAction.getTargetGroup();
                    	}
                    	
                    	// If the lookup fails, the error is logged and a2Summary stays null;
                    	// a switch update then fails the action.
                    	a2Summary = SwitchManager.getService().getSwitchSummary(
                    			                                     group.getPKSwitch());
                    }
                    catch(Exception e) {
                    	Log.error("Couldn't locate switch " + grp.getPKSwitch(), e);
                    }
			
			// When the order does not ask for a switch update, the final else marks the action
			// with state 3 without calling the switch.
			if(grpAction.getOrder().getUpdateSwitch()) {

				    if(a2Summary == null) {
				        grpAction.setProcessingState(0);
				        // Without a switch summary the action fails with state 0 and a bare SW-GEN
				        // message, before any service is requested.
				        grpAction.add(new GroupActionMsg("SW-GEN"));
				        return;
				    }
				    // Retrieve the A2 services for the switch
				    OPIServiceManager.getUserServiceAdminService(a2Summary);
			    	    		
				    CUGAdminIF adminService = null;
				    
				    adminService = OPIServiceManager.getCUGService(a2Summary);
				    
                    // Both keys come from the group's DOMAIN and GROUP_NAME properties and are
                    // shared by the remove, add and modify calls below.
                    DomainNaturalKeyDO domainKey = getDomainNaturalKeyDO(grp);
                    GroupNaturalKeyDO groupKey = getGroupNaturalKeyDO(grp);
				    if(grpAction.isDeactivate())
				    {
				    	// Either failure type records state 0 and an SW-GEN message that relays
				    	// the error text; ProvisioningException supplies that text through
				    	// getMessage1.
				    	try {
					           
                               adminService.removeCUG(domainKey, groupKey);
					           grpAction.setProcessingState(3);
						    }
						    catch(ProvisioningException pe){
							           Log.error("Could not complete provisioning request on A2", pe);
							           grpAction.setProcessingState(0);						
							           GroupActionMsg gam = new GroupActionMsg("SW-GEN");
							           gam.setRelayedMessage(pe.getMessage1());
							           grpAction.add(gam);
				    	    }
				          catch(RemoteException re){
							Log.error("Could not complete provisioning request on A2", re);
							grpAction.setProcessingState(0);
							GroupActionMsg gam = new GroupActionMsg("SW-GEN");
							gam.setRelayedMessage(re.getMessage());
							grpAction.add(gam);
				        	}	
                    }
				    else
				    {
				          // An activate or modify with no changed properties needs no switch call
				          // and is marked with state 3 straight away.
				          if(!grp.hasChangedProperties()) {
                              grpAction.setProcessingState(3);
          	                  return;
          			      }
					      CUGGroupDO cugGroup = new CUGGroupDO();
					      cugGroup.setName(grp.getPropertyValue("GROUP_NAME"));
					      String incomingGroupCommAllowed=grp.getPropertyValue("ALLOW_INCOMING_ACCESS");
					      String outgoingGroupCommAllowed=grp.getPropertyValue("ALLOW_OUTGOING_ACCESS");
					      String incomingCallBarringAllowed=grp.getPropertyValue("INCOMING_COMM_BARRING");
					      String outgoingCallBarringAllowed=grp.getPropertyValue("OUTGOING_COMM_BARRING");
					      String featureCode = "CUG";
					      // Boolean.valueOf yields true only for the text "true", ignoring case;
					      // any other value, including null, becomes false.
					      cugGroup.setIncomingGroupCommAllowed(java.lang.Boolean.valueOf(incomingGroupCommAllowed));
					      cugGroup.setOutgoingGroupCommAllowed(java.lang.Boolean.valueOf(outgoingGroupCommAllowed));
					      cugGroup.setIncomingCallBarringAllowed(java.lang.Boolean.valueOf(incomingCallBarringAllowed));
					      cugGroup.setOutgoingCallBarringAllowed(java.lang.Boolean.valueOf(outgoingCallBarringAllowed));
					      try {
					         if(grpAction.isModify()) {
							    int size = grpAction.getSourceGroup().getMembers().getSize();
							    UserNaturalKeyDO[] users = new UserNaturalKeyDO[size];
							    Iterator iter = grpAction.getSourceGroup().getMembers().iterator();
							    int i = 0;
							    while(iter.hasNext()) {
								     GroupMember gm = (GroupMember)iter.next();
								     FeatureMember user = gm.getFeatureMember().findFeatureMember("USER");
								     java.lang.String uri=user.getPropertyValue("USERNAME") + "@" + user.getPropertyValue("DOMAIN");
							         UserNaturalKeyDO agent = new UserNaturalKeyDO(uri);
								     users[i++] = agent;
							     }
							    cugGroup.setUsers(users);
					      }
						   // Activates create the group from the domain key alone, since the group
						   // name travels inside cugGroup; modifies address the existing group by
						   // both keys.
						   if(grpAction.isActivate()){
				               adminService.addCUG(domainKey, cugGroup);
				           }
                           else { // otherwise we modify the existing CUG
				               adminService.modifyCUG(domainKey, groupKey, cugGroup);
				           }						   
						   // Reached only if the add or modify call returned without an exception.
						   grpAction.setProcessingState(3);
                       }
				       catch(ProvisioningException pe) {
			                       Log.error("Could not complete provisioning request on A2", pe);
					       grpAction.setProcessingState(0);
					       GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					       gam.setRelayedMessage(pe.getMessage1());
   					       grpAction.add(gam);
				       }
				       catch(RemoteException re){
				    	   Log.error("Could not complete provisioning requset on A2", re);
				    	   grpAction.setProcessingState(0);
				    	   GroupActionMsg gam = new GroupActionMsg("SW-GEN");
				    	   gam.setRelayedMessage(re.getMessage());
				    	   grpAction.add(gam);
				       	}	
                }
     	        } 
				else {
				    grpAction.setProcessingState(3);
				}
			}
	}
		
    /**
     * Builds the domain key from the group's DOMAIN property.
     */
    private DomainNaturalKeyDO getDomainNaturalKeyDO(Group grp) {
			         
		DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
		domainKey.setName(grp.getPropertyValue("DOMAIN"));
		return domainKey;
		         
    }
		         
	/**
	 * Builds the group key from the group's GROUP_NAME property.
	 */
	private GroupNaturalKeyDO getGroupNaturalKeyDO(Group grp) {
        
         GroupNaturalKeyDO groupKey = new GroupNaturalKeyDO();
         groupKey.setName(grp.getPropertyValue("GROUP_NAME"));
         return groupKey;
     }

	/**
	 * Fetches the user's services and returns true at the first entry whose service name matches
	 * serviceName ignoring case, so DENYALLCALLS matches denyallcalls. A null or empty list, or
	 * entries with no service, give false. Provisioning and remote errors propagate to the caller.
	 */
	public boolean isServiceEnabled(UserServiceAdminIF userService, 
                                    UserNaturalKeyDO userNaturalKeyDO, 
                                    String serviceName)
                                          throws ProvisioningException,
                                          RemoteException 
    {
        boolean isEnabled = false;
        SystemServiceIdentifierDO[] userServices = 
        	                       userService.getUserServices(userNaturalKeyDO);
        
        if(userServices != null && userServices.length > 0) 
        {
            for(SystemServiceIdentifierDO service:userServices) 
            {
                if(service.getService() != null &&
                        ((service.getService()).getName()).equalsIgnoreCase(serviceName))
                {
                     	isEnabled = true;
                     	break;
                } 
            }
        }
        return isEnabled;
    }

	private boolean isValidationHandlingDisabled() {
		// Any non-null value counts as disabled.
		return validationHandlingDisabled.get() != null;
	}
	
	private void setValidationHandlingDisabled(boolean disabled) {
		if(disabled) {
			validationHandlingDisabled.set(Boolean.TRUE);
		}
		else {
			// Clearing stores null rather than FALSE, so the check above can stay a plain null
			// test.
			validationHandlingDisabled.set(null);
		}
	}

}
