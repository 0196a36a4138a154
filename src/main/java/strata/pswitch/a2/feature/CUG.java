/*
 * Provisions a closed user group feature on an A2 switch and keeps a member's group membership in
 * step with order edits. processSpecific runs for a feature action: on activate or modify it
 * enables the service for the SIP user, adds the user to the named group on the switch when that
 * group exists and lacks them, then writes the barring and access settings; on deactivate it
 * removes the service. propertyChange, registered in establishReferences, reacts to NAME and
 * DOMAIN edits by moving the member between groups or rechecking the domain against the customer
 * resource profile. validate rejects members that also hold an incompatible service, then runs the
 * same domain check.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.cug.CUGUserDO;
import com.nortelnetworks.ws.cug.CUGUserPropertyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.Order;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.admin.AdminManager;
import strata.common.service.sa.GroupFindCriteria;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CUG extends A2GroupFeature implements GroupFeature
{
	static final long serialVersionUID = 1066326161982573603L;

	private final static String CUG = "CUG";

	/**
	 * Feature codes that may not coexist with this one on a member; validate rejects the member
	 * when any of them is present.
	 */
	private static HashSet<String> incompatibleServices = new HashSet<String>(1);

	static
	{
		incompatibleServices.add("CONVDESKTOP");
	}

	@Override
	public void establishReferences(Map boMap)
	{
		super.establishReferences(boMap);
		SwitchTypeBO a2Model = getSwitchType();
		// Registers this object for both model and property changes, so propertyChange below
		// receives edits to CUG feature actions.
		a2Model.addModelChangeListener("A2.CUG.FEATURE_ACTION_CHANGE", this);
		a2Model.addPropertyChangeListener("A2.CUG.PROPERTY_CHANGE", this);
	}

	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
	{
		String sipURI = getURI(featureAction);
		// The lower-cased feature code names the switch service that is checked, added or removed
		// below.
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		// Without an A2 switch summary no service handle can be obtained, so the action is skipped
		// without error.
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null)
		{
			return;
		}
		UserServiceAdminIF userService =null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		Group cugGroup = featureAction.getFeatureMember().getGroup();
		// The empty string stays the domain when the member has no group, and that value is then
		// used for the group lookup.
		String groupDomain = "";

		if (cugGroup != null)
			groupDomain = cugGroup.getPropertyValue("DOMAIN");

		if (featureAction.isActivate() || featureAction.isModify())

		{
			CUGAdminIF service=null;
			service = OPIServiceManager.getCUGService(a2Summary);

			// The service is added only when absent, so a modify on a user who already has it
			// sends no second add.
			if(!isServiceEnabled(userService,new UserNaturalKeyDO(sipURI),featureCode))
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}
			String grpname=featureAction.getProperty("NAME").getValue();
			GroupNaturalKeyDO groupDO=new GroupNaturalKeyDO();
			groupDO.setName(grpname);
			// A null result means no group by that name exists in the domain; then no membership
			// is added, but the user settings are still written below.
			CUGGroupDO configedGroupDo = service.getCUG(new DomainNaturalKeyDO(groupDomain),groupDO);
			if(configedGroupDo!=null)
			{
				boolean hasUser = false;
				UserNaturalKeyDO[] groupUsers = configedGroupDo.getUsers();
				if (groupUsers != null)
				{
					// Exact URI match over the current members; with users [a, b] and sipURI b,
					// hasUser becomes true and addUserToCUG is not sent again.
					for (int i = 0; i < groupUsers.length; i++)
					{
						if (groupUsers[i].getName().equals(sipURI))
						{
							hasUser = true;
						}
					}
				}
				if (!hasUser)
				{
					service.addUserToCUG(new DomainNaturalKeyDO(groupDomain),groupDO,new UserNaturalKeyDO(sipURI));
				}
			}
			CUGUserPropertyDO cugUserPropertyDO=new CUGUserPropertyDO();
			cugUserPropertyDO.setAllowIncomingCallBarring(featureAction.getProperty("INCOMING_BARRING").getValue());
			cugUserPropertyDO.setAllowIncomingGroupComm(featureAction.getProperty("INCOMING_ACCESS").getValue());
			cugUserPropertyDO.setAllowOutgoingCallBarring(featureAction.getProperty("OUTGOING_BARRING").getValue());
			cugUserPropertyDO.setAllowOutgoingGroupComm(featureAction.getProperty("OUTGOING_ACCESS").getValue());
			CUGUserDO cugUserDO=new CUGUserDO();
			cugUserDO.setName(sipURI);
			cugUserDO.setCugUserProperty(cugUserPropertyDO);
			// The domain passed here comes from lookupSIPDomain, while the group lookup above used
			// the group's DOMAIN property.
			service.modifyCUGUser(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),groupDO,cugUserDO);


		}
		else if (featureAction.isDeactivate())
		{
			// Deactivation only removes the service from the user; group membership on the switch
			// is not touched here.
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
		}
	}

	/**
	 * Listen for CUG changes
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Re-entry guard: the flag stays set while an event is handled, so changes made by
		// groupChange do not start another round.
		if (isEventHandlingDisabled())
		{
			return;
		}

		super.propertyChange(event);

		try
		{
			if (event instanceof FeatureActionPropertyChange)
			{
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
				// Actions with no order, or in a switch synchronization order, do not drive group
				// moves; the finally block still clears the flag on this return.
				if (fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder())
				{
					return;
				}
			}

			setEventHandlingDisabled(true);

			if (event instanceof FeatureActionPropertyChange)
			{
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
				FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
				FeatureMember fm = fpm.getFeatureMember();

				if (fm.getFeatureCode().equals(CUG) && fpm.getName().equals("NAME"))
				{
					groupChange(fm, event);
				}

				if (fm.getFeatureCode().equals(CUG) && fpm.getName().equals("DOMAIN"))
				{
					try
					{
						validateFeaturesFromCRP(fm);
					}
					catch (RuleViolationException e)
					{
						// A domain mismatch found here is printed and not propagated, so the edit
						// itself stands.
						e.printStackTrace();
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
	 * Chooses leave and/or join from whether the member held CUG before this order. Example:
	 * member had CUG in group A and NAME changes to B gives actionType 1; the values differ so it
	 * leaves, and B is not empty so it joins. Clearing NAME to empty only leaves. For a member new
	 * to CUG, joinGroup is always called and itself returns when NAME is empty.
	 */
	private void groupChange(FeatureMember fm, PropertyChangeEvent ev)
	{
		String oldEventValue = StringUtil.safeString((String) ev.getOldValue());
		String newEventValue = StringUtil.safeString((String) ev.getNewValue());
		int actionType;
		if (fm.featureWasPresent(CUG))
		{
			actionType = 1;
		}
		else
		{
			actionType = 0;
		}
		switch (actionType)
		{
			case 0:
				if (fm.isInGroup() && !oldEventValue.equals(newEventValue))
				{
					leaveGroup(fm);
				}
				joinGroup(fm);
				break;
			case 1:
				if (!oldEventValue.equals(newEventValue))
				{
					leaveGroup(fm);
				}
				if (!StringUtil.isEmpty(newEventValue))
				{
					joinGroup(fm);
				}
				break;
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public void joinGroup(FeatureMember fm)
	{
		// Joining does nothing for an already grouped member, an empty NAME, or when no matching
		// group action is found.
		if (fm.isInGroup())
		{
			return;
		}

		if (StringUtil.isEmpty(fm.getPropertyValue("NAME")))
		{
			return;
		}

		GroupAction groupAction = getGroupActionForMember(fm);
		if (groupAction == null)
		{
			return;
		}

		groupAction.activate(fm);
	}

	@Override
	protected GroupFindCriteria buildCriteria(FeatureMember fm)
	{
		// Narrows the inherited search to the group named by the member's NAME property.
		GroupFindCriteria criteria = super.buildCriteria(fm);
		criteria.setGroupName(fm.getPropertyValue("NAME"));
		return criteria;
	}

	/**
	 * Returns the first CUG group action in the member's order whose target group, or failing that
	 * its source group, has the member's NAME; other group types are skipped, and null is returned
	 * when none match.
	 */
	@Override
	protected GroupAction getGroupActionInOrder(FeatureMember fm)
	{
		Order order = fm.getOrder();
		for (Iterator i = order.getGroupActions().iterator(); i.hasNext();)
		{
			GroupAction action = (GroupAction) i.next();
			if (!action.getGroupTypeCode().equals(CUG))
			{
				continue;
			}

			if (isFeatureMemberInGroup(fm, action.getTargetGroup()))
			{
				return action;
			}
			if (isFeatureMemberInGroup(fm, action.getSourceGroup()))
			{
				return action;
			}
		}
		return null;
	}

	private boolean isFeatureMemberInGroup(FeatureMember fm, Group group)
	{
		// A missing target or source group never matches.
		if (group == null)
		{
			return false;
		}

		// Case-sensitive comparison of the group name with the member's NAME value.
		return group.getName().equals(fm.getPropertyValue("NAME"));
	}

    @Override
    public void validate(FeatureMember instance) throws RuleViolationException
    {
		super.validate(instance);

		// Each listed service found on the member raises VLD_OPTOPT naming this feature code and
		// the conflicting code.
		Iterator<String> iter = incompatibleServices.iterator();
		while (iter.hasNext())
		{
			String service = iter.next();

			// See if incompatible service is present
			if (instance.findFeatureMember(service) != null)
			{
				if (service.equals("SLA"))
				{
					FeatureMember sla = instance.findFeatureMember("SLA");
					if(!sla.getPropertyValue("PRIMARYNAME").equals(getURI(instance)))
						continue;
				}
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] { instance.getFeatureCode(), service });
				throw new RuleViolationException(msg);
			}
		}

		// The domain check runs only after no conflicting service was found.
		validateFeaturesFromCRP(instance);
    }

	@Override
	protected String getGroupNamePropertyCode()
	{
		return "NAME";
	}

	/**
	 * Rejects the member when both its DOMAIN and its station's customer resource profile domain
	 * are set and differ ignoring case; Corp.com against corp.com passes, a.com against b.com
	 * throws VLD_DOMAIN_NOT_IN_PROFILE naming the profile. No station, no profile key, a failed
	 * profile lookup, or either domain empty all pass.
	 */
	private void validateFeaturesFromCRP(FeatureMember instance)
			throws RuleViolationException
	{
		CustomerResourceProfile crp = null;

		String domainValue = instance.getPropertyValue("DOMAIN");
		if (instance.getStation() != null && instance.getStation().getPkCustomerResourceProfile() != null)
		{
			try
			{
				crp = AdminManager.getAdminManager().getCustomerResourceProfile(instance.getPkCustomer(),
						instance.getStation().getPkCustomerResourceProfile());
			}
			catch (Exception e)
			{

			}
			if (crp != null)
			{
				String crpDomainValue = crp.getDomain();
				if (StringUtil.isNotEmpty(crpDomainValue)
						&& (StringUtil.isNotEmpty(domainValue) && !domainValue.equalsIgnoreCase(crpDomainValue)))
				{

					throwRuleViolation("VLD_DOMAIN_NOT_IN_PROFILE", new String[]
					{ crp.getResourceProfileName() });
				}
			}

		}

	}

}
