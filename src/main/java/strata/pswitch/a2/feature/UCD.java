/*
 * Provisions the UCD feature for a subscriber on the A2 switch and keeps the feature's group
 * membership in step with property edits. processSpecific turns activate, modify and deactivate
 * actions into calls on the user-service and UCD admin interfaces for the switch found by
 * lookupA2Summary. For a modify, the agent is re-added when NAME changes and its statuses are
 * pushed when AGENT_STATUS or AGENT_QUEUE_STATUS change. propertyChange, groupChange and joinGroup
 * react to in-order property edits by leaving and joining group actions. validate rejects
 * combinations with services in incompatibleServices and DNs absent from the customer resource
 * profile.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDQueueStatusDO;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.Action;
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
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.sa.StationUtil;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Feature class for UCD.
 */

public class UCD extends A2GroupFeature {
	static final long serialVersionUID = 6715100201031951629L;
	  private static final String UCD = "UCD" ;
	  /**
	   * Feature codes that validate checks against this member. SLA and WMC conflict only for the
	   * primary or principal member, and every other entry always conflicts.
	   */
	  private static HashSet incompatibleServices = new HashSet(6);


	  static
	  {
	    incompatibleServices.add("SECCONSOLE");
	    incompatibleServices.add("SECSUPPORT");
	    incompatibleServices.add("MOBEXTN");
	    incompatibleServices.add("CALLPICKUP");
	    incompatibleServices.add("SLA");
	    incompatibleServices.add("WMC");

	  }
	/**
	 * These strings are matched with exact, case-sensitive equals against the AGENT_STATUS and
	 * AGENT_QUEUE_STATUS property values.
	 */
	private static String ACTIVE = "Active";
	private static String INACTIVE = "Inactive";

	private static String CLOSE = "Close";
	private static String OPEN = "Open";

	/**
	 * Registers this feature with the switch type for both model-change and property-change
	 * events, which is how propertyChange below gets called.
	 */
	public void establishReferences(Map boMap)
	{
		super.establishReferences(boMap);

	      SwitchTypeBO switchTypeBO = getSwitchType();
	      switchTypeBO.addModelChangeListener("A2.UCD.FEATURE_ACTION_CHANGE", this);
	      switchTypeBO.addPropertyChangeListener("A2.UCD.PROPERTY_CHANGE", this);
	}

