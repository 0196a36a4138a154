/*
 * Holds the group-type rules and switch provisioning for SLA groups. It decides which properties
 * are required or editable and checks the group name, the primary member and the property values.
 * It orders the member feature actions around the primary and writes or removes the group's SLA
 * data on the switch through the SLA and user-service admin interfaces. validate uses a per-thread
 * flag so that a nested call on the same thread returns early. processSwitchUpdate records its
 * outcome as a processing state on the GroupAction, and on failure also adds an "SW-GEN" message.
 * Members join and leave through StationAction activate and deactivate calls on a key number.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaDataDO;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaTypeDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ProvisioningExceptionTranslator;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

public class SLAGroupType extends GroupType implements ExecutableGroupType {
	
	static final long serialVersionUID = 4579340401712631135L;
	
	/**
	 * Feature code passed to StationAction on add and remove, and also used as the service name
	 * given to or taken from the primary user on the switch.
	 */
	private static String FEATURE_NAME = "SLA";
	
	/**
	 * Per-thread reentry flag for validate: a non-null value means a validation is already running
	 * on this thread, so other threads are never blocked by it.
	 */
	private static ThreadLocal validationHandlingDisabled = new ThreadLocal();
	
	/**
     * method to determine if a given property is required for save <P>
     *
     * @param grp  full group
     * @param pd property definition object
     * @return true if value is required; false otherwise
     */
	public boolean propertyIsRequired(Group grp, PropertyDef pd) {

	    String propName = pd.getName().intern();
	    
	    // SLA_TYPE, ACTIVE and PRIMARY_SLA are always required and SECONDARY_SLA never is; every
	    // other property depends on the group's SLA type.
	    if ( (propName.equals("SLA_TYPE"))
	         || (propName.equals("ACTIVE") )
	         ||(propName.equals("PRIMARY_SLA")) ) {
            return true;
        }
        if ( propName.equals("SECONDARY_SLA")) {
            return false;
        }
        
        //Get the SLA Type
        String slaType = grp.getPropertyValue("SLA_TYPE").intern();
        
        if(slaType.equals("SCA")) {
            return true;
        }
               
        return false;
    }
    
    /**
     * Performs Group field validation for this group type <P>
     * It checks to make sure the name of the group is unique.
     * It first checks to see if name of group and domain have not been changed.  If
     * either field has changed, we query the database to see if the new name is unique
     * and set the group action's unique flag.  Otherwise we just carry the value of the unique
     * flag through (since it was already successfully validated.)
     * 
     * @param grp Group to be validated
     * @throws RuleViolationException if the group fails validation
    */
    
    public void validate(Group grp) throws RuleViolationException {
        // Stays false unless some member's OE code equals PRIMARY_SLA, which makes the
        // SLA_GRP_PRIMARY assertion fail.
        boolean hasPrimary = false;
                      
        // The name and description checks run for every action, before the switch-synch and
        // reentry early returns below.
        assertTrue(!StringUtil.safeString(grp.getName()).equals(""), "VLD_GRP_NAME");
        assertTrue(!StringUtil.safeString(grp.getDescription()).equals(""), "VLD_GRP_DESCR");
        
        // The name-uniqueness check applies only to activate actions on A2 groups.
        if (grp.getAction().isActivate()) {
            if (grp != null && (grp.getSwitchTypeCode()).equals("A2")){
                if ((StringUtil.isNotEmpty(grp.getName()))) {
                    Boolean changed = false;
                    
                    // groupName on the action caches the last name that was checked, so the
                    // database is queried only when that name differs or nothing is cached.
                    // Example: validating "Sales" queries and caches it; a second validate of
                    // "Sales" reuses the stored unique flag; renaming to "Sales2" queries again.
                    if ((grp.getAction().groupName == null) || (grp.getAction().domainName == null)||(!grp.getAction().groupName.equals(grp.getName()))) {
                        grp.getAction().groupName = grp.getName();
                        changed = true;
                    }
                    
                    
                    
                    // isSLAGroupNameUnique also returns false when the lookup fails, so a database
                    // error reports the name as taken.
                    if (changed && !isSLAGroupNameUnique(grp.getName(),grp.getPKSwitch(),grp.getPKCustomer(),grp.getSID())) {
                        grp.getAction().unique = false;
                    }else if(changed){
                        grp.getAction().unique = true;
                    }
                    
                    // When nothing changed, the unique flag from the earlier check decides the
                    // outcome.
                    if (!grp.getAction().unique) {
                        GroupActionMsg msg = new GroupActionMsg("VLD_UNIQUE_GROUP_NAME", new String[]{});                     
                        throw new RuleViolationException(msg);
                    }
                }
            }
        }
        
        // Switch-synch orders skip the primary and property checks.
        if (grp.getAction().getOrder().isSwitchSynchOrder())
            return;
       
        // The primary and property checks run at most once per thread at a time; a nested call
        // made during them returns here.
        if (isValidationHandlingDisabled())
           return;
        
        // The flag is set before the try block and cleared in the finally block, so a failed
        // assertion still leaves the thread able to validate again.
        setValidationHandlingDisabled(true);
        
        try 
        {
            //Check if a primary is selected.
            String primarysla = grp.getPropertyValue("PRIMARY_SLA");
            // A null PRIMARY_SLA skips the loop, so hasPrimary stays false and the assertion below
            // fails.
            if(primarysla != null) {
                for (Iterator i = grp.getMembers().iterator(); i.hasNext();) {
                    GroupMember gm = (GroupMember) i.next();
                    if (primarysla.equals(gm.getOECode())) {
                        hasPrimary = true;
                    }
                }
            }
            
            assertTrue(hasPrimary, "SLA_GRP_PRIMARY");
            
            // Every property except PRIMARYNAME must have a non-empty value; the error message
            // carries the group type code and the property name.
            for ( Iterator i = grp.getProperties().iterator(); i.hasNext(); ) {
                Property p = (Property) i.next();
                if (p.getName().equals("PRIMARYNAME")) {
                    continue;
                }
                assertFalse(p.getValue().equals(""), "GRP_RQ_PRP", new String[]{getGroupTypeCode(), p.getName()});
            }
        } 
        finally 
        {
            setValidationHandlingDisabled(false);
        }
    }
    
    
    /**
     * Checks whether no other live A2 group of the same switch and customer
     * already uses the given name.
     * 
     * @param groupName name to check
     * @param pkSwitch switch key
     * @param pkCustomer customer key
     * @param groupSID SID of the group itself, excluded from the check
     * @return true if the name is unique; false otherwise or if the lookup failed
     */
    private Boolean isSLAGroupNameUnique(String groupName, Integer pkSwitch, Integer pkCustomer, Integer groupSID) {
        // Defaults to false, so a BOException leaves the name reported as not unique.
        Boolean result = false;
        // A null SID becomes 0; otherwise string concatenation would put the text "null" into the
        // query.
        if (groupSID ==null)
            groupSID = 0;
            
        try {
            // Escape quotes so the name cannot break out of the SQL literal
            String safeName = groupName == null ? null : groupName.replace("'", "''");
            // Run query to see if Group name is unique
            String queryTail =  "name = '" + safeName +
                                "' AND switchtype = 'A2'" +
                                " AND pk_switch = " + pkSwitch + 
                                " AND pk_customer = " + pkCustomer + 
                                " AND status_code < 2" +
                                " AND group_sid != " + groupSID;            
            BOCollection groups = BO.readCollection(Group.class,queryTail);
            // One matching row is enough to make the name taken.
            if (groups.size() > 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (BOException e) {
            Log.error(e);
        }
        return result;
    }

    public String getEditorClassName() {
        return "strata.sa.group.A2SLAGroupEditorPanel"; 

    }
    
    /**
     * Splits the member feature actions into the primary and the secondaries; the primary is the
     * one whose PRIMARYNAME equals the group's PRIMARY_SLA. It then links them with setDependsOn:
     * on deactivate the primary depends on every secondary, and on activate or modify every
     * secondary depends on the primary.
     */
    public void establishDependencies(GroupAction action) {
        
        FeatureAction primaryFA = null;
        ArrayList secondaryFA = new ArrayList();
        
        // With fewer than two member actions there is nothing to order.
        if(action.getMemberActions().size() < 2)
            return;
        
        for (Iterator i = action.getMemberActions().iterator(); i.hasNext(); ) {
            GroupMemberAction gma = (GroupMemberAction) i.next();
            FeatureAction fa = gma.getFeatureAction();
            GroupAction ga = gma.getGroupAction();
            Group group;
            
            // Member actions without a feature action or a group action take no part in the
            // ordering.
            if(fa==null || ga == null)
                continue;
            
            // Deactivate reads PRIMARY_SLA from the source group and other actions read it from
            // the target group, the same choice processSwitchUpdate makes.
            if (action.isDeactivate()) {
                group = ga.getSourceGroup();
            } else {
                group = ga.getTargetGroup();
            }
            
            if(group==null)
                continue;
            
            String primaryName = fa.getProperty("PRIMARYNAME").getValue();
            String primarySla = group.getPropertyValue("PRIMARY_SLA");
            
            // If several actions match PRIMARY_SLA, the last one in iteration order becomes the
            // primary and the earlier matches are dropped from both lists.
            if (primaryName.equals(primarySla)) {
                primaryFA = fa;
            } else {
                secondaryFA.add(fa);
            }             
        }
        
        // Example with primary P and secondaries S1 and S2: on deactivate, P depends on S1 and on
        // S2; on activate or modify, S1 and S2 each depend on P.
        for (int i=0; i< secondaryFA.size(); i++) {
            FeatureAction fa = (FeatureAction)secondaryFA.get(i);
            if (action.isDeactivate()) {
                primaryFA.setDependsOn(fa);
            } else if (action.isActivate() || action.isModify()) {
                fa.setDependsOn(primaryFA);
            }
        }
    }
    
    
    /**
     * Activates the SLA feature on the given key of the station and adds it
     * to the group if it is not already a member.
     * @param grp Group
     * @param stationAction  station action.
     * @param keyNumber key number 
     */
    public void addMember(Group grp, StationAction stationAction, int keyNumber) {
         // The returned member is added to the group only if it is not already in one, so an SLA
         // key that is already grouped is not added a second time.
         FeatureMember sla = stationAction.activate(keyNumber, FEATURE_NAME, null);
        if (!sla.isInGroup())
            grp.addMember(sla);        
    }
    
    /**
     * Deactivates the SLA feature of the member on its station.
     * The primary can only be removed once it is the last member.
     *
     * @param member FeatureMember instance that is being deactivated.
     * @throws RuleViolationException if attempt is made to delete primary
     */
    public void deactivate(GroupMember member) throws RuleViolationException {
        checkAction(2, member);
        
        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
        
        // The primary can be removed only when it is the last member: a primary in a three-member
        // group throws SLA_GRP_PRIM_DEL, while a primary that is alone passes.
        if(member.isPrimary_SLA() && member.getGroup().getMembers().size() > 1) {
            GroupActionMsg msg = new GroupActionMsg("SLA_GRP_PRIM_DEL");
            throw new RuleViolationException(msg);
        }
        
        // Without a station action, nothing is deactivated on a station and no error is raised.
        if (sa != null) {
            sa.deactivate(targetKey, FEATURE_NAME, false);
        }
    }
    
    /**
     * variable indicate if property is editable or not <P>
     * 
     * @param groupProperty GroupProperty instance
     * @return boolean value indicating editabiliy of property
     */
    public boolean isPropertyEditable(GroupProperty groupProperty) {
        String propName;
        Group group;
        GroupAction groupAction;

        group = groupProperty.getGroup();
        groupAction = group.getAction();
        propName = groupProperty.getName().intern();

        // With action type codes 0 and 1, every property except PRIMARY_SLA is editable; with code
        // 2, none is; any other code leaves every property editable.
        switch (groupAction.getActionTypeCode()) {

            case 0 :
            case 1:
                if(propName.equals("PRIMARY_SLA")) {
                    return false;
                }
                return true;

            case 2 :
                return false;
            default :
                break;
        }

        return true;
    }
       
    /** 
     * No member action state checks are done for SLA groups.
     * @param groupAction action for which the check is to be done.
     */
    public boolean ensureMemberActionsStateValidity(GroupAction groupAction) {
        // Always returns false, whatever the group action holds.
        return false;    
    }
    
    /**
     * Process Switch Update.  On deactivation the SLA data and the SLA service of the
     * primary user are removed from the A2; otherwise the SLA service is enabled for the
     * primary user and the SLA data of the group is written to the A2.
     * @param grpAction GroupAction
     */

    public void processSwitchUpdate(GroupAction grpAction) throws SwitchUnavailable, InterruptedException, Timeout {
        // Switch-synch orders are marked state 3 at once, so the check below skips every switch
        // write.
        if (grpAction.getOrder().isSwitchSynchOrder()) {
            grpAction.setProcessingState(3);
        }
        // An action already in state 3 is not processed again.
        if (grpAction.getProcessingState() != 3) {
            
            Group grp = null;
            
            // Deactivate reads the group from before the action and other actions read the group
            // after it, so PRIMARY_SLA and the members come from the matching side.
            if (grpAction.isDeactivate())
                grp = grpAction.getSourceGroup();
            else
                grp = grpAction.getTargetGroup();
            
            SwitchSummary a2Summary = null;
            
            try {
               
                // The switch summary picks the switch whose admin services are used; if it cannot
                // be found, the action gets state 0 and an SW-GEN message, and the method returns.
                a2Summary = SwitchManager.getService().getSwitchSummary(Integer.valueOf(grp.getPKSwitch()));
                
            } catch (Exception e) {
                
                Log.error("Couldn't locate switch " + grp.getPKSwitch(), e);
                grpAction.setProcessingState(0);
                grpAction.add(new GroupActionMsg("SW-GEN"));
                return;
                
            }
            
            // If the order does not ask for a switch update, the action is only marked state 3 in
            // the else branch at the end.
            if (grpAction.getOrder().getUpdateSwitch()) {
               
                com.nortelnetworks.ws.coresvcs.UserServiceAdminIF userService 
                    = OPIServiceManager.getUserServiceAdminService(a2Summary);
                SlaAdminIF adminService = OPIServiceManager.getSlaService(a2Summary);
                
                // The PRIMARY_SLA value is both the key of the primary appearance and the user
                // whose SLA service is added or removed.
                String primary_sla = grp.getProperty("PRIMARY_SLA").getValue();
                SlaPrimaryAppearenceNaturalKeyDO primarySla = new SlaPrimaryAppearenceNaturalKeyDO();
                primarySla.setName(primary_sla);
                
                if (grpAction.isDeactivate()) {
                    try {
                        // Removal happens only when the switch holds SLA data for the primary;
                        // otherwise nothing is sent and the action is still marked 3. The SLA data
                        // is removed before the service is taken from the user.
                        if(adminService.getSlaDataByPrimaryUser(primarySla) != null) {
                            adminService.removeSlaData(primarySla);
                            
                            SystemServiceIdentifierDO ssido= new SystemServiceIdentifierDO();
                            ssido.setService(new ServiceNaturalKeyDO(FEATURE_NAME));
                            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                            userService.removeServicesFromUser(
                                    new UserNaturalKeyDO(primary_sla), 
                                    new SystemServiceIdentifierDO[] { ssido });
                        }
                    } catch (ProvisioningException pe) {
                        // Both catch blocks set state 0 and return, so the state-3 line is
                        // skipped. A provisioning error relays its translated message, and a
                        // remote error relays its raw message.
                        Log.error("Could not complete provisioning request on A2", pe);
                        grpAction.setProcessingState(0);
                        GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                        gam.setRelayedMessage(ProvisioningExceptionTranslator.getProvisioningExceptionMessage(pe));
                        grpAction.add(gam);
                        return;
                    } catch (RemoteException re) {
                        Log.error("Could not complete provisioning request on A2", re);
                        grpAction.setProcessingState(0);
                        GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                        gam.setRelayedMessage(re.getMessage());
                        grpAction.add(gam);
                        return;
                    }
                    grpAction.setProcessingState(3);
                } else {
                        
                        // If no property changed on a non-deactivate action, nothing is sent and
                        // the action is marked 3.
                        if (!grp.hasChangedProperties()) {
                            grpAction.setProcessingState(3);                        
                            return;
                        }
                        
                try {
                       // The service is added only when the primary user does not already have it,
                       // so sending the same group again does not add it twice.
                       if(!isServiceEnabled(userService,new UserNaturalKeyDO(primary_sla),FEATURE_NAME))
                       {
                           SystemServiceIdentifierDO ssido= new SystemServiceIdentifierDO();
                           ssido.setService(new ServiceNaturalKeyDO(FEATURE_NAME));
                           ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                           userService.addServicesForUser(new UserNaturalKeyDO(primary_sla),
                                   new SystemServiceIdentifierDO[] { ssido });
                       }
                       
                       SlaTypeDO type = new SlaTypeDO();
                       type.setName(grp.getProperty("SLA_TYPE").getValue());
                       SlaDataDO slaData = new SlaDataDO();
                       // Only "true", in any letter case, gives true: "TRUE" is true, while "yes"
                       // or an empty value is false.
                       slaData.setActive(
                               grp.getProperty("ACTIVE").getValue().equalsIgnoreCase("true")?true:false);
                       slaData.setType(type);
                       // Bridging, private hold and warning-tone settings are sent only for "SCA"
                       // groups; other types leave them unset on the SlaDataDO.
                       if(type.getName().equals("SCA")) {
                           slaData.setBridgingAllowed(
                                   grp.getProperty("BRIDGING").getValue().equalsIgnoreCase("true")?true:false);
                           slaData.setPrivateHoldAllowed(
                                   grp.getProperty("PRIVATE_HOLD").getValue().equalsIgnoreCase("true")?true:false);
                           slaData.setWarningToneActive(
                                   grp.getProperty("BWTA").getValue().equalsIgnoreCase("true")?true:false);
                       }
                       // The secondary appearance list is built only on modify, so an activate
                       // sends SLA data without secondary users.
                       if(grpAction.isModify()) {
                           
                           ArrayList agentList = new ArrayList();
                           
                           Iterator iter = grp.getMembers().iterator();
                           int i=0;
                           String primaryUri = grp.getPropertyValue("PRIMARY_SLA");
                           while(iter.hasNext()) {
                               GroupMember gm = (GroupMember)iter.next();
                               FeatureMember user = gm.getFeatureMember().findFeatureMember("USER");
                               
                               // A member's URI is the USERNAME and DOMAIN of its USER feature
                               // joined by "@"; every member whose URI differs from PRIMARY_SLA
                               // becomes a secondary appearance.
                               String currentUri = user.getPropertyValue("USERNAME") + "@" + user.getPropertyValue("DOMAIN");
                               if(!currentUri.equals(primaryUri)){
                                SlaSecondaryAppearanceNaturalKeyDO agent = new SlaSecondaryAppearanceNaturalKeyDO(currentUri);
                               agentList.add(agent);
                               }
                           }
                           
                           SlaSecondaryAppearanceNaturalKeyDO[] agents = (SlaSecondaryAppearanceNaturalKeyDO[])
                                   agentList.toArray(new SlaSecondaryAppearanceNaturalKeyDO[agentList.size()]);
                           slaData.setSecondaryAppearanceUsers(agents);
                       }

                       // The whole SLA data record is written in one call after all its fields are
                       // set.
                       adminService.setSlaData(primarySla, slaData);
                   } catch (ProvisioningException pe) {
                       Log.error("Could not complete provisioning request on A2", pe);
                       grpAction.setProcessingState(0);
                       GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                       String message = ProvisioningExceptionTranslator.getProvisioningExceptionMessage(pe);
                       gam.setRelayedMessage(message);
                       grpAction.add(gam);
                   } catch (RemoteException re) {
                       Log.error("Could not complete provisioning requset on A2", re);
                       grpAction.setProcessingState(0);
                       GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                       gam.setRelayedMessage(re.getMessage());
                       grpAction.add(gam);
                   }
                }
            } else {
                grpAction.setProcessingState(3);
            }
        }
    }
    
	/**
	 * Fetches every service the user has and compares each name to serviceName ignoring letter
	 * case. A null or empty result gives false, and entries with no service are skipped.
	 */
	public boolean isServiceEnabled(com.nortelnetworks.ws.coresvcs.UserServiceAdminIF userService,
			UserNaturalKeyDO userNaturalKeyDO, String serviceName) throws ProvisioningException,
			RemoteException {
		boolean isEnabled = false;
		SystemServiceIdentifierDO[] userServices = userService.getUserServices(userNaturalKeyDO);

		if (userServices != null && userServices.length > 0) {
			for (SystemServiceIdentifierDO service : userServices) {
				if (service.getService() != null) {
					if (service.getService().getName().equalsIgnoreCase(serviceName)) {
						isEnabled = true;
						break;
					}
				}
			}
		}
		return isEnabled;
	}
    
    private boolean isValidationHandlingDisabled()
    {
        return validationHandlingDisabled.get() != null;
    }

    private void setValidationHandlingDisabled(boolean disabled)
    {
        // Clearing stores null instead of Boolean.FALSE, because isValidationHandlingDisabled
        // tests only for non-null and would treat FALSE as still disabled.
        if (disabled)
            validationHandlingDisabled.set(Boolean.TRUE);
        else
            validationHandlingDisabled.set(null);
    }
}
