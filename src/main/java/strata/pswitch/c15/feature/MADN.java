/*
 * Provisions the MADN feature (multiple-appearance directory number) on a C15 switch and keeps the
 * stations that share one DN in a single MADN group. The activate, modify and delete builders turn
 * a feature member into CS1500 provisioning documents that carry the DN and the gateway and line
 * location taken from the station's OE code. validate and isPropertyEditable enforce the group
 * rules: at most 16 members, one primary, and primary-only options and features. Once
 * establishReferences has subscribed this object to the switch type, modelChange sends added or
 * removed MADN feature actions to joinGroup, leaveGroup or the group action for the DN.
 * propertyChange copies BILLING, EBS, RTP and EMR across the group. State shared across calls is a
 * per-thread flag that suppresses nested property events, plus the static set of primary-only
 * feature codes.
 */
package strata.pswitch.c15.feature;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import request.cs1500.nortel.com.AddMADNType;
import request.cs1500.nortel.com.BillingOption;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DeleteMADNType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNEBS;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.c15.C15;
import strata.util.ModelChangeEvent;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class MADN extends SimpleFeature implements GroupFeature
{
	static final long serialVersionUID = 5492874606607816145L;
	/*
	 * Determine the properties values for MADN based on defaults and copy station feature.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
	{
		try
		{
			// Resets DN and both SIP credentials to their defaults, so a copied station does not
			// take over the source appearance's number or login; the other MADN properties are
			// left as copied.
			copiedMember.setToDefaultValue("DN");
			copiedMember.setToDefaultValue("SIP_USERID");
			copiedMember.setToDefaultValue("SIP_PASSWORD");
		} catch (PropertyTypeException pExp)
		{
			// A default that cannot be applied becomes an unchecked exception, so the copy stops
			// instead of keeping a partly reset member.
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}

	}


	/**
	 * Returns an array of one or two documents: the add-MADN request, then a SIP credential update
	 * when either credential changed on a SIP station.
	 */
	protected Object getActivateMessage(FeatureMember instance)
	{
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();

		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		AddMADNType addMadn = stType.addNewAddMultipleAppearanceDN();
		addMadn.setDirectoryNumber(C15.getFormattedDN(instance));
		// Billing, EBS group, RTP and EMR are sent only for the primary appearance; a secondary
		// appearance is added with just its DN and location.
		if ( instance.getPropertyValue("PRIMARY").equals("Y") )
		{
			// An unknown billing string gives null, which getBillingOptionEnum logs; the billing
			// element is then left out and the request is still built.
			BillingOption.Enum billingEnum = getBillingOptionEnum(instance.getPropertyValue("BILLING"));
			if ( billingEnum != null )
			{
				addMadn.setBilling(billingEnum);
			}
			String ebsGroup = instance.getPropertyValue("EBS");
			// An empty EBS, RTP or EMR value leaves that element out of the request; a non-empty
			// value must be numeric.
			if ( StringUtil.isNotEmpty(ebsGroup) )
			{
				MADNEBS madnEbs = addMadn.addNewEBS();
				madnEbs.setEBSGroup(NumberUtil.getInt(ebsGroup));
			}
			String rtp = instance.getPropertyValue("RTP");
			if ( StringUtil.isNotEmpty(rtp) )
			{
				addMadn.setRTP(Integer.parseInt(rtp));
			}
			String emr = instance.getPropertyValue("EMR");
			if ( StringUtil.isNotEmpty(emr) )
			{
				addMadn.setEMR(Integer.parseInt(emr));
			}
		}

		MADNEquipmentLocType stnloc = addMadn.addNewStationLocation();
		GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

		String[] parts = instance.getStation().getOECode().split(" ");
		locType.setGatewayNum(NumberUtil.getInt(parts[0]));
		locType.setGatewayLineNum(NumberUtil.getInt(parts[1]));

		commands.add(c15Doc);

		// The credential document is appended after the add request, so the switch receives the
		// MADN before its SIP login changes.
		if ((instance.didPropertyChange("SIP_USERID") || instance.didPropertyChange("SIP_PASSWORD"))
				&& instance.getStationTypeCode().equals("SIP"))
		{
			CS1500Document c15Doc_ep = C15FeatureUtil.getModifySIPCredentials(instance);
			commands.add(c15Doc_ep);
		} // SIP credentials modified

		// The array keeps list order, so the provisioning request stays ahead of the credential
		// update.
		CS1500Document[] commandArray = new CS1500Document[commands.size()];
		for ( int i = 0; i < commands.size(); i++ )
		{
			commandArray[i] = (CS1500Document) commands.get(i);
		}
		return commandArray;
	} // getActivateMessage()


	protected Object getModifyMessage(FeatureMember instance)
	{
		// A secondary appearance yields null and no command at all, including for SIP credential
		// changes, because its options belong to the primary.
		if ( !instance.getPropertyValue("PRIMARY").equals("Y") )
		{
			return null;
		}
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();

		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		MADNAddOptionType addOption = stType.addNewAddMADNStationOption();
		addOption.setDirectoryNumber(C15.getFormattedDN(instance));

		MADNEquipmentLocType stnloc = addOption.addNewStationLocation();
		GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

		String[] parts = instance.getStation().getOECode().split(" ");
		locType.setGatewayNum(NumberUtil.getInt(parts[0]));
		locType.setGatewayLineNum(NumberUtil.getInt(parts[1]));

		// The option request is sent only if BILLING, RTP or EMR changed. EBS is not checked,
		// because isPropertyEditable locks EBS once the appearance exists.
		boolean commandUpdated = false;
		if ( instance.didPropertyChange("BILLING") )
		{
			// A changed but invalid billing value does not mark the command as updated, so a
			// change to billing alone then sends nothing.
			BillingOption.Enum billingEnum = getBillingOptionEnum(instance.getPropertyValue("BILLING"));
			if ( billingEnum != null )
			{
				addOption.setBillingOption(billingEnum);
				commandUpdated = true;
			}
		}
		if ( instance.didPropertyChange("RTP") )
		{
			addOption.setRTP(Integer.parseInt(instance.getPropertyValue("RTP")));
			commandUpdated = true;
		}
		if ( instance.didPropertyChange("EMR") )
		{
			addOption.setEMR(Integer.parseInt(instance.getPropertyValue("EMR")));
			commandUpdated = true;
		}
		if ( commandUpdated )
		{
			commands.add(c15Doc);
		}

		if ((instance.didPropertyChange("SIP_USERID") || instance.didPropertyChange("SIP_PASSWORD"))
				&& instance.getStationTypeCode().equals("SIP"))
		{
			CS1500Document c15Doc_ep = C15FeatureUtil.getModifySIPCredentials(instance);
			commands.add(c15Doc_ep);
		} // SIP credentials modified

		// When nothing relevant changed, this is an empty array rather than null.
		CS1500Document[] commandArray = new CS1500Document[commands.size()];
		for ( int i = 0; i < commands.size(); i++ )
		{
			commandArray[i] = (CS1500Document) commands.get(i);
		}
		return commandArray;
	}

	/**
	 * Returns a single document, not an array as the activate and modify builders do; the delete
	 * names only the DN and the gateway line location.
	 */
	protected Object getDeleteMessage(FeatureMember instance)
	{
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();

		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		DeleteMADNType delMadnType = stType.addNewDeleteMADN();

		delMadnType.setDirectoryNumber(C15.getFormattedDN(instance));
		MADNEquipmentLocType mdnLoc = delMadnType.addNewStationLocation();
		GatewayLineLocType locType = mdnLoc.addNewGatewayLineLocation();

		String[] parts = instance.getStation().getOECode().split(" ");
		locType.setGatewayNum(NumberUtil.getInt(parts[0]));
		locType.setGatewayLineNum(NumberUtil.getInt(parts[1]));

		return c15Doc;
	}


	public void validate(FeatureMember instance) throws RuleViolationException
	{
		validateDN(instance);
		// A template station never keeps a DN: a non-empty value is cleared here, and a failure to
		// clear it is only logged.
		if ( instance.getStation().isTemplate() && !instance.getPropertyValue("DN").equals("") )
		{
			try
			{
				instance.setPropertyValue("DN", "");
			} catch (PropertyTypeException pte)
			{
				Log.error(pte, "Exception unsetting  DN property value for the template.");
			}
		}
		// Deactivation skips the group and primary checks. Switch sync orders pass unchecked, and
		// other orders only need the user's role to permit deactivating this feature code.
		if ( instance.isBeingDeactivated() )
		{
			// check to see if order is synching from switch
			if ( instance.getOrder().isSwitchSynchOrder() )
			{
				return;
			}
			assertTrue(UserFeatAccRoleFacade.getInstance().isFeatDeactivationAllowed(instance), "VLD_FEAT_DEACT",
					new String[] {instance.getFeatureCode()});
			return;
		}

		// A MADN group holds at most 16 members; the 17th appearance in the target group fails
		// with VLD_MADN_SIZE.
		assertFalse(
				instance.getGroup() != null && instance.getGroup().getAction().getTargetGroup().size() > 16,
				"VLD_MADN_SIZE");

		super.validate(instance);

		// A secondary appearance may not carry any code from primaryOnlyFeatureCodes; each such
		// feature found on it raises VLD_MADNS naming that code.
		if ( instance.getPropertyValue("PRIMARY").equals("N") )
		{
			Iterator<String> iter = primaryOnlyFeatureCodes.iterator();
			while ( iter.hasNext() )
			{
				String incompatibleFeatureCode = iter.next();
				assertFalse(instance.findFeatureMember(incompatibleFeatureCode) != null, "VLD_MADNS",
						new String[] {incompatibleFeatureCode});
			}
		}

		// Templates have no group, so the primary and line-DN checks below apply only to real
		// stations.
		if ( instance.getStation().isTemplate() )
		{
			return;
		}

		// Assert that all stations must atleast have a primary MADN appearance
		// defined
		assertTrue(getPrimaryMember(instance.getGroup()) != null, "VLD_NO_PRIMARY_DEF");
		// Assert that MADN priority dn cannot have prime line dn
		assertFalse(instance.findFeatureMember("DN") != null, "VLD_MADN_LINE", new String[] {"MADN", "DN"});

	}

	public boolean isPropertyEditable( FeaturePropertyMember property )
	{
		// Each rule below can only make a property read-only; nothing overrides a refusal from the
		// base class.
		if ( !super.isPropertyEditable(property) )
		{
			return false;
		}

		// Interned so the == comparisons against string literals below compare contents.
		String fpc = property.getFeaturePropertyCode().intern();

		// On templates, every property that passes the base check is editable except DN.
		if ( property.getStation().isTemplate() )
		{
			if ( property.getName().equals("DN") )
			{
				return false;
			}
			return true;
		}

		FeatureMember madn = property.getFeatureMember();
		if (madn.isBeingDeactivated())
		{
			return false;
		}
		// Once the appearance exists, that is, once it is no longer being activated, its DN, EBS
		// group and PRIMARY flag are fixed.
		if (!madn.isBeingActivated())
		{
			if ( fpc == "DN" )
			{
				return false;
			}
			if ( fpc == "EBS" )
			{
				return false;
			}
			if ( fpc == "PRIMARY" )
			{
				return false;
			}

		}
		// PRIMARY also stays fixed unless the whole group is being activated in this order.
		if ( (madn.getGroup()!=null) && (!madn.getGroup().getAction().isActivate()) )
		{
			if ( fpc == "PRIMARY" )
			{
				return false;
			}
		}
		String primary = madn.getPropertyValue("PRIMARY").intern();
		// A secondary appearance cannot edit the group-wide options, which
		// assignMADNFeatureProperties copies from the primary.
		if ( primary == "N" )
		{
			if ( fpc == "BILLING" || fpc == "EBS" || fpc == "EMR" || fpc == "RTP" )
			{
				return false;
			}
		}
		return true;
	}

	public boolean isIgnoreEditablePermission(FeaturePropertyMember property)
	{
		return true;
	}

	public void establishReferences(Map boMap)
	{
		SwitchTypeBO switchTypeBO = getSwitchType();
		// Subscribes this feature to feature action changes and property changes on its switch
		// type under these two keys.
		switchTypeBO.addModelChangeListener("C15.MADN.FEATURE_ACTION_CHANGE", this);
		switchTypeBO.addPropertyChangeListener("C15.MADN.PROPERTY_CHANGE", this);
	}

	public void propertyChange( PropertyChangeEvent event )
	{
		// Setting members' properties inside this handler can raise further property events; the
		// thread-local flag makes those nested calls return at once.
		if ( isEventHandlingDisabled() )
		{
			return;
		}

		if ( !(event instanceof FeatureActionPropertyChange) )
		{
			return; // This should never happen
		}

		try
		{
			setEventHandlingDisabled(true);

			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
			// Actions without an order, and switch sync orders, are ignored so that data read from
			// the switch is not rewritten.
			if ( fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder() )
			{
				return;
			}

			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();
			String oldValue = StringUtil.safeString((String) event.getOldValue());
			String newValue = StringUtil.safeString((String) event.getNewValue());
			String fpmName = fpm.getName().intern();
			String featureCode = fm.getFeatureCode().intern();
			if ( featureCode == "MADN" )
			{
				Group group = fm.getGroup();
				// An appearance that is not yet grouped is joined first, so that the propagation
				// below has a group to walk.
				if ( group == null )
				{
					joinGroup(fm);
					group = fm.getGroup();
				}

				if ( fm.isBeingKept() || fm.isBeingModified() )
				{
					// Each of the four group-wide options is copied to the MADN of every group
					// member, so all appearances of the DN stay alike. A member whose value cannot
					// be set is logged and skipped.
					if ( fpmName == "BILLING" )
					{
						// Members are loaded first, so that appearances not yet read into the
						// group also receive the new value.
						ensureMembersLoaded(fm.getAction());
						Iterator it = group.getMembers().iterator();
						while ( it.hasNext() )
						{
							GroupMember gm = (GroupMember) it.next();
							FeatureMember madn = gm.getFeatureMember().findFeatureMember("MADN");
							try
							{
								madn.setPropertyValue(fpmName, newValue);
							} catch (PropertyTypeException pte)
							{
								Log.error(pte, "Exception setting " + fpmName + " to " + newValue);
							}
						}
					} else if ( fpmName == "EBS" )
					{
						ensureMembersLoaded(fm.getAction());
						Iterator it = group.getMembers().iterator();
						while ( it.hasNext() )
						{
							GroupMember gm = (GroupMember) it.next();
							FeatureMember madn = gm.getFeatureMember().findFeatureMember("MADN");
							try
							{
								madn.setPropertyValue(fpmName, newValue);
							} catch (PropertyTypeException pte)
							{
								Log.error(pte, "Exception setting " + fpmName + " to " + newValue);
							}
						}
					} else if ( fpmName == "RTP" )
					{
						ensureMembersLoaded(fm.getAction());
						Iterator it = group.getMembers().iterator();
						while ( it.hasNext() )
						{
							GroupMember gm = (GroupMember) it.next();
							FeatureMember madn = gm.getFeatureMember().findFeatureMember("MADN");
							try
							{
								madn.setPropertyValue(fpmName, newValue);
							} catch (PropertyTypeException pte)
							{
								Log.error(pte, "Exception setting " + fpmName + " to " + newValue);
							}
						}
					} else if ( fpmName == "EMR" )
					{
						ensureMembersLoaded(fm.getAction());
						Iterator it = group.getMembers().iterator();
						while ( it.hasNext() )
						{
							GroupMember gm = (GroupMember) it.next();
							FeatureMember madn = gm.getFeatureMember().findFeatureMember("MADN");
							try
							{
								madn.setPropertyValue(fpmName, newValue);
							} catch (PropertyTypeException pte)
							{
								Log.error(pte, "Exception setting " + fpmName + " to " + newValue);
							}
						}
					}// if EMR
				}
			} // if MADN
		} finally
		{
			// Runs on every exit, including the early return for sync orders, so the flag is
			// always cleared for this thread.
			setEventHandlingDisabled(false);
		}
	}

	/**
	 * An appearance can be linked to a group only when it exists and has a non-empty DN.
	 */
	private boolean linkCriteriaSatisfied(FeatureMember madn)
	{
		if ( madn == null )
		{
			return false;
		}
		if ( madn.getPropertyValue("DN") == null || madn.getPropertyValue("DN").equals("") )
		{
			return false;
		}
		return true;
	}


	private void addMADNActivate(FeatureMember madn)
	{
		joinGroup(madn);
	}

	/**
	 * Scans the order's group actions for a MADN group whose DN equals dnString. It uses the
	 * target group, or the source group when there is no target, and returns the first match or
	 * null.
	 */
	private GroupAction getGroupActionFromOrder(Order order, String dnString)
	{
		GroupAction groupAction = null;
		for ( Iterator i = order.getGroupActions().iterator(); i.hasNext(); )
		{
			groupAction = (GroupAction) i.next();
			Group group = groupAction.getTargetGroup();
			if ( group == null )
			{
				group = groupAction.getSourceGroup();
			}
			if ( (group != null) && (group.getGroupTypeCode().equals("MADN"))
					&& (group.getPropertyValue("DN").equals(dnString)) )
			{
				return groupAction;
			}
			// Cleared on every miss, so the method returns null when no action in the order
			// matches.
			groupAction = null;
		}
		return groupAction;
	}

	/**
	 * Finds the group action in three steps: search the order; ask the station admin manager for
	 * the switch's MADN group for this DN and add it to the order; otherwise create a new activate
	 * group action.
	 */
	private GroupAction getGroupAction(FeatureMember targetMADN)
	{
		Order order = targetMADN.getOrder();
		String dnString = targetMADN.getDirectoryNumber();
		GroupAction groupAction = getGroupActionFromOrder(order, dnString);
		if ( groupAction == null )
		{
			// Check with switch
			MADNGroupActionRequest gaRequest = MADNGroupActionRequest.createModify(dnString);
			OrderComponentRequest request = order.createOrderComponentRequest();
			request.add(gaRequest);
			try
			{
				OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
				order.addComponents(components);
			} catch (OrderException e)
			{
				// A failed switch lookup is only logged, and the method falls through to creating
				// a new group.
				Log.error(e);
			}
		}

		// Searched again because the components just added may contain the group action for this
		// DN.
		groupAction = getGroupActionFromOrder(order, dnString);

		if ( groupAction != null )
		{
			return groupAction;
		}

		Integer pkCustomerResourceProfile = null;
		if ( targetMADN.getStationCustomerResourceProfile() != null )
		{
			pkCustomerResourceProfile = targetMADN.getStationCustomerResourceProfile().getPkResourceProfile();
		}
		groupAction = GroupAction.createActivateAction(order, pkCustomerResourceProfile, targetMADN.getPKSwitch(), "MADN");
		// The group is named after its DN; for example, DN 1234 gives the name and description
		// "MADN: 1234".
		groupAction.getTargetGroup().setName("MADN: " + dnString);
		groupAction.getTargetGroup().setDescription("MADN: " + dnString);

		// 0 = activate
		if ( groupAction.getActionType() == 0 )
		{
			try
			{
				// Storing the DN on the new group lets later getGroupActionFromOrder calls for
				// this DN find it instead of creating another group.
				groupAction.getTargetGroup().setPropertyValue("DN", dnString);
			} catch (PropertyTypeException pte)
			{
				Log.error(pte);
			}
		}

		groupAction.getTargetGroup();

		// Other features on the order that use this DN are revalidated, now that a group exists
		// for it.
		order.revalidateDNFeatures(dnString);

		return groupAction;
	}

	private void addMADNKeep(FeatureAction madnKeepAction)
	{
		FeatureMember targetMADN = madnKeepAction.getTargetFeatureMember();
		// A kept appearance is recorded on the group action only when the group already exists;
		// for a group being activated, nothing is recorded.
		if ( !linkCriteriaSatisfied(targetMADN) )
		{
			return;
		}

		GroupAction ga = getGroupAction(targetMADN);
		if ( (ga != null) && ga.isActivate() )
		{
		} else if ( ga != null )
		{
			ga.keep(madnKeepAction.getSourceFeatureMember(), madnKeepAction.getTargetFeatureMember());
		}
	}

	private void addDNModify(FeatureAction dnKeepAction)
	{
		FeatureMember targetMADN = dnKeepAction.getTargetFeatureMember().findFeatureMember("MADN");
		if ( !linkCriteriaSatisfied(targetMADN) )
		{
			return;
		}

		FeatureMember sourceMADN = dnKeepAction.getSourceFeatureMember();
		getGroupAction(targetMADN).modify(sourceMADN, targetMADN);
	}

	private void addMADNModify(FeatureAction madnModifyAction)
	{
		// Records the change on the group action for the DN, fetching or creating that action; an
		// appearance without a DN is ignored.
		FeatureMember targetMADN = madnModifyAction.getTargetFeatureMember();
		if ( !linkCriteriaSatisfied(targetMADN) )
		{
			return;
		}

		FeatureMember sourceMDN = madnModifyAction.getSourceFeatureMember();
		getGroupAction(targetMADN).modify(sourceMDN, targetMADN);
	}

	private void addMADNDeactivate(FeatureAction mdnDeactivate)
	{
		// Deactivation removes the source member, which is the appearance already on the switch,
		// whereas undoing an activation removes the target member that was being added.
		FeatureMember mdn = mdnDeactivate.getSourceFeatureMember();
		leaveGroup(mdn);
	}

	private void removeMADNActivate(FeatureAction madnActivate)
	{
		FeatureMember madn = madnActivate.getTargetFeatureMember();
		leaveGroup(madn);
	}

	private Group getTargetGroup(FeatureAction featureAction)
	{
		// Returns null when the action has no target or the target carries no MADN.
		FeatureMember targetMember = featureAction.getTargetFeatureMember();
		if ( targetMember != null )
		{
			FeatureMember madn = targetMember.findFeatureMember("MADN");
			if ( madn != null )
			{
				return madn.getGroup();
			}
		}
		return null;
	}

	private void ensureMembersLoaded(FeatureAction featureAction)
	{
		// Loads every member of the group that holds the action's target MADN, so that iteration
		// over the group sees all appearances.
		Group group = getTargetGroup(featureAction);
		group.ensureMembersLoaded();
	}

	/**
	 * One value per thread, so suppression on one thread does not affect event handling on
	 * another; any non-null value means disabled.
	 */
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

	private boolean isEventHandlingDisabled()
	{
		return eventHandlingDisabled.get() != null;
	}

	private void setEventHandlingDisabled( boolean disabled )
	{
		if ( disabled )
		{
			eventHandlingDisabled.set(Boolean.TRUE);
		} else
		{
			// Cleared to null rather than FALSE, because isEventHandlingDisabled checks only for
			// non-null.
			eventHandlingDisabled.set(null);
		}
	}

	// Named function to sequence Group based on PRIMARY property. If you
	// find MADN
	// changes PRIMARY property you should call this function.
	private void sequenceGroup(Group group)
	{
		// The primary gets sequence 0 and the others get 1, 2 and so on in list order; for
		// example, members with PRIMARY N, Y, N get 1, 0, 2.
		int sequenceNumber = 1;
		for ( int i = 0; i < group.getMembers().size(); i++ )
		{
			GroupMember groupMember = (GroupMember) group.getMembers().get(i);
			if ( groupMember.getPropertyValue("PRIMARY").equals("Y") )
			{
				groupMember.setSequence(new Integer(0));
			} else
			{
				groupMember.setSequence(new Integer(sequenceNumber));
				++sequenceNumber;
			}
		}

		// Sorting both members and member actions by the new sequence puts the primary first in
		// both lists.
		group.sortMembers();
		group.getAction().sortMemberActions();
	}

	public void modelChange( ModelChangeEvent event )
	{
		// Only added or removed MADN actions are handled. Added activate, modify, deactivate and
		// keep actions map to join, modify, leave and keep; a removed activate leaves the group.
		// Other action codes and other features are ignored.
		FeatureActionChange fac = (FeatureActionChange) event;
		FeatureAction featureAction = fac.getFeatureAction();
		// Interned so the == checks against "MADN" below compare contents.
		String featureCode = featureAction.getFeatureCode().intern();

		// Depending on action and the feature code call the appropriate
		// function
		if ( featureAction.getOrder() == null || featureAction.getOrder().isSwitchSynchOrder() )
		{
			return;
		}

		if ( fac.isAdded() )
		{
			switch (featureAction.getActionTypeCode())
			{
				case 0: // activate
					if ( featureCode == "MADN" )
					{
						addMADNActivate(featureAction.getTargetFeatureMember());
					}
					break;

				case 1: // modify
					if ( featureCode == "MADN" )
					{
						addMADNModify(featureAction);
					}
					break;

				case 2: // deactivate
					if ( featureCode == "MADN" )
					{
						addMADNDeactivate(featureAction);
					}
					break;

				case 3: // keep
					if ( featureCode == "MADN" )
					{
						addMADNKeep(featureAction);
					}
					break;
			}
		} else if ( fac.isRemoved() )
		{
			switch (featureAction.getActionTypeCode())
			{
				case 0: // activate
					if ( featureCode == "MADN" )
					{
						removeMADNActivate(featureAction);
					}
					break;
			}
		}
		return;
	}

	public void joinGroup(FeatureMember madn)
	{
		// Does nothing for an appearance that has no DN, is already grouped, or has no order or a
		// switch sync order.
		if ( !linkCriteriaSatisfied(madn) )
		{
			return;
		}

		if ( madn.isInGroup() )
		{
			return;
		}


		if ( madn.getOrder() == null || madn.getOrder().isSwitchSynchOrder() )
		{
			return;
		}

		GroupAction groupAction = getGroupAction(madn);
		groupAction.activate(madn);
		// Primary status and options are assigned only when activation actually produced a group
		// member.
		if ( madn.getGroupMember() != null )
		{
			assignMADNFeatureProperties(madn);
		}
		// Resequenced because assignMADNFeatureProperties may have changed which member is
		// primary.
		sequenceGroup(madn.getGroup());

		FeatureAction fa = madn.getAction();
		if ( fa != null )
		{
			// The feature action is revalidated, since PRIMARY and the copied options may have
			// changed.
			fa.validate();
		}
	}

	private void assignMADNFeatureProperties(FeatureMember madn)
	{
		// The first appearance to join becomes primary. Any later appearance becomes secondary and
		// copies billing, EBS, EMR and RTP from the primary's MADN.
		GroupMember primaryMember = getPrimaryMember(madn.getGroup());

		if ( primaryMember != null && primaryMember != madn.getGroupMember() )
		{
			try
			{
				madn.setPropertyValue("PRIMARY", "N");
			} catch (PropertyTypeException pte)
			{
				Log.error(pte, "Error assigning PRIMARY feature property value.");
			}
		} else
		{
			try
			{
				madn.setPropertyValue("PRIMARY", "Y");
				// setPrimary may have marked previous primary as secondary
				primaryMember = getPrimaryMember(madn.getGroup());
			} catch (PropertyTypeException pte)
			{
				Log.error(pte, "Error assigning PRIMARY feature property value.");
			}
		}

		// The primary's MADN comes from its station action when that station is in the order;
		// otherwise it is read from the active station by SID.
		StationAction sa = primaryMember.getStationAction();
		FeatureMember primaryMADN = null;
		if ( sa != null )
		{
			primaryMADN = sa.findFeatureMember(madn.getKeyNumber(), "MADN");
		} else
		{
			Station station = null;
			try
			{
				station = Station.readActiveStation(primaryMember.getStationSID());
			} catch (BOException boe)
			{
				Log.error(boe, "Couldn't load Station for SID = " + primaryMember.getStationSID());
			}

			// If the primary's station cannot be loaded, the options are not copied and the
			// appearance keeps its own values.
			if ( station == null )
			{
				return;
			}

			primaryMADN = station.findFeatureMember(primaryMember.getKeyNumber(), "MADN");
		}

		try
		{
			madn.setPropertyValue("BILLING", primaryMADN.getPropertyValue("BILLING"));
			madn.setPropertyValue("EBS", primaryMADN.getPropertyValue("EBS"));
			madn.setPropertyValue("EMR", primaryMADN.getPropertyValue("EMR"));
			madn.setPropertyValue("RTP", primaryMADN.getPropertyValue("RTP"));
		} catch (PropertyTypeException pte)
		{
			Log.error(pte);
		}
	}

	/**
	 * Returns the first member marked primary, or null for a null group or a group with no
	 * primary.
	 */
	private GroupMember getPrimaryMember(Group group)
	{
		if ( group != null )
		{
			Iterator<GroupMember> iter = group.getMembers().iterator();
			while ( iter.hasNext() )
			{
				GroupMember gm = iter.next();
				if ( gm.isPrimary() )
				{
					return gm;
				}
			}
		}
		return null;
	}

	public void leaveGroup(FeatureMember madn)
	{
		if ( madn == null )
		{
			return;
		}

		// An ungrouped appearance, or one without an order, has nothing to leave.
		if ( madn.getAction().isActivate() && !madn.isInGroup() )
		{
			return;
		}

		if ( madn.getOrder() == null || !madn.isInGroup() )
		{
			return;
		}

		GroupAction groupAction = getGroupAction(madn);
		GroupMember gm = madn.getGroupMember();

		// If the member's own action belongs to a group action, it is deactivated there too, in
		// addition to the DN's group action looked up above.
		if ( gm != null )
		{
			GroupMemberAction gma = gm.getAction();
			if ( gma != null )
			{
				GroupAction ga = (GroupAction) gma.getGroupAction();
				ga.deactivate(madn);
			}
		}

		groupAction.deactivate(madn);

		// When the primary leaves a group that still has members, hand over
		// the primary role
		if ( isPrimary(madn) && madn.getGroupMember().getAction().getGroupAction().getTargetGroup() != null &&
				madn.getGroupMember().getAction().getGroupAction().getTargetGroup().getMembers().size() > 0 )
		{
			patchPrimaryRemoval(madn);
		}
	}

	/**
	 * Helper method for leaveGroup() which patches any functionality which is impacted when primary member of group gets
	 * removed from group.
	 */
	private void patchPrimaryRemoval( FeatureMember madn )
	{
		try
		{
			GroupAction groupAction = getGroupAction(madn);
		    GroupMember newPrimaryMember = null;
		    GroupMember oldPrimaryMember = null;

			Group targetGroup = groupAction.getTargetGroup();
			targetGroup.ensureMembersLoaded();

		    if ( targetGroup.getMembers().size() > 0 )  {
		        // The first remaining member in list order becomes primary; after sequenceGroup,
		        // that is the secondary with the lowest sequence.
		        newPrimaryMember = (GroupMember) targetGroup.getMembers().get(0);
		        oldPrimaryMember = madn.getGroupMember();

		        //The new primary will inherit previous primary's PRIMARY status.
				newPrimaryMember.setPropertyValue("PRIMARY",oldPrimaryMember.getPropertyValue("PRIMARY"));

				// Each primary-only feature on the leaving station is activated again on the new
				// primary's station, with the same property values.
				Iterator featIter = madn.getStation().getFeatureMembersOnStation().iterator();
				while ( featIter.hasNext() )
				{
					FeatureMember fm = (FeatureMember) featIter.next();
					if ( primaryOnlyFeatureCodes.contains(fm.getFeatureCode()) )
					{
						// Construct an array (as required by StationAction) of all feature properties.
						int i = 0;
						// At most 25 properties are passed as name=value strings; any further
						// properties are dropped, and unused slots stay null.
						String[] props = new String[25];
				    	Iterator propIter = fm.getProperties().iterator();
					    while ( propIter.hasNext() )
					    {
					        FeaturePropertyMember fpm =(FeaturePropertyMember) propIter.next();
							if ( i < props.length )
							{
								props[i++] = fpm.getName() + "=" + fpm.getValue();
							}
						}
						newPrimaryMember.getStationAction().activate(0, fm.getFeatureCode(), props);
					}
				}
		    }
		} catch (PropertyTypeException exp)
		{
			Log.error(exp);
			// A property that cannot be set becomes an unchecked exception after logging, so the
			// primary handover does not half-complete silently.
			throw new IllegalStateException("MADN:  Unexpected " + exp.getMessage());
		}
	}

	/**
	 * Feature codes allowed only on the primary appearance. validate rejects them on secondaries,
	 * and patchPrimaryRemoval moves them to a new primary.
	 */
	public static HashSet primaryOnlyFeatureCodes = new HashSet();
	static
	{
		primaryOnlyFeatureCodes.add("ACR");
		primaryOnlyFeatureCodes.add("CFB");
		primaryOnlyFeatureCodes.add("CFD");
		primaryOnlyFeatureCodes.add("CFW");
		primaryOnlyFeatureCodes.add("DNH");
		primaryOnlyFeatureCodes.add("SCA");
		primaryOnlyFeatureCodes.add("SCF");
		primaryOnlyFeatureCodes.add("SCR");
		primaryOnlyFeatureCodes.add("MD");
	}


	/**
	 * Helper method to return BillingOption.Enum for specified string
	 */
	private BillingOption.Enum getBillingOptionEnum( String value )
	{
		// if method returns null, then value passed in wasn't valid
		BillingOption.Enum billingEnum = BillingOption.Enum.forString(value);
		// Callers leave billing out on null, so an invalid value is logged here and has no other
		// effect.
		if ( billingEnum == null )
		{
			Log.error(value + " is not a valid billing method.");
		}
		return billingEnum;
	}

	private boolean isPrimary( FeatureMember instance )
	{
		return ((instance.getPropertyValue("PRIMARY")).equals("Y"));
	}


	public void establishActionDependencies(FeatureMember madn)
	{
		// On activation, a MADN on key 0 marks every other feature on the station as depending on
		// it. On any other key, only the features under the same parent key are marked.
		if ( madn.isBeingActivated() )
		{
			FeatureMember mainLineFeature = madn;
			if ( mainLineFeature.getKeyNumber() == 0 )
			{
				// We are madn main line, make all features dependent on us
				for ( Iterator i = mainLineFeature.getStation().getFeatureMembersOnStation().iterator(); i.hasNext(); )
				{
					FeatureMember fm = (FeatureMember) i.next();
					if ( fm != mainLineFeature )
					{
						fm.setDependsOn(mainLineFeature);
					}
				}
			} // if keynumber = 0
			else
			{
				for ( Iterator i = mainLineFeature.getParentKey().getFeatureMembers().iterator(); i.hasNext(); )
				{
					FeatureMember fm = (FeatureMember) i.next();
					if ( fm != mainLineFeature )
					{
						fm.setDependsOn(mainLineFeature);
					}
				}
			} // else key number is not 0
		} // if being activated
	} // establishActionDependencies
}