	/**
	 * Returns without provisioning when no A2 switch summary is found for the action.
	 */
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException 
	{
		ASServiceUtils serviceUtils  = new ASServiceUtils();
		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		if (a2Summary == null)
			return;
		UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(a2Summary);
		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		if (featureAction.isActivate())
		{
			// WMC is removed before UCD is added, matching its entry in incompatibleServices.
			serviceUtils.removeWMCService(featureAction.getFeatureMember(), sipURI, a2Summary);
			// The service is added only if the user does not already have it. The agent is placed
			// in the group only in that case too, so a repeated activate makes no UCD group calls.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(getURI(featureAction)), new SystemServiceIdentifierDO[]{ssido});
				// Runs after the service is added to the user, so the agent is only joined once
				// the user holds the UCD service.
				this.addAgentToUCDGroup(featureAction, ucdService);
			}
		}
		else if (featureAction.isModify())
		{
			//Name change
			if (featureAction.isChangingProperty("NAME"))
			{
				// Removal goes by agent key alone. The following add reads the new NAME, so the
				// agent moves to the new group and its statuses are re-applied.
				this.removeAgentFromUCDGroup(featureAction, ucdService);
				this.addAgentToUCDGroup(featureAction, ucdService);
			}

			if(featureAction.isChangingProperty("AGENT_STATUS") || featureAction.isChangingProperty("AGENT_QUEUE_STATUS"))
			{ //update agent status
				// Status-only changes re-send the current values without leaving or rejoining the
				// group.
				this.modifyAgentStatuses(featureAction, ucdService);
			}
		}
		else if (featureAction.isDeactivate())
		{
		
			// Deactivation removes the UCD service from the user. This branch makes no call on the
			// UCD admin interface.
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
		}
	}

	/**
	 * Joins the agent to the group named by NAME in the action's domain, then applies the agent
	 * and queue statuses that are set. Each status is sent only when its property value is
	 * non-empty.
	 */
	private void addAgentToUCDGroup(FeatureAction featureAction, UCDAdminIF ucdService)
	throws ProvisioningException, RemoteException
	{
		String ucdGroupName = featureAction.getProperty("NAME").getValue();
		String agentStatus = featureAction.getProperty("AGENT_STATUS").getValue();
		String agentQueueStatus = featureAction.getProperty("AGENT_QUEUE_STATUS").getValue();
		UCDAgentNaturalKeyDO agentKey = new UCDAgentNaturalKeyDO(getURI(featureAction));
		ucdService.addAgentToUCDGroup(new DomainNaturalKeyDO(this.getDomain(featureAction)), new GroupNaturalKeyDO(ucdGroupName),
			agentKey);
		
		if(!StringUtil.isEmpty(agentStatus)){
		
			UCDAgentDO ucdAgentDO = new UCDAgentDO();
			ucdAgentDO.setName(getURI(featureAction));
			
			// A value other than "Active" or "Inactive" reaches the switch with the status left as
			// the DO was constructed.
			if(agentStatus.equals(ACTIVE))
				ucdAgentDO.setStatus(true);
			else if(agentStatus.equals(INACTIVE))
				ucdAgentDO.setStatus(false);
			ucdService.setUCDGroupAgentStatus(agentKey, ucdAgentDO );
		}
		// The queue status is applied to the whole group by domain and group name, not to the
		// agent key.
		if(!StringUtil.isEmpty(agentQueueStatus)){
			UCDQueueStatusDO ucdQueueStatusDO = new UCDQueueStatusDO();
			if(agentQueueStatus.equals(OPEN))
				ucdQueueStatusDO.setStatus(true);	
			else if(agentQueueStatus.equals(CLOSE))
				ucdQueueStatusDO.setStatus(false);
			ucdService.setUCDGroupQueueStatus(new DomainNaturalKeyDO(this.getDomain(featureAction)), new GroupNaturalKeyDO(ucdGroupName), ucdQueueStatusDO);
		}

	}
	
	/**
	 * Same status logic as the tail of addAgentToUCDGroup, used when the agent stays in its
	 * current group.
	 */
	private void modifyAgentStatuses(FeatureAction featureAction, UCDAdminIF ucdService) 
		throws ProvisioningException, RemoteException {
		String ucdGroupName = featureAction.getProperty("NAME").getValue();
		String agentStatus = featureAction.getProperty("AGENT_STATUS").getValue();
		String agentQueueStatus = featureAction.getProperty("AGENT_QUEUE_STATUS").getValue();
		UCDAgentNaturalKeyDO agentKey = new UCDAgentNaturalKeyDO(getURI(featureAction));
		if(!StringUtil.isEmpty(agentStatus)){
		
			UCDAgentDO ucdAgentDO = new UCDAgentDO();
			ucdAgentDO.setName(getURI(featureAction));
			
			if(agentStatus.equals(ACTIVE))
				ucdAgentDO.setStatus(true);
			else if(agentStatus.equals(INACTIVE))
				ucdAgentDO.setStatus(false);
			ucdService.setUCDGroupAgentStatus(agentKey, ucdAgentDO );
		}
		if(!StringUtil.isEmpty(agentQueueStatus)){
			UCDQueueStatusDO ucdQueueStatusDO = new UCDQueueStatusDO();
			if(agentQueueStatus.equals(OPEN))
				ucdQueueStatusDO.setStatus(true);	
			else if(agentQueueStatus.equals(CLOSE))
				ucdQueueStatusDO.setStatus(false);
			ucdService.setUCDGroupQueueStatus(new DomainNaturalKeyDO(this.getDomain(featureAction)), new GroupNaturalKeyDO(ucdGroupName), ucdQueueStatusDO);
		}
		
	}


	/**
	 * Only the agent's URI identifies the membership, so no group name or domain is needed here.
	 */
	private void removeAgentFromUCDGroup(FeatureAction featureAction, UCDAdminIF ucdService)
	throws ProvisioningException, RemoteException
	{
		ucdService.removeAgentFromUCDGroup(new UCDAgentNaturalKeyDO(getURI(featureAction)));

	}

	protected String getGroupNamePropertyCode() {
		return "NAME";
	}

	/**
	 * This method is called for group and feature property value changes to check if the change represents a change in group
	 * assignment to this feature.  If it does it parts the feature out of the group and joins the new group.
	 *
	 * @param ev The event object.
	 */
	public void propertyChange(PropertyChangeEvent ev)
	{
		// The flag stops nested events, raised while this handler changes group state, from being
		// handled again.
		if (isEventHandlingDisabled())
		{
			return;
		}

		super.propertyChange(ev);

		try
		{
			//Check if we are in the switch synch process.  If so then skip this order.
			if (ev instanceof FeatureActionPropertyChange)
			{
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) ev;
				if ( (fapc.getFeatureAction().getOrder() == null) || (fapc.getFeatureAction().getOrder().isSwitchSynchOrder()))
				{
					return;
				}
			}

			// Set only after the synch-order check. The finally block still clears it on that
			// early return.
			setEventHandlingDisabled(true);

			if (ev instanceof FeatureActionPropertyChange)
			{
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) ev;
				FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
				FeatureMember fm = fpm.getFeatureMember();

				if (fm.getFeatureCode().equals(UCD))
				{
					// Status changes are routed through groupChange too, which only leaves a group
					// when NAME changed (see case 1).
					if (fpm.getName().equals("NAME") || fpm.getName().equals("AGENT_STATUS") || fpm.getName().equals("AGENT_QUEUE_STATUS") )
					{
						groupChange(fm, ev);
					}
				}
			}
		}
		finally
		{
			setEventHandlingDisabled(false);
		}
	}

	/**
	 * Process the change in the group.
	 *
	 * @param fm The FeatureMember.
	 * @param ev The event object.
	 */
	private void groupChange(FeatureMember fm, PropertyChangeEvent ev)
	{
		// safeString lets null old or new values be compared with equals below.
		String oldEventValue = StringUtil.safeString((String) ev.getOldValue());
		String newEventValue = StringUtil.safeString((String) ev.getNewValue());

		int actionType;
		if (fm.featureWasPresent(UCD))
		{
			actionType = 1;
		} else
		{
			actionType = 0;
		}

		switch (actionType)
		{
		 // Feature was not present before - leave any changed group and join the group.
		case 0:
			// For a member not yet in the feature, a group is left only when it is already in one
			// and the value actually changed. joinGroup then returns early if the member is still
			// in a group.
			if ((fm.isInGroup() && !oldEventValue.equals(newEventValue)))
			{
				leaveGroup(fm);
			}
			joinGroup(fm);

			break;
		 // Feature was present - leave on a changed value, join the new group if one is set.
		case 1:
			// The compared values belong to whichever property changed, which may be a status
			// rather than the group name. Only a change of NAME leaves the group, and a rejoin
			// happens only for a non-empty new value.
			if (!oldEventValue.equals(newEventValue)
				&& "NAME".equals(((FeatureActionPropertyChange) ev).getFeaturePropertyMember().getName()))
			{
				leaveGroup(fm);
			}
			// An emptied value, for example NAME cleared from "Sales" to "", leaves the group
			// without rejoining.
			if( !StringUtil.isEmpty(newEventValue) )
				joinGroup(fm);
			break;

		default:
			throw new IllegalStateException();

		}
	}

	/**
	 * This overrides joinGroup and make sures that a feature change associated with an active order is processed correctly.
	 *
	 * @param fm The FeatureMember
	 * @see strata.pswitch.a2.feature.A2GroupFeature#joinGroup(strata.common.bo.FeatureMember)
	 */
	public void joinGroup(FeatureMember fm)
	{
		// check to see if we are already in this group
		if( fm.isInGroup() )
			return;

		// Without a NAME there is no group to match, so nothing is activated.
		if(StringUtil.isEmpty(fm.getPropertyValue("NAME")))
			return;
		
		// A null result means no group action fits this member, and the join is skipped.
		GroupAction groupAction = getGroupActionForMember(fm);

		if (groupAction == null)
		{
			return;
		}
		 
		Group group = groupAction.getTargetGroup();

		try
		{
			if (group != null)
			{
				// Copies the target group's directory numbers into DN. This is why
				// isPropertyEditable locks DN while an action is pending.
				String dirNumbers = StationAdminManager.getService().getDirectoryNumbersFromGroup(group);
				fm.setPropertyValue("DN", dirNumbers);
			}
		}
		catch (PropertyTypeException e)
		{
			e.printStackTrace();
			// The type error surfaces as an unchecked exception, so callers such as propertyChange
			// see it as a runtime failure.
			throw new IllegalArgumentException("Illegal value for property type");
		}

		// Activation happens even when the target group is null, in which case DN is left
		// unchanged.
		groupAction.activate(fm);
	}

  protected GroupFindCriteria buildCriteria(strata.common.bo.FeatureMember fm)
  {
    // Narrows the base criteria to the group whose name equals the member's NAME property.
    GroupFindCriteria criteria = super.buildCriteria(fm);
    criteria.setGroupName(fm.getPropertyValue("NAME"));

    return criteria;
  }


  /**
   * Only group actions of type "UCD" in the member's order are considered, and the first match is
   * returned. Example: with NAME "Sales" and an action moving "Sales" to "Support", the target
   * "Support" fails, the source "Sales" matches, and that action is returned.
   */
  protected GroupAction getGroupActionInOrder(strata.common.bo.FeatureMember fm)
  {
    Order order = fm.getOrder();

    Iterator i = order.getGroupActions().iterator();
    while (i.hasNext())
    {
      GroupAction action = (GroupAction) i.next();
      if (!action.getGroupTypeCode().equals("UCD"))
      {
        continue;
      }

      //Check target group membership first, then source group membership.
      if (isFeatureMemberInGroup(fm, action.getTargetGroup()))
      {
        return (action);
      }

        if (isFeatureMemberInGroup(fm, action.getSourceGroup()))
        {
          return (action);
        }
    }

    return (null);
  }


  /**
   * Returns true if the FeatureMember is in the group, false if not.
   *
   * @param fm The FeatureMember to check.
   * @param group The group to check membership in.
   * @return boolean True if member is in group, false if not.
   */
  private boolean isFeatureMemberInGroup( FeatureMember fm, Group group )
  {
      if (group == null)
      		return false;

      // Matching is by exact group name against NAME. A null NAME never matches a non-null group
      // name.
      return( group.getName().equals( fm.getPropertyValue("NAME") ) );
  }
	
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		super.validate(instance);
		
		Iterator iter = incompatibleServices.iterator();
		
		// The deactivation test is part of the loop condition, so a member being deactivated skips
		// every conflict check.
		while (iter.hasNext() && !instance.isBeingDeactivated())
		{
			String service = (String) iter.next();
			
			if(instance.findFeatureMember(service) != null)
			{
				//SLA and WMC only conflict for the primary/principal member.
				if(service.equals("SLA"))
				{
					// A UCD member that also holds SLA fails only when it is the primary SLA
					// member.
					if(StationUtil.isPrimarySLAMember(instance))
					{
					
						FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(), "SLA"});
				
						throw new RuleViolationException(msg);
					}
				} 
				else if(service.equals("WMC"))
				{
					if(StationUtil.isPrincipalWMCMember(instance))
					{
					
						FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(), "WMC"});
				
						throw new RuleViolationException(msg);
					}
				}
				else
				{
					// Example: a member also holding CALLPICKUP fails with VLD_OPTOPT and
					// arguments {feature code, "CALLPICKUP"}.
					FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(), service});
				
					throw new RuleViolationException(msg);
				}
			}
		}
		
		// Without a station profile the DN check is skipped.
		CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
		if(crp!=null)
			validateFeaturesFromCRP(instance, crp);
	}
	
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp)
	throws RuleViolationException
	{
		String ucdDN = instance.getPropertyValue("DN");
		
		//if UCD dn is null skip the validation
		if( ucdDN==null || "".equalsIgnoreCase(ucdDN) )
			return;
			
		// DN may hold several numbers separated by whitespace, and each is checked on its own.
		String[] dNs = ucdDN.split("\\s+");
		
		for(String dN : dNs)
		{
			// A number must appear among the profile's DN map values. With no map, any non-empty
			// number fails. Example: DN "2001 2002" with map values containing only "2001" fails
			// on "2002".
			if((crp.getDnMap()!=null && !crp.getDnMap().containsValue(dN)) || (crp.getDnMap()==null && StringUtil.isNotEmpty(dN)))
			{
				Log.error("UCD DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
				throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE",new String[]{"UCD DN", dN, crp.getResourceProfileName()});
			}
		}
	}
	
	public boolean isPropertyEditable(FeaturePropertyMember property)
	{
		if(!super.isPropertyEditable(property))
			return false;
		
		FeatureMember fm = property.getFeatureMember();
		// A member with no pending action keeps every property the base class allows editable.
		if (fm.getAction()==null)
			return true;
		// During an action DN is read-only, because joinGroup fills it from the group.
		if(property.getName().equals("DN"))
			return false;
		
		return true;
	}
	
	private String getUCDDomain(Action action)
	{
		if (action instanceof FeatureAction)
		{
			FeatureAction fa = (FeatureAction)action;
			FeatureAction userFA = fa.findFeatureAction(UCD);
			GroupAction groupAction = this.getGroupActionForMember(userFA.getFeatureMember());
			Group group = groupAction.getTargetGroup();
			if(group!=null && !StringUtil.isEmpty(group.getPropertyValue("DOMAIN")))
				return group.getPropertyValue("DOMAIN");
		}
		return "";
	}
	
}
