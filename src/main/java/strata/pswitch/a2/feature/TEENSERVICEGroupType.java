package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneProfileNaturalKeyDO;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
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
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * 
 * This class encapsulates the group type for the feature TEENSERVICE 
 */
public class TEENSERVICEGroupType extends A2GroupType implements ExecutableGroupType {
	static final long serialVersionUID = -7272355959668829426L;
	private static final String FEATURE_CODE = "TEENSERVICE";

	private static HashSet<String> incompatibleServices = new HashSet<String>(5);
    static {
        incompatibleServices.add("SECCONSOLE");
     incompatibleServices.add("SECSUPPORT");
     incompatibleServices.add("MOBEXTN");
     incompatibleServices.add("CALLPICKUP");
        incompatibleServices.add("CALLPARK");       
    }

	// / <summary>
	// / Determines whether the passed in property is required to be set
	// / </summary>
	// / <param name="group">The group that the property belongs to</param>
	// / <param name="pDef">The PropertyDef of the property in question</param>
	// / <returns>True is always returned</returns>
	public boolean propertyIsRequired(Group group, PropertyDef pDef)
	{
		return true;
	}

	/**
     * Run business rules on the specified Group and its sub-components. If any rules 
     * are violated, data related to the violation will be packaged on exceptions. 
     * 
     * @param group  the group to be validated
     * @exception RuleViolationException  thrown when one or more rule violations are encountered
     * @exception PropertyTypeException thrown when one or more problems with property types are encountered
     */
	public void validate(Group group) throws RuleViolationException, PropertyTypeException
	{
        boolean hasPrimary = false;
        RuleViolationException crpRuleViolation = new RuleViolationException();

        assertTrue(!StringUtil.safeString(group.getName()).equals(""), "VLD_GRP_NAME");
        assertTrue(!StringUtil.safeString(group.getDescription()).equals(""), "VLD_GRP_DESCR");
		// Switch-synch orders stop here, so only the name and description checks apply to them;
		// property, CRP and primary-member checks run only for other orders.
		if (group.getAction().getOrder().isSwitchSynchOrder())
			return;

		Iterator<Property> propertyIterator =  group.getProperties().iterator();
 		while (propertyIterator.hasNext())
        {
            Property p = (Property)propertyIterator.next();
         	// GROUP_NAME and RING_TONE_PROFILE get their own checks and then still fall through to
         	// the non-empty check below. Only PRIMARYNAME skips that check, through the continue.
         	if (p.getName().equals("GROUP_NAME"))
			{
                if (needtoValidateName(group, p))
				{
              	validateName(group, p);
				}
			}
			else if (p.getName().equals("RING_TONE_PROFILE"))
			{
				validateRingToneProfile(group, p);
			}
			// the primaryname is not checked for an empty value
			else if (p.getName().equals("PRIMARYNAME"))
			{
				continue;
			}
			
			// not empty is required from the original prop
			assertFalse(p.getValue().equals(""), "GRP_RQ_PRP", new String[]{getGroupTypeCode(),p.getName()});
        }			

        //this checks to verify that a valid CRP is set.
        isValidDomainOfCRP(group, crpRuleViolation);
        // Any CRP violation collected is thrown here on its own, so the primary-member check below
        // is not reached.
        if (crpRuleViolation.getViolations().size() > 0)
            throw crpRuleViolation;


		// the primary line subscriber has to be one of the members
        String primaryTeen = group.getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
        // A missing PRIMARY_LINE_SUBSCRIBER leaves hasPrimary false, so the TEEN_GRP_PRIMARY
        // assertion fails.
        if (primaryTeen != null)
        {
            Iterator memberIterator = group.getMembers().iterator();
            
            while (memberIterator.hasNext())
            {
                GroupMember gm = (GroupMember)memberIterator.next();
                // The property is matched against each member's OE code, so it must hold that
                // code. More than one match is harmless.
                if (primaryTeen.equals(gm.getOECode()))
                {
                	hasPrimary = true;
                }
            } //while
        }
        assertTrue(hasPrimary, "TEEN_GRP_PRIMARY");
	}

