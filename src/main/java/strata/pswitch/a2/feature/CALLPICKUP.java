/*
 * Provisions the call pickup (CPU) feature of a station on an A2 switch, and keeps a station's CPU
 * instances consistent while an order is edited. Property changes registered in
 * establishReferences reach propertyChange. It copies SP and AGENT_STATUS to sibling CPU
 * instances, handles NAME changes through groupChange and joinGroup, and refreshes the pickup
 * flags from the domain's CALLPICKUPSPs config. joinGroup finds the order's CALLPICKUP group
 * action, copies the group's DNs, ID and VSC codes onto the member, then activates it in the
 * group. processSpecific applies each feature action to the switch through the OPI admin services,
 * while validate and checkRequiredProperties reject bad input.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUUserProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.CallListEntry;
import strata.common.bo.Config;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.GroupFindCriteria;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.MultiInstancePerKeyFeature;
import strata.pswitch.a2.A2UserDetailsHelper;
import strata.sa.StationUtil;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Implementation of CPU feature.
 */
public class CALLPICKUP extends A2GroupFeature implements MultiInstancePerKeyFeature
{
    static final long serialVersionUID = 1834833792174008528L;

    /**
     * Upper-case code compared against other feature actions and members on the station;
     * processSpecific instead sends the lower-cased action code to the switch.
     */
    private static final String FEATURE_CODE = "CALLPICKUP";
    
    /**
     * Feature codes that block CPU in validate; TEENSERVICE and WMC block it only for the primary
     * teen subscriber or principal WMC member, the other two whenever present.
     */
    private static HashSet<String> incompatibleServices = new HashSet<String>(5);
    public static final int VSC_PREFIX_CODE_LIST_LENGTH = 20;
    
    // Services that may not be combined with CPU on the same station
    static
    {
        incompatibleServices.add("MOBEXTN");
        incompatibleServices.add("TEENSERVICE");
        incompatibleServices.add("UCD");
        incompatibleServices.add("WMC");
    }

