/*
 * Validates call pickup group properties, orders member feature actions when a group is modified,
 * decides which group properties the editor may change, and provisions the group on the switch
 * through the CPU admin service. validate runs with a per-thread flag set, so a second validate
 * call on the same thread returns at once; the domain and pilot DN checks receive one shared
 * RuleViolationException, which is thrown after the flag is cleared if it holds any violations.
 * processSwitchUpdate works on the source group when deactivating and on the target group
 * otherwise, looks up the switch summary, then deletes, adds or modifies the group. Each outcome
 * is recorded as a processing state: 3 when the request completes and 0, with an SW-GEN message,
 * when it fails.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAliasNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUPilotDNDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Implements the CALLPICKUP Group Action Commands
 */
public class CALLPICKUPGroupType extends A2GroupType
	implements ExecutableGroupType
{
	
	static final long serialVersionUID = -897272875863947864L;
	
	/**
	 * Holds Boolean.TRUE while validate runs on the current thread and null otherwise; being
	 * static, it is shared by every instance, but each thread sees its own value.
	 */
	private static ThreadLocal validationHandlingDisabled = new ThreadLocal();
	
	@Override
	public boolean propertyIsRequired(Group group, PropertyDef pd) {
		// Every property counts as required, whatever the group or property definition.
		return true;
	}


	/**
	 * Validates the CRP group properties.  The pilot DNs are checked against
	 * the domain of the CRP group, and the CRP domain is validated as well.
	 */
	@Override
	public void validate(Group group) throws RuleViolationException, PropertyTypeException
	{
		// Guard against re-entry: a validate call reached on the same thread while one is already
		// running does nothing.
		if (this.isValidationHandlingDisabled()) return;

		// Set before the try, so the finally block clears it on every exit, including the
		// synch-order early return and any thrown assertion.
		this.setValidationHandlingDisabled(true);
		// Passed to the pilot DN and domain checks, which add violations to it; it is thrown only
		// at the end, after the flag has been cleared.
		RuleViolationException crpRuleViolation = new RuleViolationException();
		
		try {

			// If the action order is a synch order, there really isn't anything to validate
			if (group.getAction().getOrder().isSwitchSynchOrder()) return;
			
			this.assertTrue(!StringUtil.safeString(group.getName()).equals(""), "VLD_GRP_NAME");
			this.assertTrue(!StringUtil.safeString(group.getDescription()).equals(""), "VLD_GRP_DESCR");
	
			if (group.getAction().isActivate()) {
				
				//If the group name and domain have been specified, then we need to construct the CRP group
				//ID so that we are checking for group ID uniqueness.  This must be done before actually
				//performing the validations.
				
				String grpName = group.getPropertyValue("GROUP_NAME");
				String domain = group.getPropertyValue("DOMAIN");
				if (!StringUtil.isEmpty(grpName) && !StringUtil.isEmpty(domain))
					group.setPropertyValue("GROUP_ID", grpName + "@" + domain);
				
			}
			
			// ALIASES gets only the name check and then skips the remaining checks through
			// continue. GROUP_DNS gets the DN checks, and every other property must be non-empty
			// except SESSION_MANAGER.
			Iterator i = group.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property)i.next();
				if (p.getName().equals("ALIASES"))  {
					
					if (needtoValidateName(group, p))
					{
						validateName(group, p);						
					}
					continue;
				}
				else if (p.getName().equals("GROUP_DNS")) {
					// The pilot DNs must be specified for the CRP group
					List<String> dns = new ArrayList<String>();
					this.assertFalse(StringUtil.isEmpty(p.getValue()), "GRP_RQ_PRP", new String[] {this.getGroupTypeCode(), p.getName()});
					Collection<CallListEntry> callList=CallListUtils.generateCallListFromXML(p.getValue(),0);//GroupDNs xml
					// Stays false unless at least one call list entry has a non-empty DN; entries
					// with empty DNs are neither counted nor collected into dns.
					boolean dnsSpecified = false;
					Iterator<CallListEntry> iter=callList.iterator();
					while (iter.hasNext())
					{
						CallListEntry cle = iter.next();
						if(!StringUtil.isEmpty(cle.getDirectoryNumber()))	
						{
							dnsSpecified=true;
							dns.add(cle.getDirectoryNumber());
						}
					}
					this.assertTrue(dnsSpecified, "GRP_RQ_PRP", new String[] {this.getGroupTypeCode(), p.getName()});
					if (needtoValidateName(group, p))
					{
						validateName(group, p);
					}
					// Invoke the method to validate the domain of the pilot DNs against the
					// domain of the CRP
					this.isValidDNsOfCRP(group, dns, crpRuleViolation);
				}
				else {
					this.assertFalse(p.getValue().equals("")
									&& !"SESSION_MANAGER".equals(p.getName()),
									"GRP_RQ_PRP", new String[] {this.getGroupTypeCode(), p.getName()});
	
				}
					
	
				// GROUP_NAME also passes the non-empty check in the else branch above before its
				// name check runs here.
				if (p.getName().equals("GROUP_NAME"))
				{	
					if (needtoValidateName(group, p))
					{
						validateName(group, p);
					}
				}
	
				// Checked only when members exist and a value is set. For example, 12 members
				// against MAX_GROUP_SIZE "10" fails with the arguments "12" and "10".
				if ((p.getName().equals("MAX_GROUP_SIZE") && group.getMembers() != null && StringUtil.isNotEmpty(p.getValue()))) {
					this.assertFalse(group.getMembers().size() > new Integer((p.getValue())).intValue(),
									"VLD_MAX_GROUP_SIZE_EXCEEDED", new String[] {String.valueOf(group.getMembers().size()),p.getValue()});
				}
			}
			
			// Invoke the method to validate the CRP domain
			this.isValidDomainOfCRP(group, crpRuleViolation);

		}
		finally {
			// Cleared in finally so a failed or aborted validation never leaves validation
			// switched off for this thread.
			this.setValidationHandlingDisabled(false);
		}
		
		// Deferred until here so the domain checks can all record their violations before the
		// exception is raised.
		if (crpRuleViolation.getViolations().size() > 0) throw crpRuleViolation;

	}
	
	@Override
	public String getEditorClassName() {
		return "strata.sa.group.A2CALLPICKUPGroupEditorPanel";
	}

	
	@Override
	public void establishDependencies(GroupAction action) 
	{
		// Only modify orders get dependencies. The first member action's type code picks the
		// strategy: 0 goes to establishDependenciesOnActivate, 1 goes to
		// establishDependenciesOnModify, and any other code adds none.
		if (action.isModify()) {
			action.getTargetGroup();
		
			if (action.getMemberActions().size() > 0) {
				GroupMemberAction firstMemberAction = (GroupMemberAction)action.getMemberActions().get(0);
				
				switch(firstMemberAction.getActionTypeCode()) {
					case 0:
						establishDependenciesOnActivate(action);
						break;
					case 1:
						establishDependenciesOnModify(action);
						break;
				}
			}
		}
	}
	
	/**
	 * Every other modified member action that does not change the KEYLIST
	 * delegates its command to the first member action's feature action
	 * and depends on it.
	 */
	private void establishDependenciesOnActivate(GroupAction groupAction)
	{
		GroupMemberAction firstMemberAction = (GroupMemberAction)groupAction.getMemberActions().get(0);
		FeatureAction firstMemberFTAction = firstMemberAction.getFeatureAction();
		
		for (Iterator i = groupAction.getMemberActions().iterator(); i.hasNext(); ) {
			GroupMemberAction memberAction = (GroupMemberAction)i.next();
			// The first action is the delegate that the others attach to, so it is not linked to
			// itself.
			if (memberAction == firstMemberAction) {
				continue;
			}
			if (memberAction.isModify()) {
				FeatureAction ftAction = memberAction.getFeatureAction();
				// Actions that change KEYLIST keep their own command and get no dependency.
				if (!ftAction.isChangingProperty("KEYLIST")) {
					firstMemberFTAction.addCommandDelegator(ftAction);
					ftAction.setDependsOn(firstMemberFTAction);
				}
			}
		}
	}
	
	/**
	 * If the CPU length of the group has changed, then create
	 * dependencies on the former leader of the group, so that the other
	 * modified member actions are processed after the old leader has
	 * changed the CPU length for the group.
	 */
	private void establishDependenciesOnModify(GroupAction groupAction)
	{
		Group sourceGroup = groupAction.getSourceGroup();
		Group targetGroup = groupAction.getTargetGroup();
		
		// If the CPU length has changed for the group,
		// we need to make sure the associated member actions are commissioned
		// after the old leader of the group has processed its CPU length change
		if (!sourceGroup.getPropertyValue("CPU_LEN").equals(targetGroup.getPropertyValue("CPU_LEN"))) {
			GroupMemberAction oldLeaderMemberAction = null;
			// Both values are interned so the == below compares content. For example, a group
			// CPU_LEN "3" and a member CPU_LEN "3" intern to the same instance.
			String groupCPU_LEN = sourceGroup.getPropertyValue("CPU_LEN").intern();
			
			for (Iterator i = sourceGroup.getMembers().iterator(); i.hasNext(); ) {
				GroupMember member = (GroupMember)i.next();
				String memberCPU_LEN = member.getPropertyValue("CPU_LEN").intern();
				// The first member whose CPU_LEN matches the group's old value is taken as the
				// leader, and the search stops.
				if (memberCPU_LEN == groupCPU_LEN) {
					oldLeaderMemberAction = member.getAction();
					break;
				}
			}
			
			for (Iterator i = groupAction.getMemberActions().iterator(); i.hasNext(); ) {
				GroupMemberAction memberAction = (GroupMemberAction)i.next();
				
				// When no leader was found, every action is skipped and no dependencies are added.
				if (oldLeaderMemberAction == null || memberAction == oldLeaderMemberAction) {
					continue;
				}
				if (memberAction.isModify()) {
					FeatureAction ftAction = memberAction.getFeatureAction();
					if (!ftAction.isChangingProperty("KEYLIST")) {
						oldLeaderMemberAction.getFeatureAction().addCommandDelegator(ftAction);
						ftAction.setDependsOn(oldLeaderMemberAction.getFeatureAction());
					}
				}  
			}	
		}
	}
	
	@Override
	public void addMember(Group group, StationAction stationAction, int keyNumber)
	{
		FeatureMember cpu = stationAction.activate(keyNumber, "CALLPICKUP", null);
		// Adding the member only when it is not already in a group keeps it from being added
		// twice.
		if (!cpu.isInGroup()) group.addMember(cpu);
	}
	
	@Override
	public void deactivate(GroupMember member) throws RuleViolationException
	{
		this.checkAction(2, member);
		
		int targetKey = member.getKeyNumber();
		StationAction sa = member.getStationAction();
		Key stationKey = sa.getTargetStation().findStationKey(targetKey);
		
		// Deactivation is silent when the member's own action is an activate.
		boolean silent = member.getAction().isActivate();
		sa.deactivate(stationKey, member.getFeatureMember(), silent);
	}
	
	@Override
	public boolean isPropertyEditable(GroupProperty grpProperty) {
		
		Group group = grpProperty.getGroup();
		// A deactivating group locks every property. The name, display name and ID are never
		// editable, and DOMAIN is locked only when the group's action type code is 1.
		if (group.getAction().isDeactivate()) 
			return false;
		
		if(grpProperty.getName().equals("GROUP_NAME"))
			return false;
		
		if( grpProperty.getName().equals("GROUP_DISPLAY_NAME"))
			return false;
		
		if( grpProperty.getName().equals("GROUP_ID"))
			return false;
		
		if (grpProperty.getName().equals("DOMAIN") && grpProperty.getGroup().getAction().getActionTypeCode() == 1)
			return false;
		return true;
	}
	
	@Override
	public boolean ensureMemberActionsStateValidity(GroupAction groupAction)
	{
		// Returns false for every group action.
		return false;
	}
	
	/**
	 * Adds, modifies or removes the call pickup group on the switch.
	 */
	@Override
	public void processSwitchUpdate(GroupAction grpAction) throws SwitchUnavailable, InterruptedException, Timeout
	{
		boolean membersExist = false;
		
		// Synch orders are marked complete at once, so the switch block below is skipped for them.
		if (grpAction.getOrder().isSwitchSynchOrder()) {
			grpAction.setProcessingState(3);
		}
		
		if (grpAction.getProcessingState() != 3) {
			
			Group grp = null;
			
			if(grpAction.isDeactivate())
				grp = grpAction.getSourceGroup();
			else 
				grp = grpAction.getTargetGroup();
			
			SwitchSummary a2Summary = null;
		
			try {
	
				Group group = null;
				if(grpAction.isDeactivate())
					group = grpAction.getSourceGroup();
				else 
					group = grpAction.getTargetGroup();
				
				// Any failure is logged and leaves a2Summary null; that case is acted on only when
				// the order updates the switch.
				a2Summary = SwitchManager.getService().getSwitchSummary(new Integer(group.getPKSwitch()));
			} catch (Exception e) {
				Log.error("Couldn't locate switch " + grp.getPKSwitch(), e);
			}
	
			// Orders that do not update the switch are marked complete without contacting it.
			if (grpAction.getOrder().getUpdateSwitch()) {
	
				CPUAdminIF adminService = null;
	
				if (a2Summary == null) {
					// No switch summary means no service can be reached, so the action fails with
					// a message naming the switch key.
					grpAction.setProcessingState(0);
					GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					gam.setRelayedMessage("Couldn't locate switch " + grp.getPKSwitch());
					grpAction.add(gam);
					return;
				}

				adminService = OPIServiceManager.getCPUAdminService(a2Summary);
				
				// The domain and group name keys are shared by the remove, modify and profile
				// calls.
				DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(grp.getPropertyValue("DOMAIN"));
				CPUGroupNaturalKeyDO cpuGroupKey = new CPUGroupNaturalKeyDO(grp.getPropertyValue("GROUP_NAME"));
	
				if (grpAction.isDeactivate()) {
					try {
						// Do actual deletion
						adminService.removeCPUGroup(domainKey, cpuGroupKey);
						
						// Request Complete, unless there is an exception
						grpAction.setProcessingState(3);
					} catch (ProvisioningException pe) {		

						Log.error("Could not complete provisioning request on A2", pe);
						grpAction.setProcessingState(0);

						GroupActionMsg gam = new GroupActionMsg("SW-GEN");				
						gam.setRelayedMessage(pe.getMessage1());
						grpAction.add(gam);
					} catch (RemoteException re) {						
						Log.error("Could not complete provisioning request on A2", re);
						grpAction.setProcessingState(0);

						GroupActionMsg gam = new GroupActionMsg("SW-GEN");				
						gam.setRelayedMessage(re.getMessage());
						grpAction.add(gam);
					}
	
				} else {
					// A group with no changed properties completes without sending any request.
					if (!grp.hasChangedProperties()) {
						grpAction.setProcessingState(3);
						return;
					}
					// Add or Update Call Pickup Group
					CPUGroupDO cpuGroup = new CPUGroupDO();
					// Only the exact value "Y" enables active subscriptions; any other value,
					// including "y", disables them.
					cpuGroup.setAllowActiveSubscriptions(grp.getPropertyValue("ACTIVE_SUBSCRIPTION").equals("Y"));
					cpuGroup.setGroupDisplayName(grp.getPropertyValue("GROUP_DISPLAY_NAME"));
					cpuGroup.setMaxCallQueueSize(NumberUtil.getInt(grp.getPropertyValue("MAX_QUEUE_SIZE")));
					cpuGroup.setMaxGroupSize(NumberUtil.getInt(grp.getPropertyValue("MAX_GROUP_SIZE")));
					cpuGroup.setName(grp.getPropertyValue("GROUP_NAME"));
					
					if (grpAction.isModify()) {
						int size = grpAction.getSourceGroup().getMembers().getSize();
						membersExist = size > 0;
						CPUAgentNaturalKeyDO[] agents = new CPUAgentNaturalKeyDO[size];
						Iterator iter = grpAction.getSourceGroup().getMembers().iterator();
						int i = 0;
						while (iter.hasNext()) {
							GroupMember gm = (GroupMember)iter.next();
							FeatureMember user = gm.getFeatureMember().findFeatureMember("USER");
							String uri = user.getPropertyValue("USERNAME") + "@" + user.getPropertyValue("DOMAIN");
							CPUAgentNaturalKeyDO agent = new CPUAgentNaturalKeyDO(uri);
							agents[i++] = agent;							
						}
					
						cpuGroup.setAgents(agents);
					}
	
					CPUPilotDNDO pilot = new CPUPilotDNDO();
					// Entries with an empty alias are removed first, so the array holds only the
					// remaining ones. For example, three entries with one blank alias give an
					// array of two.
					if(!StringUtil.isEmpty(grp.getPropertyValue("ALIASES"))){
						Collection<CallListEntry> callList=CallListUtils.generateCallListFromXML(grp.getPropertyValue("ALIASES"),0);//Alias xml
						
						// Drop entries without an alias
						Iterator<CallListEntry> iterator = callList.iterator();
						while (iterator.hasNext()) 
						{
							CallListEntry callListEntry = iterator.next();
							if (StringUtils.isEmpty(callListEntry.alias))
							{
								iterator.remove();
							} 
						}
						
						CPUAliasNaturalKeyDO[] aliases=new CPUAliasNaturalKeyDO[callList.size()];
						int i = 0;
						Iterator<CallListEntry> iterator1 = callList.iterator();						
						while (iterator1.hasNext()) 
						{
							CallListEntry callListEntry = iterator1.next();				
							aliases[i]=new CPUAliasNaturalKeyDO(callListEntry.alias);
							i++;
						}
						pilot.setAliases(aliases);
					}
					// DN entries are filtered the same way as aliases.
					if(!StringUtil.isEmpty(grp.getPropertyValue("GROUP_DNS"))){
						Collection<CallListEntry> callList=CallListUtils.generateCallListFromXML(grp.getPropertyValue("GROUP_DNS"),0);//GroupDNs xml
						Iterator<CallListEntry> iterator = callList.iterator();
						while (iterator.hasNext()) 
						{
							CallListEntry callListEntry = iterator.next();
							if (StringUtils.isEmpty(callListEntry.dn))
							{
								iterator.remove();
							} 
						}
						CPUDNNaturalKeyDO[] dirNumbers = new CPUDNNaturalKeyDO[callList.size()];
						int i = 0;
						Iterator<CallListEntry> iterator1 = callList.iterator();
						while (iterator1.hasNext()) 
						{
							CallListEntry callListEntry = iterator1.next();
							dirNumbers[i] = new CPUDNNaturalKeyDO(callListEntry.dn);
							i++;
						}
						pilot.setDirNumbers(dirNumbers);
					}
					else
					{
						// When GROUP_DNS is empty, an empty array is sent rather than leaving the
						// DN list unset.
						CPUDNNaturalKeyDO[] dirNumbers = new CPUDNNaturalKeyDO[0];
						pilot.setDirNumbers(dirNumbers);
					}
					LocaleNaturalKeyDO locale = new LocaleNaturalKeyDO();
					locale.setName(grp.getPropertyValue("LOCALE"));
					pilot.setLocale(locale);
					// The pilot is named by GROUP_ID, which validate builds as name@domain on
					// activation.
					pilot.setName(grp.getPropertyValue("GROUP_ID"));
					
					TimeZoneNaturalKeyDO timeZone = new TimeZoneNaturalKeyDO();
					timeZone.setName(grp.getPropertyValue("TIME_ZONE"));
					pilot.setTimezone(timeZone);
					
					cpuGroup.setPilotDN(pilot);
					try {
						
						// An activate adds the group under the domain; otherwise the existing
						// group, found by domain and group name, is modified.
						if (grpAction.isActivate()) {
							adminService.addCPUGroup(domainKey, cpuGroup);
						} else {
							adminService.modifyCPUGroup(domainKey, cpuGroupKey, cpuGroup);
						}
						
						// This is where the session manager profile gets set
						String sesm = grp.getPropertyValue("SESSION_MANAGER");
						// The session manager profile is set on activate, or on modify only when
						// the source group had no members.
						if (StringUtil.isNotEmpty(sesm) && (grpAction.isActivate() || !membersExist)) {
							SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO();
							systemSPNaturalKeyDO.setName(sesm);
							adminService.setProfileForGroup(domainKey, cpuGroupKey, systemSPNaturalKeyDO);   
						}
						
						// Request Complete, unless there is an exception
						grpAction.setProcessingState(3);
						
					} catch (ProvisioningException pe) {
						// Provisioning and remote failures are handled the same way: state 0 plus
						// an SW-GEN message relaying the exception text, taken from getMessage1
						// for provisioning errors.
						Log.error("Could not complete provisioning request on A2", pe);
						grpAction.setProcessingState(0);
						GroupActionMsg gam = new GroupActionMsg("SW-GEN");				
						gam.setRelayedMessage(pe.getMessage1());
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
	
	private boolean isValidationHandlingDisabled() {
		// Any non-null value means disabled; the setter stores Boolean.TRUE to disable and null to
		// re-enable.
		return (this.validationHandlingDisabled.get() != null);
	}
	
	private void setValidationHandlingDisabled(boolean disabled) {
		if (disabled) 
			this.validationHandlingDisabled.set(Boolean.TRUE);
		else
			this.validationHandlingDisabled.set(null);
	}

}