	/**
	 * A message will be set on the GroupAction if the old RingToneProfile was set and it is changed to a new one.
	 * If the old RingToneProfile is the same as the new one the message will be removed from the GA
	 */
	private void validateRingToneProfile(Group group, Property p)
	{
		GroupActionMsg msg = new GroupActionMsg("TEEN_GRP_WARN");
		GroupAction ga = group.getAction();
		String oldValue = null;
		//The property is only filled when a source group exists 
		//(null source group in the case of an activation)
		if (ga.getSourceGroup() != null)
		{
			oldValue = ga.getSourceGroup().getPropertyValue("RING_TONE_PROFILE");
		}
		String newValue = p.getValue();

		// Nothing is added or removed when either value is empty. On activation there is no source
		// group, so oldValue stays null. An existing warning is then left as it is.
		if (StringUtil.isNotEmpty(oldValue) && StringUtil.isNotEmpty(newValue))
		{
				//Add a message to the GA if the old RingToneProfile is different than the new one
				if(StringUtil.isDifferent(oldValue,newValue))
				{
					ga.add(msg);
				}
				else if (!StringUtil.isDifferent(oldValue, newValue))
				{
					//If the old Value is the same as the new value remove the message
					ga.removeMessages("TEEN_GRP_WARN");
				}
		}
	}
	// / <summary>
	// / Return the GUI class that will be used for creating and editing a group
	// / </summary>
	// / <returns>A string containing the class information for the GUI</returns>
	public String getEditorClassName()
	{
		return "strata.sa.group.A2TEENSERVICEGroupEditorPanel";
	}

	/**
	 * activate may hand back a member already in the group. It is added only when not yet in it,
	 * so the group gets no duplicate.
	 */
	public void addMember(Group group, StationAction sa, int keyNumber)
	{
		// figure out values and add the new member
		FeatureMember fm = sa.activate(keyNumber, FEATURE_CODE, null);
		if (!fm.isInGroup())
			group.addMember(fm);
	}



	// / <summary>
	// / This method establishes dependencies between FeatureActions within a
	// GroupAction
	// / This is needed so the order that features are processed doesn't cause
	// errors
	// / </summary>
	// / <param name="ga">The GroupAction in question</param>
	public void establishDependencies(GroupAction ga)
	{
		// Splits the member feature actions into the one whose PRIMARYNAME equals the group's
		// PRIMARY_LINE_SUBSCRIBER and all the others. On activate or modify each secondary depends
		// on the primary. On deactivate the primary depends on every secondary, so the primary
		// goes first on setup and last on removal.
		FeatureAction primaryFA = null;
		ArrayList secondaryFA = new ArrayList();
		FeatureAction fa;
		
		// no dependencies if there is only one
		if (ga.getMemberActions().size() < 2)
			return;

		// traverse through all the groupmember actions
		Iterator actionIterator = ga.getMemberActions().iterator();
		while (actionIterator.hasNext())
		{
			GroupMemberAction gma = (GroupMemberAction)actionIterator.next();
			fa = gma.getFeatureAction();
			GroupAction groupAction = gma.getGroupAction();
			if (fa == null || groupAction == null)
				continue;

			// Get the group members and find the primary
			Group group;
			// Deactivation reads the primary from the source group; every other action reads it
			// from the target group.
			if(ga.isDeactivate())
			{
				group = groupAction.getSourceGroup();
			}
			else
			{
				group = groupAction.getTargetGroup();
			}
			if (group != null)
			{
              String primaryName = fa.getProperty("PRIMARYNAME").getValue();
              String primaryTeen = group.getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
              // If several actions match, the last one seen becomes the primary.
              if (primaryName.equals(primaryTeen))
              {
                  primaryFA = fa;
              }
              else
              {
                  secondaryFA.add(fa);
              }
			}
		}

		// Now take the secondary FA's and setup the dependencies
		for (int index = 0; index < secondaryFA.size(); index++)
		{
			fa = (FeatureAction)secondaryFA.get(index);

			if (ga.isDeactivate())
			{
				primaryFA.setDependsOn(fa);
			}
			else if (ga.isActivate() || ga.isModify())
			{
				fa.setDependsOn(primaryFA);
			}
		}
	}
	/**
	 * This method removes feature from the phone specified
	 * @param member - groupMember having the feature to be de-activated
	 * @throws RuleViolationException 
	 */
	public void deactivate(GroupMember member) throws RuleViolationException
	{
	    checkAction(2, member);
	    int targetKey = member.getKeyNumber();
        
	    //Retrieve the StationAction objects associated with the station(a2Phone) of concern 
	    StationAction sa = member.getStationAction();
		
		//Trying to delete primary teen when there are other linked teens in group. That is not allowed
	    if(member.isPrimary_TEENSERVICE() && member.getGroup().getMembers().size() > 1)
		{
			// The primary may only be removed when it is the last member. While others remain, the
			// deactivation is refused before the station is touched.
			GroupActionMsg msg = new GroupActionMsg("TEEN_GRP_PRIM_DEL");
			throw new RuleViolationException(msg);
		}	   

	    //deactivate de-activates the feature and persists changes
	    if (sa != null) {
	        // Nothing is deactivated when the member has no StationAction.
	        sa.deactivate(targetKey, FEATURE_CODE, false);
	    }
	}