    @Override
    public void establishReferences(Map boMap)
    {
        super.establishReferences(boMap);
        SwitchTypeBO switchTypeBO = getSwitchType();
        // Subscribes after the superclass has set up references, so property changes keyed
        // A2.CALLPICKUP.PROPERTY_CHANGE on this switch type reach propertyChange below.
        switchTypeBO.addModelChangeListener("A2.CALLPICKUP.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addPropertyChangeListener("A2.CALLPICKUP.PROPERTY_CHANGE", this);
    }

    /**
     * Add/modify/delete the specified CPU feature
     */
    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
    {
    	ASServiceUtils serviceUtils = new ASServiceUtils();
        String sipURI = getURI(featureAction);
        // Lower-cased code, e.g. CALLPICKUP becomes callpickup, used as the service key both when
        // adding and when removing the user service.
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // Without an A2 switch summary there is no switch to talk to, so the action is skipped
        // without error.
        if(a2Summary == null)
        	return;
        
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        
        if (featureAction.isActivate() || featureAction.isModify()) {
        	// Remove WMC first from all moved/added/modified cpu group agents.
        	serviceUtils.removeWMCService(featureAction.getFeatureMember(), sipURI, a2Summary);
        	
        	CPUServiceProfileAdminIF profileService = null;
        	profileService = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);

        	// Look to see if the CPU service is already set or not for this user
            boolean serviceEnabledOnUser = isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode);       	
            // Add the CPU service if not already enabled
            if (!serviceEnabledOnUser) {
                // The identifier pairs the lower-cased code with the fixed vendor key; it is built
                // the same way in the deactivate branch so the same service is removed there.
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            }
            
            // Set the user service profile to the one that contains the CPU service
            String serviceProfile = featureAction.getProperty("SP").getValue();
            // An empty SP leaves the user's system profile and agent status untouched, because
            // AGENT_STATUS is only sent together with a profile. BooleanUtils.toBoolean maps
            // "true", "on" or "yes" to true and anything else, including null, to false.
            if (!StringUtil.isEmpty(serviceProfile))  {
            	profileService.setSystemProfileForUser(
            			new UserNaturalKeyDO(sipURI), 
            			new SystemSPNaturalKeyDO(serviceProfile)
            	);
            	
            	// Set the Agent Status value.
            	CPUUserProfileDO cpuUserDO = new CPUUserProfileDO();
            	cpuUserDO.setAgentStatusEnabled(BooleanUtils.toBoolean(featureAction.getProperty("AGENT_STATUS").getValue()));
            	profileService.setUserProfile(new UserNaturalKeyDO(sipURI), cpuUserDO);
            }

            String groupName = featureAction.getProperty("NAME").getValue();
            // Only an activation adds the agent to a group; a modify leaves group membership on
            // the switch as it is. The domain here comes from the member's group, not from
            // getDomain as in the deactivate branch.
            if (!StringUtil.isEmpty(groupName) && featureAction.isActivate()){
            	// Add them to the specified CPU group
            	String groupDomain = featureAction.getFeatureMember().getGroup().getPropertyValue("DOMAIN");
            	
            	CPUAdminIF adminService = OPIServiceManager.getCPUAdminService(a2Summary);
            	adminService.addAgentToCPUGroup(
            			new DomainNaturalKeyDO(groupDomain), 
            			new CPUGroupNaturalKeyDO(featureAction.getProperty("NAME").getValue()), 
            			new CPUAgentNaturalKeyDO(sipURI)
            	);
             } 
        } 
        else if (featureAction.isDeactivate()) 
        {
        	CPUAdminIF cpuAdmin = OPIServiceManager.getCPUAdminService(a2Summary);
        	
        	// Remove them from the specified CPU group
        	DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(getDomain(featureAction));
        	String groupName = featureAction.getProperty("NAME").getValue();
        	// An empty NAME skips the group removal but still lets the service removal below run.
        	if (!StringUtil.isEmpty(groupName)){
        		CPUGroupNaturalKeyDO groupKey = new CPUGroupNaturalKeyDO(groupName);
        		CPUAgentNaturalKeyDO agentKey = new CPUAgentNaturalKeyDO(sipURI);
        	
        		cpuAdmin.removeAgentFromCPUGroup(domainKey, groupKey, agentKey);
        	}
        		
            /*
             * After removing the agent from the CPU group, remove the CPU service from the user
             * only if no other CPU feature action of the station is still pending.
             */
            if(allCPUServicesRemovedSuccessfully(featureAction)){
	            // Runs only when allCPUServicesRemovedSuccessfully holds, so a station with two
	            // CPU instances keeps the service until the last of them is removed.
	            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
	            ssido.setService(new ServiceNaturalKeyDO(featureCode));
	            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
            }
        }
    }
    
    /**
    * Returns true if every other CPU feature action of the station is an already processed deactivation,
    * so the CPU service can be removed from the user.
    */
   private boolean allCPUServicesRemovedSuccessfully(FeatureAction ftAction){
           // Scans every action of the same station action and skips the current one by identity.
           // For example, with two CPU deactivations processed one after another, the first sees
           // the second still unprocessed and returns false, and the second sees the first
           // processed and returns true. Any pending CPU activation or modify also yields false.
           Iterator iter = ftAction.getStationAction().getFeatureActions().iterator();
           while(iter.hasNext()){
                   FeatureAction action = (FeatureAction) iter.next();
                   if(action.getFeatureCode().equals(FEATURE_CODE))
                           if(action != ftAction)
                                   if(!action.isDeactivate() || !action.isProcessed())
                                           return false;
           }
           return true;
   }

    /**
     * Checks that the required CPU properties are filled in.
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException
    {
    	int actionType;
        // Action type codes 2 and 3 skip the checks. A member with no action makes getAction()
        // null, and the resulting NullPointerException is mapped to 3, so such members are not
        // checked either.
        try
        {
            actionType = instance.getAction().getActionTypeCode();
        }
        catch (NullPointerException npe)
        {
            actionType = 3;
        }
        // action types 2 and 3 are not checked here
        if(actionType != 2 && actionType != 3)
        {
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext())
            {
                Property p = (Property)i.next();
                // The three pickup flags and VSC_CODE are filled from the group and service
                // profile in joinGroup, so they are exempt. SP and NAME are checked with
                // StringUtil.isEmpty on the member value, every other property only with
                // valueEquals(""). Each failure raises VLD_REQPRP with the property abbreviation
                // and feature code.
                if (!p.getName().equals("GROUP_CALL_PICKUP") &&
                	!p.getName().equals("DIRECTED_CALL_PICKUP") &&
                	!p.getName().equals("TARGETED_CALL_PICKUP") &&
                    !p.getName().equals("VSC_CODE")){
                	
                    if(p.getName().equals("SP")){
                    	 String groupName = instance.getPropertyValue("SP");
                         if(StringUtil.isEmpty(groupName)){
                             FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                             throw new RuleViolationException(msg);
                         }
                    }else if(p.getName().equals("NAME")){
                    	String groupName = instance.getPropertyValue("NAME");
                        if(StringUtil.isEmpty(groupName)){
                            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                            throw new RuleViolationException(msg);
                        }
                    }
                    else if (p.valueEquals(""))
                    {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                        throw new RuleViolationException(msg);
                    }
                }
            }
        }
    }
    
    /*
     * Rejects two CPU instances on the station in the same group and CPU combined with an
     * incompatible service, then checks the CPU DNs against the customer resource profile.
     */
    @Override
    public void validate(FeatureMember instance)  throws RuleViolationException {
    	int callPickUpCount = 0;
    	ArrayList listOfGroups = new ArrayList();
        Collection featureMembersOnStation = instance.getStation().getFeatureMembersOnStation();
        for  (Iterator i = featureMembersOnStation.iterator(); i.hasNext(); ){
        	FeatureMember fm = (FeatureMember) i.next();
        	 if (fm.getFeatureCode().equals(CALLPICKUP.FEATURE_CODE)){
        		 callPickUpCount++;
        		// a station may not have two CPU instances in the same group
     			if (listOfGroups.contains(fm.getGroup())){
     				if (fm.getGroup() != null&& instance.getGroup() != null && fm.getGroup().equals(instance.getGroup()))	{
     					FeatureActionMsg msg = new FeatureActionMsg("VLD_CALLPICKUP_SAME_GROUP");
     	                throw new RuleViolationException(msg);
     				}
     			}else {
     				listOfGroups.add(fm.getGroup());
     			}
        	 }
         }
        // iterate over the check list
        Iterator<String> iter = incompatibleServices.iterator();
        // The whole incompatibility check is skipped while the instance is being deactivated, so
        // removing CPU is never blocked. HashSet order is unspecified, so when several services
        // conflict, which one is reported can vary.
        while(iter.hasNext() && !instance.isBeingDeactivated()) {
            String service = iter.next();
            if (instance.findFeatureMember(service) != null) {
            	if(service.equals("TEENSERVICE")) {
            		if(StationUtil.isPrimaryTeenSubscriber(instance.findFeatureMember(service))) {
            			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(), "TEENSERVICE"});
                        throw new RuleViolationException(msg);
            		}
            	}
            	else if (service.equals("WMC")) {
            		if(StationUtil.isPrincipalWMCMember(instance.findFeatureMember(service))) {
            			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(), "WMC"});
                        throw new RuleViolationException(msg);
            		}
            	}
            	else {
                // yes, throw exception
                FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(), service});
                throw new RuleViolationException(msg);
            	}
            }
        }
        // Superclass rules run only after the CPU rules have passed; the resource profile DN check
        // runs last and only when the station has a profile.
        super.validate(instance);
        CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
        if ((crp != null) ) {
        	validateFeaturesFromCRP(instance,crp);
        }
    }
    
    /* Checks that every CPU DN belongs to the customer resource profile */
    private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {
        String cpuDN = instance.getPropertyValue("DN");
        if (cpuDN != null && !"".equalsIgnoreCase(cpuDN)) {
        	// DN holds space-separated numbers as written by joinGroup; e.g. "5550100 5550101 "
        	// splits into two DNs, since split drops trailing empty strings. Each DN must be a
        	// value of the profile's DN map, and with no map any non-empty DN fails.
        	String []dNs = cpuDN.split("\\s+");
        	for(String dN:dNs){
	        	if(( (crp.getDnMap() != null) && !(crp.getDnMap().containsValue(dN)) ) || (crp.getDnMap() == null && StringUtil.isNotEmpty(dN))){
	        		Log.error("CPU DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
	                throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[]{"CPU DN", dN, crp.getResourceProfileName()});
	        	}	
        	}
        }
    }

    @Override
    protected String getGroupNamePropertyCode()
    {
        // Tells the superclass that NAME holds the group name.
        return "NAME";
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
    	// Events raised by this handler's own setPropertyValue calls arrive while handling is
    	// disabled and return here, so a copied SP does not bounce between sibling instances.
    	if(isEventHandlingDisabled())
        {
            return  ;
        }
    	// The superclass sees every event, including those filtered out just below.
    	super.propertyChange(event);
    	try
        {
    		// Ignore feature action property changes that have no order or come from the switch synch order.
        	if(event instanceof FeatureActionPropertyChange) 
    		{
        		FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event; 
        		// Changes with no order or from a switch synch order stop here. The return still
        		// passes through finally, which sets the disabled flag to false.
        		if(fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) 
        		{
        			return;
        		}
    		}
    		setEventHandlingDisabled(true);
            if(event instanceof FeatureActionPropertyChange)
            {
                FeatureActionPropertyChange fapc =(FeatureActionPropertyChange) event;
                FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
                FeatureMember fm = fpm.getFeatureMember();
                // When SP or AGENT_STATUS is changed on CPU, set value on all CPU instances within the same station
                if(fm.getFeatureCode().equals(CALLPICKUP.FEATURE_CODE))
                {
                    FeatureMember[] cpuFeatures = fm.getStation().findFeatureMembers(CALLPICKUP.FEATURE_CODE);
                    // For example, changing SP on one of three CPU instances sets it on the other
                    // two; their nested events are dropped, so only the edited instance runs
                    // groupChange or serviceProfileChange.
                    if(fpm.getName().equals("SP") || fpm.getName().equals("AGENT_STATUS")) {
	                    for(FeatureMember cpuFM : cpuFeatures) {
	                        if (!cpuFM.equals(fm)) {
	                        	cpuFM.setPropertyValue(fpm.getName(), fpm.getValue());
	                        }
	                    }
                    }
                    
                    if(fpm.getName().equals("NAME")) {
                    	  groupChange(fm,event);
                	}
                    if(fpm.getName().equals("SP")) {
                    	serviceProfileChange(fm);
                	}
                }
            }
        } 
        catch(PropertyTypeException e)
        {
            // A PropertyTypeException is logged and swallowed, leaving any sibling instances
            // already updated as they are.
            Log.error(e);
        }
        finally
        {
            setEventHandlingDisabled(false);
        }
    }
    
    /**
     *      Handles a change of the group NAME: leaves the old group when the name changed
     *      and joins the group for the new name.
     **/
	private void groupChange(FeatureMember cpu, PropertyChangeEvent ev) {
		String oldEventValue = StringUtil.safeString((String)ev.getOldValue());
		String newEventValue = StringUtil.safeString((String)ev.getNewValue());
		/** 1 if the feature was already present (change), otherwise 0 (add). **/
		int actionType;
		// A member that already had the feature counts as a change (1), otherwise as an add (0).
		if(cpu.featureWasPresent(CALLPICKUP.FEATURE_CODE)){
			actionType = 1; 
		} else {
			actionType = 0; 			
		}
		
		// For an add, the old group is left only if the member is in one and the name differed,
		// then joinGroup runs; it ignores an empty name. For a change, any differing name leaves
		// the current group and a non-empty new name joins; e.g. renaming A to B leaves A then
		// joins B, and clearing the name only leaves.
		switch (actionType){
			case 0:
				if (cpu.isInGroup() && ! oldEventValue.equals(newEventValue))
					leaveGroup(cpu);
				joinGroup(cpu);
				break;
			case 1:
				if (! oldEventValue.equals(newEventValue))
					leaveGroup(cpu);
				if (!StringUtil.isEmpty(newEventValue))
					joinGroup(cpu);
				break;
			default:
				throw new IllegalStateException();
		}
	}
    @Override
    public boolean isPropertyEditable(FeaturePropertyMember property)
    {
        if (!super.isPropertyEditable(property))
            return false;
        FeatureMember fm = property.getFeatureMember();
        // With no action, every property the superclass allows stays editable. Once an action
        // exists, DN, CPU_GROUPID and the three pickup flags are read-only, since joinGroup and
        // setPropertiesConfig derive them.
        if (fm.getAction() == null)
        {
            return true;
        }

        if (property.getName().equals("DN") ||
        		property.getName().equals("CPU_GROUPID") ||
        		property.getName().equals("GROUP_CALL_PICKUP") ||
        		property.getName().equals("DIRECTED_CALL_PICKUP") ||
        		property.getName().equals("TARGETED_CALL_PICKUP"))
        	{
        	return false;
        	}
        return true;
    }
    
    /**
     * Associate this FeatureMember with the targetGroup of its group action, and copy the group's
     * DNs, group ID, VSC codes and service profile settings to it.
     */
    @Override
    public void joinGroup(FeatureMember featureMember) {
		// A member already in a group is left as is; groupChange calls leaveGroup first when the
		// name changes.
		if (featureMember.isInGroup()) {
			return;
		}
    	
		FeatureMember cpu = featureMember;
		
		// Nothing to join without a group name.
		if(StringUtil.isEmpty(cpu.getPropertyValue("NAME"))){
			return;
		}
		
		// Without a matching group action there is no target group, so the member is not
		// activated.
		GroupAction groupAction = getGroupActionForMember(featureMember);
		if (groupAction == null) {
			return;
		}		

        Group group = groupAction.getTargetGroup();
        try{
	        // A null target group skips all copying, but groupAction.activate below still runs.
	        if(group != null) {
	            // copy Group DNs to station level DN
	            if (!StringUtil.isEmpty(group.getPropertyValue("GROUP_DNS"))) {
	                // GROUP_DNS is parsed as an XML call list, entries with an empty dn are
	                // dropped, and the rest are joined with a trailing space. E.g. entries
	                // 5550100, empty and 5550101 give "5550100 5550101 ". DN is left unchanged
	                // when GROUP_DNS is empty.
	                Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(group.getPropertyValue("GROUP_DNS"), 0);
	                for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
	                    CallListEntry callListEntry = iterator.next();
	                    //to remove empty DNs.
	                    if(StringUtils.isEmpty(callListEntry.dn))
	                        iterator.remove();
	                }
	                String dirNumbers = "";
	                for (Iterator<CallListEntry> iterator = callList.iterator(); iterator.hasNext();) {
	                    CallListEntry callListEntry = iterator.next();
	                    dirNumbers += callListEntry.dn + " ";
	                }
	                cpu.setPropertyValue("DN", dirNumbers);
	            }
	            // Get the ID to copy to all instances.
	            cpu.setPropertyValue("CPU_GROUPID", group.getPropertyValue("GROUP_ID")); 
	            // get vscCode and generate xml to store in order.
				SwitchSummary a2Summary = null;
				// VSC codes are read from the switch for the group's domain and stored as XML
				// sized to the list. A ProvisioningException or RemoteException is only printed,
				// so VSC_CODE or the pickup flags may stay unset while the member still joins.
				List<CallListEntry> vscCodesList = new ArrayList<CallListEntry>();
				try {
					a2Summary = group.getSwitchSummary();
					vscCodesList = A2UserDetailsHelper.getVSCodeForCallPickup(a2Summary, group.getPropertyValue("DOMAIN"));
					cpu.setPropertyValue("VSC_CODE", CallListUtils.generateXMLFromCallList(vscCodesList, vscCodesList.size())); 
				
					// loading default service profile
					A2Domain domain = A2DomainUtils.getDomain(group.getPropertyValue("DOMAIN"), a2Summary);
					// The domain's CALLPICKUPSPs config lists service profiles;
					// setPropertiesConfig copies the flags of the one named by SP.
					Config cpuSPCfg = domain.getChildConfig("CALLPICKUPSPs");
					setPropertiesConfig(cpu, cpuSPCfg);
					
				} catch (ProvisioningException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }
        }catch(PropertyTypeException e){
			e.printStackTrace();
			// Rethrown unchecked, so groupAction.activate is not reached when a property value is
			// rejected.
			throw new IllegalArgumentException("Illegal value for property type");
		}
		// Activation comes last, after the member's properties have been filled from the group.
		groupAction.activate(cpu);
    }
    
    
    @Override
    protected GroupFindCriteria buildCriteria(FeatureMember fm)
    {
        // Narrows the superclass criteria to the member's group NAME and uses the station's
        // directory number as the EUI admin user id.
        GroupFindCriteria criteria = super.buildCriteria(fm);
        criteria.setGroupName(fm.getPropertyValue("NAME"));
        criteria.setEuiAdminUserId(fm.getParentKey().getDirectoryNumber());
        return criteria;
    }
    
    /**
     * Given a feature member, find in the order the group action
     * which is either targeting the right group, or which is moving from the right group.
     * If there is no such group, return null.
     */
    @Override
    protected GroupAction getGroupActionInOrder(FeatureMember fm) {
        Order order = fm.getOrder();
        for (Iterator i = order.getGroupActions().iterator(); i.hasNext();) {
            GroupAction action = (GroupAction) i.next();
            // Only CALLPICKUP group actions count. For each, the target group is tried before the
            // source group, and the first match in the order's list wins.
            if (action.getGroupTypeCode().equals("CALLPICKUP"))
            {
                if (isFeatureMemberInGroup (fm, action.getTargetGroup())) {
                    return action;
                }
                if (isFeatureMemberInGroup (fm, action.getSourceGroup())) {
                    return action;
                }
            }
        }
        return null;
    }
    
    private boolean isFeatureMemberInGroup (FeatureMember fm, Group group) {
        if (group == null) {
            return false;
        }
        // Groups match by exact, case-sensitive name against the member's NAME.
        return group.getName().equals(fm.getPropertyValue("NAME"));
    }
    
    private void serviceProfileChange(FeatureMember cpu) throws PropertyTypeException {
    	// Refreshes only the pickup flags for the new SP, without the VSC fetch of joinGroup, and
    	// does nothing without a group action or target group.
    	GroupAction groupAction = getGroupActionForMember(cpu);
        if(groupAction == null) {
        	
        	return;
        }
        Group group = groupAction.getTargetGroup();
        if(group == null) {
        	return;
        }
        
        SwitchSummary a2Summary = group.getSwitchSummary();
		A2Domain domain = A2DomainUtils.getDomain(group.getPropertyValue("DOMAIN"), a2Summary);
		Config cpuSPCfg = domain.getChildConfig("CALLPICKUPSPs");
		setPropertiesConfig(cpu, cpuSPCfg);
		
	}
	
    private void setPropertiesConfig(FeatureMember cpu, Config cpuSPCfg) throws PropertyTypeException{
    	// Takes the first child config whose name equals the member's SP. With no config, no
    	// children or no match, the three flags keep their old values.
    	if(cpuSPCfg != null) {
			List<Config> spConfigList = cpuSPCfg.getChildConfigs();
			if (spConfigList != null) {
				Optional<Config> spsConfig = spConfigList.stream()
						  .filter(config -> cpu.getPropertyValue("SP").equals(config.getPropertyValue("name")))
						  .findFirst();
				if(spsConfig.isPresent()) {
					cpu.setPropertyValue("GROUP_CALL_PICKUP",spsConfig.get().getPropertyValue("GROUP_CALL_PICKUP"));
					cpu.setPropertyValue("DIRECTED_CALL_PICKUP",spsConfig.get().getPropertyValue("DIRECTED_CALL_PICKUP"));
					cpu.setPropertyValue("TARGETED_CALL_PICKUP",spsConfig.get().getPropertyValue("TARGETED_CALL_PICKUP"));
				}
			}
		}
    }
}