	public boolean isPropertyEditable(GroupProperty p)
	{
		Group group = p.getGroup();
		// Nothing is editable during deactivation. The name, display name and primary subscriber
		// are never editable, and DOMAIN is locked only for action type code 1.
		if (group.getAction().isDeactivate())
			return false;

		if (p.getName().equals("GROUP_NAME"))
			return false;
		if (p.getName().equals("GROUP_DISPLAY_NAME"))
			return false;
		if (p.getName().equals("PRIMARY_LINE_SUBSCRIBER"))
			return false;
		if (p.getName().equals("DOMAIN") && p.getGroup().getAction().getActionTypeCode() == 1)
			return false;
		
		return true;
	}
	public boolean ensureMemberActionsStateValidity(GroupAction ga)
	{
		return false;
	}

    public void processSwitchUpdate(GroupAction grpAction) throws SwitchUnavailable, InterruptedException, Timeout {
    	
    	// Setting state 3 up front makes the whole block below skip, including the cache clear.
    	if (grpAction.getOrder().isSwitchSynchOrder())
			grpAction.setProcessingState(3);

		if (grpAction.getProcessingState() != 3) {
    	Group grp = null;
    	if (grpAction.isDeactivate())
    		grp = grpAction.getSourceGroup();
    	else
    		grp = grpAction.getTargetGroup();
 
    	SwitchSummary a2Summary = null;
        try {
			// If the lookup fails, a2Summary stays null and is still passed to the OPI service
			// lookups below.
			a2Summary = SwitchManager.getService().getSwitchSummary(Integer.valueOf(grp.getPKSwitch()));
		} catch (Exception e) {
			Log.error("Couldn't locate switch " + grp.getPKSwitch(), e);
		}

    	if (grpAction.getOrder().getUpdateSwitch()) {
    		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
    		TeenGroupAdminIF adminService = null;
    		adminService = OPIServiceManager.getTeenGroupAdminService(a2Summary);
    		DomainNaturalKeyDO domainKey = getDomainNaturalKeyDO(grp);
    		TeenGroupNaturalKeyDO groupKey = getGroupNaturalKeyDO(grp);
    		
    		// The group is removed before the primary user loses the service. On failure the state
    		// is reset to 0 and the switch's error text is relayed in an SW-GEN message.
    		if (grpAction.isDeactivate()) {
    			try {
        			
        			//Remove the teen group
        			adminService.removeTeenGroup(domainKey, groupKey);
    				
        			//Remove service for Primary user
        			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        			ssido.setService(new ServiceNaturalKeyDO(FEATURE_CODE));
        			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
        			userService.removeServicesFromUser(new UserNaturalKeyDO(grp.getPropertyValue("PRIMARY_LINE_SUBSCRIBER")), new SystemServiceIdentifierDO[] { ssido });
        			grpAction.setProcessingState(3);
        			
    			} 
				catch (ProvisioningException pe) {
					Log.error("Could not complete provisioning request on A2", pe);
					grpAction.setProcessingState(0);
					GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					gam.setRelayedMessage(pe.getMessage1());
					grpAction.add(gam);
				}
    			catch (RemoteException re) {
					Log.error("Could not complete provisioning request on A2", re);
					grpAction.setProcessingState(0);
					GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					gam.setRelayedMessage(re.getMessage());
					grpAction.add(gam);
    			}
    		} else {

    			// With no changed properties the switch is not contacted, and the return also
    			// skips the cache clear.
    			if (!grp.hasChangedProperties()) {
    				grpAction.setProcessingState(3);
    				return;
    			}
    			
    			TeenGroupDO teenGroup = new TeenGroupDO();
    			teenGroup.setName(grp.getPropertyValue("GROUP_NAME"));
    			String primaryUser = grp.getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
    			String featureCode = FEATURE_CODE;
    			UserNaturalKeyDO primaryLineUser = new UserNaturalKeyDO();
    			primaryLineUser.setName(primaryUser);
       			teenGroup.setPrimaryLineUser(primaryLineUser);
    			RingToneProfileNaturalKeyDO ringToneProfile = new RingToneProfileNaturalKeyDO();
    			ringToneProfile.setName(grp.getPropertyValue("RING_TONE_PROFILE"));
    			teenGroup.setRingToneProfile(ringToneProfile);
    			
    	    	try {
        			// The service is added to the primary user only when it is missing, so a
        			// repeated order does not add it again.
        			if(!isServiceEnabled(userService, new UserNaturalKeyDO(primaryUser), featureCode)){
        				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        				ssido.setService(new ServiceNaturalKeyDO(featureCode));
        				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
    	    			userService.addServicesForUser(new UserNaturalKeyDO(primaryUser), new SystemServiceIdentifierDO[] { ssido });
        			}
        			
        			if (grpAction.isModify()) {
        				//MODIFY group request
        				int size = grp.getMembers().getSize();
	    						    		
        				//get number of agents
	    				size=size-1;
	    				// The array has one slot less than the target group's member count,
	    				// because the primary is left out. Members are compared as USERNAME@DOMAIN
	    				// against PRIMARY_LINE_SUBSCRIBER; for example, 4 members give 3 slots.
	    				UserNaturalKeyDO[] users = new UserNaturalKeyDO[size];
	    						    		
	    				//Add assistants to the group
						Iterator iter = grp.getMembers().iterator();
	    				GroupMember gm;
	    				FeatureMember user;
						String currentUri;
	    				UserNaturalKeyDO agent;
						int userIndex = 0;
	    				String primaryUri = grp.getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
	    						    		
	    				//Add agents while excluding primary user
						while( iter.hasNext() ) {
							gm = (GroupMember)iter.next();
							user = gm.getFeatureMember().findFeatureMember("USER");
							currentUri = user.getPropertyValue("USERNAME")+"@"+user.getPropertyValue("DOMAIN");
								
							//check for and exclude primary user
							if (!currentUri.equals(primaryUri)) {
								agent = new UserNaturalKeyDO(currentUri);
								users[userIndex++] = agent;
							}
							
						}
						//Set all agents except primary
						teenGroup.setUsers(users);
        			}
        			else {
        					//ACTIVATE group request
    	        			UserNaturalKeyDO[] users = new UserNaturalKeyDO[0];
    	        			// A new group is created with no users besides its primary line user.
    	        			teenGroup.setUsers(users);	        			
        			}
        			
        			// Activation creates the group. Any other non-deactivate action modifies the
        			// group named by GROUP_NAME.
        			if (grpAction.isActivate())
        				adminService.addTeenGroup(domainKey, teenGroup);
        			else
        				adminService.modifyTeenGroup(domainKey, groupKey, teenGroup);
        				
    	    		grpAction.setProcessingState(3);        			
				} 
				catch (ProvisioningException pe) {
				    Log.error("Could not complete provisioning request on A2", pe);
		    	    // On failure the state is reset to 0 and the switch's error text is relayed in
		    	    // an SW-GEN message on the action.
		    	    grpAction.setProcessingState(0);
		    	    GroupActionMsg gam = new GroupActionMsg("SW-GEN");
				    gam.setRelayedMessage(pe.getMessage1());
				    grpAction.add(gam);		    	    
				}
	    		catch (RemoteException re) {
	    	    	Log.error("Could not complete provisioning requset on A2", re);
	    	    	grpAction.setProcessingState(0);
	    	    	GroupActionMsg gam = new GroupActionMsg("SW-GEN");
    	    		gam.setRelayedMessage(re.getMessage());
    	    		grpAction.add(gam);
	    		}
    		}
    	}
    	else
    		grpAction.setProcessingState(3);

		/*
		 * Clear the cached values of the group name property type
		 */
		try {		
			// Drops the cached values of the group-name property type after the group has been
			// added, changed or removed on the switch.
			PropertyTypeManager.clearCache(1, "SUBDOMAIN_FILTERED_GROUP_NAME");
		} catch (Exception e) {
			Log.info("Unable to clear cache for property type::Teen Service Group Name for package # 1.");
		}
    	
		} //if != success    	

    }
    
    private DomainNaturalKeyDO getDomainNaturalKeyDO(Group grp) {
    	DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
    	domainKey.setName(grp.getPropertyValue("DOMAIN"));
	
    	return domainKey;
    }
    
    private TeenGroupNaturalKeyDO getGroupNaturalKeyDO(Group grp) {
    	TeenGroupNaturalKeyDO groupKey = new TeenGroupNaturalKeyDO();
    	groupKey.setName(grp.getPropertyValue("GROUP_NAME"));
    	
    	return groupKey;
    }
    
    /**
     * Checks whether the given <code>serviceName</code> is enabled for the user specified by
     * <code>userId</code>
     * 
     * @param userServiceAdminService the user service admin service
     * @param userId - the user key
     * @param serviceName - service that is checked for
     * @return boolean 
     * @throws ProvisioningException Indicates provisioning data integrity issue
     * @throws RemoteException Communication error with the proxy web service
     */
    public boolean isServiceEnabled(UserServiceAdminIF userServiceAdminService, UserNaturalKeyDO userId, String serviceName) 
            throws ProvisioningException, RemoteException {
       
        boolean isEnabled = false;
        // A null or empty list means the service is not enabled. Entries with no service key are
        // skipped, and names compare case-insensitively, so the upper-case FEATURE_CODE still
        // matches.
        SystemServiceIdentifierDO[] userServices = userServiceAdminService.getUserServices(userId);

        if (userServices != null && userServices.length > 0)
        {
            for (SystemServiceIdentifierDO service : userServices)
            {
                if (service.getService() != null && 
                        service.getService().getName().equalsIgnoreCase(serviceName))
                {
                    isEnabled = true;
                    break;
                }
            }
        }
        return isEnabled;
    }
    
    private void addUserToTeenGroup(TeenGroupNaturalKeyDO groupKey, String primaryUser, TeenGroupAdminIF teenService) throws ProvisioningException, RemoteException {
   		    		
		UserNaturalKeyDO userKey = new UserNaturalKeyDO(primaryUser);
		teenService.assignTeenGroupToUser(userKey, groupKey);
    }

}
