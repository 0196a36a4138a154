package strata.pswitch.c15.feature;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import request.cs1500.nortel.com.AddChgDNHHuntGroupType;
import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DNHSearchType;
import request.cs1500.nortel.com.DeleteDNHHuntGroupType;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.FGDAType;
import request.cs1500.nortel.com.GCONType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNDeleteOptionType;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.OVFLType;
import request.cs1500.nortel.com.OverflowRouteType;
import request.cs1500.nortel.com.StationProvisioningRequestType;
import request.cs1500.nortel.com.YesNoType;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.c15.C15;
import strata.util.ModelChangeEvent;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * DNH - Directory Number Hunting to other Station or Directory  Number.
 * 
 */
public class DNH extends SimpleFeature implements GroupFeature {
	static final long serialVersionUID = -5723875254631217851L;

	/**
	 * Per-thread guard against reentry: the handlers below change properties and actions, and
	 * those changes fire further events on this listener. A non-null value means the handlers
	 * return at once.
	 */
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

	public void establishReferences(Map boMap) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		// Registers this feature for DNH action changes and property changes on its switch type.
		switchTypeBO.addModelChangeListener("C15.DNH.FEATURE_ACTION_CHANGE", this);
		switchTypeBO.addPropertyChangeListener("C15.DNH.PROPERTY_CHANGE", this);
	}

	// ========================== Feature Processing
	// =============================

	protected Object getActivateMessage(FeatureMember instance) {
		// If it's on an MADN, create the activate message for an MADN
		if (instance.findFeatureMember("MADN") != null)
			return getMADNActivateMessage(instance);
		else
			// Otherwise create the activate message for a station
			return getStationActivateMessage(instance);
	}

	/**
	 * Called on activate if the DNH is on a station.
	 */
	protected Object getStationActivateMessage(FeatureMember instance) {
		ArrayList commands = new ArrayList();

		// if the first one, add the hunt group
		if ("Y".equals(instance.getPropertyValue("FIRST_MEMBER")))
			commands.add(createDNHGroup(instance));

		// Create C15 doc, and add station
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();

		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		// add the station option
		AddOptionType addOption = stType.addNewAddStationOption();
		request.cs1500.nortel.com.DNH dnh;

		// set the DN
		addOption.setDirectoryNumber(C15.getFormattedDN(instance));
		dnh = addOption.addNewDNH();

		dnh.setDNHHuntGroup(NumberUtil.getInt(instance.getPropertyValue("GROUP_NUMBER")));

		if ("Y".equals(instance.getPropertyValue("FIRST_MEMBER"))) {
			// if the first one, add FRST
			dnh.addNewFRST();
		} else {
			// Not the first one, so set hunt group DN
			dnh.setDN(C15.formatDN(instance.getPropertyValue("FOLLOW_DN")));
		}

		// add OVFL if needed
		if ("Y".equals(instance.getPropertyValue("ALLOW_OVERFLOW")))
			dnh.addNewOVFL();

		commands.add(c15Doc);

		// The array keeps list order, so when a group document is built for the first member it
		// comes ahead of the station document.
		CS1500Document[] commandArray = (CS1500Document[]) commands.toArray(new CS1500Document[commands.size()]);

		return commandArray;
	}

	/**
	 * Called on activate if the DNH is on an MADN station.
	 */
	protected Object getMADNActivateMessage(FeatureMember instance) {
		ArrayList commands = new ArrayList();

		// if the first one, add the hunt group
		if ("Y".equals(instance.getPropertyValue("FIRST_MEMBER")))
			commands.add(createDNHGroup(instance));

		// Create C15 doc, and add station
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();

		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		// add the MADN station option
		MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
		request.cs1500.nortel.com.DNH dnh;

		// set the DN
		madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));

		// set the OE Code on the add MADN station
		String parts[] = instance.getStation().getOECode().split(" ");
		String gateway = parts[0];
		String gatewayLine = parts[1];

		MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
		GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
		locType.setGatewayNum(NumberUtil.getInt(gateway));
		locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

		dnh = madnAddOption.addNewDNH();

		dnh.setDNHHuntGroup(NumberUtil.getInt(instance.getPropertyValue("GROUP_NUMBER")));

		if ("Y".equals(instance.getPropertyValue("FIRST_MEMBER"))) {
			// if the first one, add FRST
			dnh.addNewFRST();
		} else {
			// Not the first one, so set hunt group DN
			dnh.setDN(C15.formatDN(instance.getPropertyValue("FOLLOW_DN")));
		}

		// add OVFL if needed
		if ("Y".equals(instance.getPropertyValue("ALLOW_OVERFLOW")))
			dnh.addNewOVFL();

		commands.add(c15Doc);

		CS1500Document[] commandArray = (CS1500Document[]) commands.toArray(new CS1500Document[commands.size()]);

		return commandArray;
	}

	/**
	 * Used by activate to create the DNH group based on the properties passed in.
	 */
	private CS1500Document createDNHGroup(FeatureMember instance) {
		// create the c15 and add the DNH commands
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();

		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		AddChgDNHHuntGroupType hntType = stType.addNewAddDNHHuntGroup();

		hntType.setDNHHuntGroup(NumberUtil.getInt(instance.getPropertyValue("GROUP_NUMBER")));

		// SEARCH_TYPE is matched ignoring case, and FIRST_DN maps to DNHSearchType.FIRST. Any
		// other value leaves the search type unset.
		if ("CIRCULAR".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
			hntType.setDNHSearch(DNHSearchType.CIRCULAR);
		else if ("SEQUENTIAL".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
			hntType.setDNHSearch(DNHSearchType.SEQUENTIAL);
		else if ("ROUND_ROBIN".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
			hntType.setDNHSearch(DNHSearchType.ROUND_ROBIN);
		else if ("FIRST_DN".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
			hntType.setDNHSearch(DNHSearchType.FIRST);

		// now set the FGDA
		if ("MESSAGE_DESK".equals(instance.getPropertyValue("FGDA"))) {
			FGDAType fgdaType = hntType.addNewFGDA();

			fgdaType.addNewMD();
		} else if (instance.getPropertyValue("FGDA").startsWith("NEXT_AFTER_")) {
			FGDAType fgdaType = hntType.addNewFGDA();

			// "NEXT_AFTER_" is 11 characters, so "NEXT_AFTER_3" yields "3" for the NEXT value.
			// FGDA values other than MESSAGE_DESK or NEXT_AFTER_n add no FGDA element.
			String nextStr = instance.getPropertyValue("FGDA").substring(11);

			fgdaType.setNEXT(NumberUtil.getInt(nextStr));
		}

		if ("Y".equals(instance.getPropertyValue("REPORT_INWATS")))
			hntType.setReportInwats(YesNoType.YES);
		else
			hntType.setReportInwats(YesNoType.NO);

		if ("Y".equals(instance.getPropertyValue("FGA")))
			hntType.setRecordFGA(YesNoType.YES);
		else
			hntType.setRecordFGA(YesNoType.NO);

		if ("Y".equals(instance.getPropertyValue("LNPT")))
			hntType.setLNPTrigger(YesNoType.YES);
		else
			hntType.setLNPTrigger(YesNoType.NO);

		if ("Y".equals(instance.getPropertyValue("HGDN")))
			hntType.setDeliverHuntGroupDN(YesNoType.YES);
		else
			hntType.setDeliverHuntGroupDN(YesNoType.NO);

		// set the overflow
		if ("NORMAL".equals(instance.getPropertyValue("OVERFLOW"))) {
			OVFLType ov = hntType.addNewOVFL();
			ov.addNewNormalOverflow();
		} else if ("DN".equals(instance.getPropertyValue("OVERFLOW"))) {
			OVFLType ov = hntType.addNewOVFL();
			ov.setOverflowDN(instance.getPropertyValue("OVERFLOW_DN"));
		} else if ("ROUTE".equals(instance.getPropertyValue("OVERFLOW"))) {
			OVFLType ov = hntType.addNewOVFL();
			OverflowRouteType ovflRouteType = ov.addNewOverflowRoute();

			String val = instance.getPropertyValue("OVERFLOW_ROUTE");

			// A value that reads as a positive integer is sent as a route number. Any other value
			// is passed to GCONType.Enum.forString as a generic condition name.
			if (NumberUtil.getInt(val) > 0)
				ovflRouteType.setRoute(NumberUtil.getInt(val));
			else
				ovflRouteType.setGenericCondition(GCONType.Enum.forString(val));
		}

		return c15Doc;
	}

	/**
	 * Only the first member resends the hunt group settings. The station option is sent only when
	 * ALLOW_OVERFLOW changed. Otherwise the returned array can be empty.
	 */
	protected Object getModifyMessage(FeatureMember instance) {
		ArrayList commands = new ArrayList();

		// if the first one, update the hunt group with the current properties
		if ("Y".equals(instance.getPropertyValue("FIRST_MEMBER"))) {
			// create the c15 and add the DNH commands
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			CS1500Type c15 = c15Doc.getCS1500();

			StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
			AddChgDNHHuntGroupType hntType = stType.addNewChangeDNHHuntGroup();

			hntType.setDNHHuntGroup(NumberUtil.getInt(instance.getPropertyValue("GROUP_NUMBER")));

			if ("CIRCULAR".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
				hntType.setDNHSearch(DNHSearchType.CIRCULAR);
			else if ("SEQUENTIAL".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
				hntType.setDNHSearch(DNHSearchType.SEQUENTIAL);
			else if ("ROUND_ROBIN".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
				hntType.setDNHSearch(DNHSearchType.ROUND_ROBIN);
			else if ("FIRST_DN".equalsIgnoreCase(instance.getPropertyValue("SEARCH_TYPE")))
				hntType.setDNHSearch(DNHSearchType.FIRST);

			// now set the FGDA
			if ("MESSAGE_DESK".equals(instance.getPropertyValue("FGDA"))) {
				FGDAType fgdaType = hntType.addNewFGDA();

				fgdaType.addNewMD();
			} else if (instance.getPropertyValue("FGDA").startsWith("NEXT_AFTER_")) {
				FGDAType fgdaType = hntType.addNewFGDA();

				// Same rule as at group creation: the text after the 11-character "NEXT_AFTER_"
				// prefix is the NEXT value.
				String nextStr = instance.getPropertyValue("FGDA").substring(11);

				fgdaType.setNEXT(NumberUtil.getInt(nextStr));
			}

			if ("Y".equals(instance.getPropertyValue("REPORT_INWATS")))
				hntType.setReportInwats(YesNoType.YES);
			else
				hntType.setReportInwats(YesNoType.NO);

			if ("Y".equals(instance.getPropertyValue("FGA")))
				hntType.setRecordFGA(YesNoType.YES);
			else
				hntType.setRecordFGA(YesNoType.NO);

			if ("Y".equals(instance.getPropertyValue("LNPT")))
				hntType.setLNPTrigger(YesNoType.YES);
			else
				hntType.setLNPTrigger(YesNoType.NO);

			if ("Y".equals(instance.getPropertyValue("HGDN")))
				hntType.setDeliverHuntGroupDN(YesNoType.YES);
			else
				hntType.setDeliverHuntGroupDN(YesNoType.NO);

			// set the overflow
			if ("NORMAL".equals(instance.getPropertyValue("OVERFLOW"))) {
				OVFLType ov = hntType.addNewOVFL();
				ov.addNewNormalOverflow();
			} else if ("DN".equals(instance.getPropertyValue("OVERFLOW"))) {
				OVFLType ov = hntType.addNewOVFL();
				ov.setOverflowDN(instance.getPropertyValue("OVERFLOW_DN"));
			} else if ("ROUTE".equals(instance.getPropertyValue("OVERFLOW"))) {
				OVFLType ov = hntType.addNewOVFL();
				OverflowRouteType ovflRouteType = ov.addNewOverflowRoute();

				String val = instance.getPropertyValue("OVERFLOW_ROUTE");

				if (NumberUtil.getInt(val) > 0)
					ovflRouteType.setRoute(NumberUtil.getInt(val));
				else
					ovflRouteType.setGenericCondition(GCONType.Enum.forString(val));
			}

			commands.add(c15Doc);
		}

		// find if there is a MADN FEAT on the station
		if (instance.findFeatureMember("MADN") != null) {
			if (instance.didPropertyChange("ALLOW_OVERFLOW")) {
				// Create C15 doc, and add station
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15 = c15Doc.getCS1500();
				StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

				// Allow Overflow: if Y, add MADN DNH, otherwise delete it
				if ("Y".equals(instance.getPropertyValue("ALLOW_OVERFLOW"))) {
					MADNAddOptionType addOption = stType.addNewAddMADNStationOption();
					request.cs1500.nortel.com.DNH dnh;
					addOption.setDirectoryNumber(C15.getFormattedDN(instance));

					// this is how to update the OE code on the MADN station
					String parts[] = instance.getStation().getOECode().split(" ");
					String gateway = parts[0];
					String gatewayLine = parts[1];

					MADNEquipmentLocType stnloc = addOption.addNewStationLocation();
					GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

					dnh = addOption.addNewDNH();

					dnh.addNewOVFL();
				} else {
					MADNDeleteOptionType delType = stType.addNewDeleteMADNStationOption();
					request.cs1500.nortel.com.DNH dnh;
					delType.setDirectoryNumber(C15.getFormattedDN(instance));

					// this is how to update the OE code on the MADN station
					String parts[] = instance.getStation().getOECode().split(" ");
					String gateway = parts[0];
					String gatewayLine = parts[1];

					MADNEquipmentLocType stnloc = delType.addNewStationLocation();
					GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

					dnh = delType.addNewDNH();

					dnh.addNewOVFL();
				}

				commands.add(c15Doc);
			}
		} else {
			if (instance.didPropertyChange("ALLOW_OVERFLOW")) {
				// Create C15 doc, and add station
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15 = c15Doc.getCS1500();
				StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

				// Allow Overflow: if Y, add DNH, otherwise delete it
				if ("Y".equals(instance.getPropertyValue("ALLOW_OVERFLOW"))) {
					AddOptionType addOption = stType.addNewAddStationOption();
					addOption.setDirectoryNumber(C15.getFormattedDN(instance));

					request.cs1500.nortel.com.DNH dnh = addOption.addNewDNH();
					dnh.addNewOVFL();
				} else {
					DeleteOptionType delType = stType.addNewDeleteStationOption();
					delType.setDirectoryNumber(C15.getFormattedDN(instance));

					request.cs1500.nortel.com.DNH dnh = delType.addNewDNH();
					dnh.addNewOVFL();
				}

				commands.add(c15Doc);

			}

		}

		CS1500Document[] commandArray = (CS1500Document[]) commands.toArray(new CS1500Document[commands.size()]);

		return commandArray;
	}

	protected Object getDeleteMessage(FeatureMember instance) {
		ArrayList commands = new ArrayList();

		// Create C15 doc, and add station
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();

		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

		// find if the DNH is on an MADN station
		if (instance.findFeatureMember("MADN") != null) {
			// remove it from the MADN
			MADNDeleteOptionType delOption = stType.addNewDeleteMADNStationOption();
			delOption.setDirectoryNumber(C15.getFormattedDN(instance));
			// This sets the OE Code
			String parts[] = instance.getStation().getOECode().split(" ");
			String gateway = parts[0];
			String gatewayLine = parts[1];

			MADNEquipmentLocType stnloc = delOption.addNewStationLocation();
			GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
			locType.setGatewayNum(NumberUtil.getInt(gateway));
			locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
			// This is the actual deletion
			delOption.addNewDNH();
			commands.add(c15Doc);
		} else {
			// delete the DNH station option
			DeleteOptionType delOption = stType.addNewDeleteStationOption();
			delOption.setDirectoryNumber(C15.getFormattedDN(instance));
			delOption.addNewDNH();
			commands.add(c15Doc);
		}

		// if the DNH being deleted was the first member of a hunt group
		if ("Y".equals(instance.getPropertyValue("FIRST_MEMBER")) && instance.getGroup().isBeingDeactivated()) {
			// could delete the hunt group if all members are removed from hunt group
			Collection members = instance.getGroup().getAction().getMemberActions();
			boolean doDelete = true;
			for (Iterator i = members.iterator(); i.hasNext();) {
				GroupMemberAction gma = (GroupMemberAction) i.next();
				if (!gma.isDeactivate()) {
					doDelete = false;
				}
			}

			// yes, remove the hunt group: the property $GROUP_NUMBER is needed to find the hunt group to delete
			if (doDelete) {
				CS1500Document c15DocHunt = C15.getStartOfProvisioningRequestDoc();
				CS1500Type c15Type = c15DocHunt.getCS1500();
				StationProvisioningRequestType huntStType = c15Type.addNewStationProvisioningRequest();
				DeleteDNHHuntGroupType hntType = huntStType.addNewDeleteDNHHuntGroup();

				hntType.setDNHHuntGroup(NumberUtil.getInt(instance.getPropertyValue("GROUP_NUMBER")));

				// The group deletion document follows the station deletion in the returned array.
				commands.add(c15DocHunt);
			}
		}

		CS1500Document[] commandArray = (CS1500Document[]) commands.toArray(new CS1500Document[commands.size()]);

		return commandArray;
	}

	// ========================= Validation Methods
	// =====================

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember dnh) {
		// Interned so the name can be compared with == against the string literal below.
		String name = propertyDef.getName().intern();
		if (name == "GROUP_NUMBER")
			return true;

		// Group-wide settings are required only on the first member, since links take them from
		// the group.
		if ("SEARCH_TYPE".equals(name) || "FGDA".equals(name) || "OVERFLOW".equals(name) || "REPORT_INWATS".equals(name)
				|| "FGA".equals(name) || "LNPT".equals(name) || "HGDN".equals(name)) {
			if ("Y".equals(dnh.getPropertyValue("FIRST_MEMBER")))
				return true;
			else
				return false;
		}

		if ("OVERFLOW_DN".equals(name)) {
			if ("Y".equals(dnh.getPropertyValue("FIRST_MEMBER"))) {
				String value = dnh.getPropertyValue("OVERFLOW");

				if ("DN".equalsIgnoreCase(value))
					return true;
				else
					return false;
			} else
				return false;
		}

		if ("OVERFLOW_ROUTE".equals(name)) {
			if ("Y".equals(dnh.getPropertyValue("FIRST_MEMBER"))) {
				String value = dnh.getPropertyValue("OVERFLOW");

				if ("ROUTE".equalsIgnoreCase(value))
					return true;
				else
					return false;
			} else
				return false;
		}

		if ("FOLLOW_DN".equals(name)) {
			// if it's the first member, don't require the FOLLOW_DN
			if ("Y".equals(dnh.getPropertyValue("FIRST_MEMBER")))
				return false;
			else
				return true;
		}

		// Any property not named above is required.
		return true;
	}

	private boolean isEventHandlingDisabled() {
		return eventHandlingDisabled.get() != null ? true : false;
	}

	private void setEventHandlingDisabled(boolean disabled) {
		if (disabled)
			eventHandlingDisabled.set(new Object());
		else
			eventHandlingDisabled.set(null);
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		// Don't do additional validation if it's being deactivated
		if (instance.isBeingDeactivated())
			return;

		// A link may not follow its own directory number. FIRST_MEMBER and FOLLOW_DN must be
		// non-null here because equals is called on them.
		assertFalse(
				instance.getPropertyValue("FIRST_MEMBER").equals("N")
						&& instance.getPropertyValue("FOLLOW_DN").equals(instance.getDirectoryNumber()),
				"VLD_DNH_LINK_DN");

		if (instance.getPropertyValue("FIRST_MEMBER").equals("Y")) {
			// A first member may not coexist with a CFB feature on the same station.
			FeatureMember cfb = instance.findFeatureMember("CFB");
			assertTrue(cfb == null, "VLD_DNH_CFB");
		}

		// Outside templates a DNH must belong to a group.
		assertTrue(instance.isInGroup() || instance.getAction().getStationAction().isTemplate(), "VLD_MBR_NOT_IN_GRP",
				new String[] { "DNH" });
	}

	/**
	 * The set of required properties of a DNH depends on whether it is the first member of the Hunt Group; if the first member
	 * then GROUP_NUMBER, FIRST_MEMBER and SEARCH_TYPE are required; otherwise, FOLLOW_DN is required.
	 * 
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// Only properties that are present with an empty value fail; the first one found throws.
		if (isPilot(instance)) {
			for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
				Property p = (Property) i.next();

				if ((p.getName().equals("GROUP_NUMBER") || p.getName().equals("FIRST_MEMBER") || p.getName().equals(
						"SEARCH_TYPE"))
						&& p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
							new String[] { p.getName(), instance.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
			}
		} else {
			for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
				Property p = (Property) i.next();

				if (p.getName().equals("FOLLOW_DN") && p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
							new String[] { p.getName(), instance.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
			}
		}

	}

	/**
	 * On a station, GROUP_NUMBER, FOLLOW_DN and FIRST_MEMBER are locked once the DNH is kept or modified, and REPORT_INWATS and
	 * FGA exclude each other.
	 */
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		if (!super.isPropertyEditable(property))
			return false;

		FeatureMember featureMember = property.getFeatureMember();

		featureMember.getPropertyValue("FIRST_MEMBER");

		String propName = property.getName();

		// Stations that are null or templates leave every DNH property editable.
		if (featureMember.getStation() == null || featureMember.getStation().isTemplate()) {
			// this lets us validate templates properly, by making all DNH properties editable
			return true;
		} else if (featureMember.getAction().isDeactivate())
			return false;
		else {
			// if feature is on a station and kept or modified, GROUP_NUMBER, FOLLOW_DN and FIRST_MEMBER are un-editable
			if (featureMember.isBeingKept() || featureMember.isBeingModified()) {
				if (propName.equals("GROUP_NUMBER") || propName.equals("FOLLOW_DN") || propName.equals("FIRST_MEMBER"))
					return false;
			}

			// REPORT_INWATS and FGA exclude each other: whichever is Y locks the other one.
			if ("REPORT_INWATS".equals(propName) && featureMember.getPropertyValue("FGA").equals("Y"))
				return false;
			if ("FGA".equals(propName) && featureMember.getPropertyValue("REPORT_INWATS").equals("Y"))
				return false;

			return true;
		}
	}

	/**
	 * Editable permissions are ignored for DNH properties.
	 */
	public boolean isIgnoreEditablePermission(FeaturePropertyMember property) {
		// DNH editability depends only on isPropertyEditable, never on permissions.
		return true;
	}

	// ============================= Event Processing Methods
	// =======================

	public void propertyChange(PropertyChangeEvent event) {
		if (isEventHandlingDisabled())
			return;

		// Only feature action property changes are handled; other property events are ignored.
		if (!(event instanceof FeatureActionPropertyChange))
			return;
		try {
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;

			// Watch out for active actions on inactive instances
			if (fapc.getFeatureAction().getOrder() == null)
				return;

			// Set before any property or group change so that events raised by those changes are
			// ignored; the finally block clears it again.
			setEventHandlingDisabled(true);

			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();
			String oldValue = StringUtil.safeString((String) event.getOldValue());
			String newValue = StringUtil.safeString((String) event.getNewValue());
			String fpmName = fpm.getName().intern();
			String featureCode = fm.getFeatureCode().intern();

			// Names and feature code were interned above so == can compare them with literals.
			if (featureCode == "DNH") {
				if (fpmName == "FOLLOW_DN")
					handleLinkDNOrKeyChange(fm, event);
				else if (fpmName == "FIRST_MEMBER") {
					// The FIRST_MEMBER property changed
					// If the property was flipped from Y to N,
					// the member leaves its group and does not rejoin;
					// otherwise the member leaves its group and joins again.
					// Either way, the member must leave the group.
					if (oldValue.equals("Y") && newValue.equals("N")) {
						leaveGroup(fm);
						// Nobody left to rejoin
					} else {
						leaveGroup(fm);
						joinGroup(fm);
					}

				} else if (fpmName == "GROUP_NUMBER") {
					// A new group number means a different group, so the member leaves and joins
					// again.
					leaveGroup(fm);
					joinGroup(fm);
				} else {

					// Any other DNH property is copied onto the group, joining one first if the
					// member has none. Type errors are logged and not thrown.
					Group group = fm.getGroup();

					if (group == null) {
						joinGroup(fm);
						group = fm.getGroup();
					}

					if (group != null) {
						try {
							group.setPropertyValue(fpmName, fpm.getValue());
						} catch (PropertyTypeException e) {
							Log.error(e);
						}
					}
				}
			}
		} finally {
			setEventHandlingDisabled(false);
		}
	}

	/**
	 * Handles changes in state of the action.
	 * 
	 * <UL>
	 * <LI>If it's a DNH Activate being added, then join the group.
	 * <LI>If it's a DNH Modify being added, then check the link criteria of the target.
	 * <LI>If it's a DNH Deactivate being added, then leave the group.
	 * <LI>If it's a DNH Keep being added, then keep the member in its group action.
	 * <LI>If it's a DNH Activate being removed, then leave the group.
	 * </UL>
	 */
	public void modelChange(ModelChangeEvent event) {
		if (isEventHandlingDisabled())
			return;

		// Assumes only FeatureActionChange events arrive, as registered for
		// C15.DNH.FEATURE_ACTION_CHANGE.
		FeatureActionChange fac = (FeatureActionChange) event;
		FeatureAction featureAction = fac.getFeatureAction();

		// Watch out for active actions on inactive instances
		if (featureAction.getOrder() == null)
			return;

		String featureCode = featureAction.getFeatureCode().intern();
		featureAction.getStationAction();

		try {
			setEventHandlingDisabled(true);

			if (featureAction.getOrder() == null)
				return;
			if (fac.isAdded()) {
				// Action type codes: 0 activate, 1 modify, 2 deactivate, 3 keep. Other codes are
				// ignored.
				switch (featureAction.getActionTypeCode()) {

				case 0: // activate
					if (featureCode == "DNH")
						addDNHActivate(featureAction.getTargetFeatureMember());
					break;

				case 1: // modify
					if (featureCode == "DNH") {
						addDNHModify(featureAction);
					}
					break;

				case 2: // deactivate
					if (featureCode == "DNH")
						addDNHDeactivate(featureAction);
					break;

				case 3: // keep
					if (featureCode == "DNH")
						addDNHKeep(featureAction);
					break;
				}
			} else if (fac.isRemoved()) {
				// On removal only an activate is reverted.
				switch (featureAction.getActionTypeCode()) {

				case 0: // activate
					if (featureCode == "DNH")
						removeDNHActivate(featureAction);
					break;
				}
			}
		} finally {
			setEventHandlingDisabled(false);
		}
	}

	/**
	 * For a pilot this can compose a new group; for a link it returns null when none is found.
	 */
	private GroupAction getGroupActionForMember(FeatureMember member) {
		member.getGroupMember();

		if (isPilot(member))
			return getGroupActionForPilot(member);
		else {
			return getGroupActionForLink(member);
		}
	}

	/**
	 * KEEP DNH. Keeps the member in the group action found for the target.
	 * 
	 * @param dnhKeepAction
	 */
	private void addDNHKeep(FeatureAction dnhKeepAction) {

		FeatureMember targetDNH = dnhKeepAction.getTargetFeatureMember();

		// Target must be kept with feature
		if (!linkCriteriaSatisfied(targetDNH))
			return;

		GroupAction ga = getGroupActionForMember(targetDNH);
		if (ga == null)
			return;

		ga.keep(dnhKeepAction.getSourceFeatureMember(), dnhKeepAction.getTargetFeatureMember());

	}

	/**
	 * ADD DNH MODIFY. Nothing is changed if the target doesn't satisfy the link criteria or is already in a group.
	 * 
	 * @param dnhModifyAction
	 */
	private void addDNHModify(FeatureAction dnhModifyAction) {
		FeatureMember targetDNH = dnhModifyAction.getTargetFeatureMember();

		// A modify changes nothing when the target has no usable link or already belongs to a
		// group.
		if (!linkCriteriaSatisfied(targetDNH))
			return;

		if (targetDNH.isInGroup())
			return;

		dnhModifyAction.getSourceFeatureMember();
	}

	/**
	 * ADD DNH ACTIVATE. Joins the DNH to a group.
	 * 
	 * @param dnh
	 *            the member that is being added
	 */
	private void addDNHActivate(FeatureMember dnh) {
		joinGroup(dnh);
	}

	/**
	 * ADD DNH DEACTIVATE. Looks up the group action of the member and removes the member from its group.
	 * 
	 * @param dnhDeactivate
	 *            the deactivate action
	 */
	private void addDNHDeactivate(FeatureAction dnhDeactivate) {
		FeatureMember dnh = dnhDeactivate.getSourceFeatureMember();

		getGroupActionForMember(dnh);

		leaveGroup(dnh);
	}

	/**
	 * REMOVE DNH ACTIVATE. When an activate is being removed the member leaves its group.
	 * 
	 * @param dnhActivate
	 *            the activate being removed
	 */
	private void removeDNHActivate(FeatureAction dnhActivate) {
		FeatureMember dnh = dnhActivate.getTargetFeatureMember();

		leaveGroup(dnh);

	}

	/**
	 * Determines whether or not the target feature member qualifies to be linked
	 * 
	 * <LI>If target == null (i.e. not found) then return false
	 * <LI>If target is a pilot (FIRST_MEMBER == Y) then return true
	 * <LI>If property FOLLOW_DN == "" then return false
	 * <LI>Otherwise return true
	 */
	private boolean linkCriteriaSatisfied(FeatureMember targetDNH) {
		// A null target never qualifies; a pilot always does; a link needs a non-empty FOLLOW_DN.
		if (targetDNH == null)
			return false;

		if (isPilot(targetDNH))
			return true;

		if (targetDNH.getPropertyValue("FOLLOW_DN").length() == 0)
			return false;

		return true;
	}

	/**
	 * Handles a FOLLOW_DN change. If the DNH was not present before, the member leaves its group when the value changed and then
	 * joins a group again; otherwise nothing is done.
	 */
	private void handleLinkDNOrKeyChange(FeatureMember featureMember, PropertyChangeEvent event) {

		FeatureMember dnh = featureMember;
		String oldEventValue = StringUtil.safeString((String) event.getOldValue());
		String newEventValue = StringUtil.safeString((String) event.getNewValue());

		// 1 = modify, 0 = activate
		int actionType = dnh.featureWasPresent("DNH") ? 1 : 0;

		switch (actionType) {
		case 0:
			// Leaves only when already in a group and the value actually changed. joinGroup
			// returns at once if the member is still in a group.
			if (dnh.isInGroup())
				if (!(oldEventValue.equals(newEventValue)))
					leaveGroup(dnh);
			joinGroup(dnh);
			break;

		case 1:
			break;

		default:
			// Not reachable, since actionType is only ever 0 or 1.
			throw new IllegalStateException();
		}
	}

	// =========================== Utility Methods

	/**
	 * Joins a DNH member to a group ...
	 * <LI>If member is FIRST_MEMBER then becomes group pilot (see {@link strata.pswitch.c15.feature.DNH#joinGroupAsPilot}).
	 * <LI>If FIRST_MEMBER is N or empty then joins as a link (see {@link strata.pswitch.c15.feature.DNH#joinGroupAsLink}).
	 */
	public void joinGroup(FeatureMember dnh) {
		String pilot = dnh.getPropertyValue("FIRST_MEMBER");

		// Joining is a no-op for a member already in a group.
		if (dnh.isInGroup())
			return;

		// A FIRST_MEMBER value other than Y, N or empty joins nothing but still revalidates.
		if (isPilot(dnh))
			joinGroupAsPilot(dnh);
		else if (pilot.equals("N") || pilot.equals(""))
			joinGroupAsLink(dnh);

		// Revalidate the member's action after joining
		FeatureAction fa = dnh.getAction();
		if (fa != null)
			fa.validate();

		return;
	}

	/**
	 * Joins a DNH member to a group as the pilot. Creates a new group action if necessary with
	 * {@link strata.pswitch.c15.feature.DNH#composeGroup composeGroup()}.
	 */
	private void joinGroupAsPilot(FeatureMember dnhPilot) {
		// An existing group action gets the pilot activated; composeGroup activates the pilot
		// itself.
		GroupAction groupAction = getGroupActionForPilot(dnhPilot);
		if (groupAction == null)
			groupAction = composeGroup(dnhPilot);
		else
			groupAction.activate(dnhPilot);
		groupAction.getTargetGroup();

		patchGroupOnJoin(dnhPilot);
	}

	/**
	 * Joins a DNH member to a group as a link.
	 * <LI>Nothing is done if FOLLOW_DN is empty or the member's own DN, or if no group action is found
	 * <LI>Otherwise the member is activated in the group action and the group is patched with
	 * {@link strata.pswitch.c15.feature.DNH#patchGroupOnJoin patchGroupOnJoin()}.
	 */
	private void joinGroupAsLink(FeatureMember dnhLink) {
		GroupAction groupAction;
		String linkDN = dnhLink.getPropertyValue("FOLLOW_DN");

		// A link needs a FOLLOW_DN that is neither empty nor its own DN; otherwise it stays
		// outside any group.
		if (linkDN.equals("") || linkDN.equals(dnhLink.getDirectoryNumber()))
			return;

		groupAction = getGroupActionForLink(dnhLink);

		// With no group holding the followed DN, the link stays ungrouped.
		if (groupAction == null)
			return;

		groupAction.activate(dnhLink);
		patchGroupOnJoin(dnhLink);

		return;
	}

	private GroupAction composeGroup(FeatureMember dnhPilot) {

		GroupAction groupAction = null;

		// The customer resource profile key stays null when the station has no profile.
		Integer pkCustomerResourceProfile = null;
		if (dnhPilot.getStationCustomerResourceProfile() != null)
			pkCustomerResourceProfile = dnhPilot.getStationCustomerResourceProfile().getPkResourceProfile();

		groupAction = GroupAction.createActivateAction(dnhPilot.getOrder(), pkCustomerResourceProfile, dnhPilot
				.getPKSwitch(), "DNH");

		// For GROUP_NUMBER 12 this gives the name "DNH: 12" and the description "DNH: Group
		// Number=12".
		groupAction.getTargetGroup().setName("DNH: " + dnhPilot.getPropertyValue("GROUP_NUMBER"));
		groupAction.getTargetGroup().setDescription("DNH: Group Number=" + dnhPilot.getPropertyValue("GROUP_NUMBER"));

		try {
			groupAction.getTargetGroup().setPropertyValue("SEARCH_TYPE", dnhPilot.getPropertyValue("SEARCH_TYPE"));
			groupAction.getTargetGroup().setPropertyValue("FGDA", dnhPilot.getPropertyValue("FGDA"));
			groupAction.getTargetGroup().setPropertyValue("OVERFLOW", dnhPilot.getPropertyValue("OVERFLOW"));

			// OVERFLOW_DN is copied only when non-empty; the other settings are copied as they
			// are.
			if (StringUtil.isNotEmpty(dnhPilot.getPropertyValue("OVERFLOW_DN")))
				groupAction.getTargetGroup().setPropertyValue("OVERFLOW_DN", dnhPilot.getPropertyValue("OVERFLOW_DN"));

			groupAction.getTargetGroup().setPropertyValue("OVERFLOW_ROUTE", dnhPilot.getPropertyValue("OVERFLOW_ROUTE"));
			groupAction.getTargetGroup().setPropertyValue("REPORT_INWATS", dnhPilot.getPropertyValue("REPORT_INWATS"));
			groupAction.getTargetGroup().setPropertyValue("FGA", dnhPilot.getPropertyValue("FGA"));
			groupAction.getTargetGroup().setPropertyValue("LNPT", dnhPilot.getPropertyValue("LNPT"));
			groupAction.getTargetGroup().setPropertyValue("HGDN", dnhPilot.getPropertyValue("HGDN"));
		} catch (PropertyTypeException e) {
			// A property type error is logged and the pilot is still activated in the new group.
			Log.error(e, "Error composing new group from Feature Member");
		}

		groupAction.activate(dnhPilot);

		return groupAction;
	}

	/**
	 * Updates the links and sequence of the group members after a DNH member joined the group.
	 */
	private void patchGroupOnJoin(FeatureMember dnh) {

		Group group = dnh.getGroup();

		// If dnh is pilot of group then
		if (isPilot(dnh)) {

			// Any other pilot in the group becomes a link following this DNH
			if (group.size() > 1) {

				for (Iterator i = group.getMembers().iterator(); i.hasNext();) {

					GroupMember member = (GroupMember) i.next();
					if (isPilot(member) && member.getFeatureMember() == dnh)
						member.setSequence(new Integer(0));

					// A former pilot is turned into a link that follows the new pilot at sequence
					// 1; other links keep their sequence numbers.
					if (isPilot(member) && member.getFeatureMember() != dnh)
						try {
							member.setPropertyValue("FIRST_MEMBER", "N");
							member.setPropertyValue("FOLLOW_DN", dnh.getDirectoryNumber());

							member.setSequence(new Integer(1));
						} catch (PropertyTypeException e) {
							Log.error(e, "Error setting Group member properties");
						}
				}
			}
			return;
		}

		// Else this is a join of link member to group ...
		//
		GroupMember memberThatJoined = dnh.getGroupMember();
		String linkDN = dnh.getPropertyValue("FOLLOW_DN");
		// Walks members in list order and renumbers them while inserting the joining link right
		// before the member that followed the same DN. For example, with pilot A at 0, B following
		// A at 1 and C following B at 2, a new D following A ends as A 0, D 1, B 2 now following
		// D, and C 3.
		int currentPosition = 0;

		// Go through the members of the group ...
		for (Iterator i = group.getMembers().iterator(); i.hasNext();) {

			GroupMember member = (GroupMember) i.next();
			if (isPilot(member)) {
				member.setSequence(new Integer(currentPosition));
				currentPosition++;
				continue;
			}

			String memberLinkDN = member.getPropertyValue("FOLLOW_DN");

			// Another member that followed the same DN now follows the joining member
			if (memberLinkDN.equals(linkDN) && member.getFeatureMember() != dnh) {

				// The joining member takes over the slot held by the member it displaces, so that
				// slot's number is reused instead of the running count.
				currentPosition = member.getSequence();

				try {
					group.ensureMembersLoaded();
					member.setPropertyValue("FOLLOW_DN", dnh.getDirectoryNumber());

					// Place joining member over the member that last followed the DN
					memberThatJoined.setSequence(new Integer(currentPosition));
					currentPosition++;

					// Set position of member that was following the DN to reflect added member
					member.setSequence(new Integer(currentPosition));
					currentPosition++;

					// Resequence the remaining members
					while (i.hasNext()) {
						member = (GroupMember) i.next();
						// The joining member already received its slot above, so it is skipped
						// while the rest are renumbered after it.
						if (member != memberThatJoined) {
							member.setSequence(new Integer(currentPosition));
							currentPosition++;
						}
					}
				} catch (PropertyTypeException pExp) {
					throw new IllegalStateException("DNH:Unexpected " + pExp.getMessage());
				}
				// The inner loop has used up the iterator, so this continue ends the outer loop.
				continue;
			}

			// Otherwise it's just another link, set it's order
			member.setSequence(new Integer(currentPosition));
			currentPosition++;

		}

		// Both the member list and the member action list are resorted so they follow the new
		// sequence numbers.
		group.sortMembers();
		group.getAction().sortMemberActions();
	}

	/**
	 * Un-joins a DNH member from the group to which it belongs ...
	 * <LI>Link is actively un-joining
	 * <LI>Remaining group members are repatched
	 */
	public void leaveGroup(FeatureMember dnh) {
		if (!dnh.isInGroup())
			return;

		GroupMember gm = dnh.getGroupMember();

		if (gm == null || gm.getGroup() == null)
			return;

		// The member is deactivated in its own group's action, then again in the action found by
		// the pilot or link lookup, and each is patched.
		GroupAction groupAction = gm.getGroup().getAction();
		groupAction.deactivate(dnh);
		patchGroupOnLeave(gm, groupAction);

		GroupAction ga = getGroupActionForMember(dnh);
		if (ga != null) {
			ga.deactivate(dnh);
			patchGroupOnLeave(gm, ga);
		}

		return;
	}

	/**
	 * Updates the state of the group after a member left it
	 */

	private void patchGroupOnLeave(GroupMember leavingMember, GroupAction groupAction) {
		try {

			// An activate action with no member actions left is not patched.
			if (groupAction.getMemberActions().isEmpty() && groupAction.isActivate())
				return;

			Group group = groupAction.getTargetGroup();
			if (group == null)
				return;

			if (isPilot(leavingMember)) {
				group.ensureMembersLoaded();
				// When the pilot leaves, the member at index 0 becomes the new pilot with no
				// FOLLOW_DN and takes on the leaving pilot's group settings.
				if (group.getMembers().size() > 0) {
					GroupMember firstLink = (GroupMember) group.getMembers().get(0);
					firstLink.setPropertyValue("FIRST_MEMBER", "Y");
					firstLink.setPropertyValue("FOLLOW_DN", "");
					firstLink.setPropertyValue("SEARCH_TYPE", leavingMember.getPropertyValue("SEARCH_TYPE"));
					firstLink.setPropertyValue("FGDA", leavingMember.getPropertyValue("FGDA"));
					firstLink.setPropertyValue("OVERFLOW", leavingMember.getPropertyValue("OVERFLOW"));
					firstLink.setPropertyValue("OVERFLOW_DN", leavingMember.getPropertyValue("OVERFLOW_DN"));
					firstLink.setPropertyValue("OVERFLOW_ROUTE", leavingMember.getPropertyValue("OVERFLOW_ROUTE"));
					firstLink.setPropertyValue("REPORT_INWATS", leavingMember.getPropertyValue("REPORT_INWATS"));
					firstLink.setPropertyValue("FGA", leavingMember.getPropertyValue("FGA"));
					firstLink.setPropertyValue("LNPT", leavingMember.getPropertyValue("LNPT"));
					firstLink.setPropertyValue("HGDN", leavingMember.getPropertyValue("HGDN"));
				}
			} else {

				// Else this member is a link, so cause any members after this
				// one to point to the previous member
				String leavingMemberDN = leavingMember.getDirectoryNumber();
				GroupMember member;

				for (Iterator i = group.getMembers().iterator(); i.hasNext();) {

					member = (GroupMember) i.next();
					if (member.getPropertyValue("FOLLOW_DN").equals(leavingMemberDN)) {

						// Found a member following the leaving member;
						// make it follow the member before it instead
						int indexOfMember = group.getMembers().indexOf(member);

						// The follower must be at index 1 or later here; the member just before it
						// in list order becomes the DN it now follows.
						GroupMember prevMember = (GroupMember) group.getMembers().get(indexOfMember - 1);
						member.setPropertyValue("FOLLOW_DN", prevMember.getDirectoryNumber());

						// Set the corresponding group member action to modify
						GroupMemberAction memberAction = member.getAction();
						// A kept member whose FOLLOW_DN was just rewritten becomes a modify (code
						// 1), so the change is sent.
						if (memberAction.isKeep())
							memberAction.setActionTypeCode(1);
					}
				}
			}

			// Sequences are renumbered from list order once links have been redirected.
			sequenceGroup(group);
		} catch (PropertyTypeException exp) {
			Log.error(exp);
			throw new IllegalStateException("DNH:Unexpected " + exp.getMessage());
		}
	}

	/**
	 * Returns the group action for the pilot, querying the order components if needed and composing a new group if none is found
	 */
	private GroupAction getGroupActionForPilot(FeatureMember dnhPilot) {
		GroupAction grpActionForPilot = null;

		grpActionForPilot = getGroupActionForPilotInOrder(dnhPilot);
		if (grpActionForPilot != null)
			return grpActionForPilot;

		GroupFindCriteria criteria = buildCriteria(dnhPilot);
		Order order = dnhPilot.getOrder();
		ActionRequest queryRequest = new GroupActionQueryRequest(criteria, order.getProcessingDate());
		OrderComponentRequest request = order.createOrderComponentRequest();
		request.add(queryRequest);

		try {
			OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
			order.addComponents(components);
			grpActionForPilot = getGroupActionForPilotInOrder(dnhPilot);
		} catch (OrderException e) {
			Log.error(e);
		}

		// For a pilot a new group is composed when neither the order nor the query returns one, so
		// this path never returns null.
		if (grpActionForPilot == null)
			grpActionForPilot = composeGroup(dnhPilot);

		return grpActionForPilot;
	}

	/**
	 * Returns an action associated with the order whose group has the same GROUP_NUMBER as the pilot that was passed in.
	 */
	private GroupAction getGroupActionForPilotInOrder(FeatureMember dnhPilot) {

		String grpNumber = dnhPilot.getPropertyValue("GROUP_NUMBER");

		GroupAction grpAction;
		// Deactivate actions are matched by their source group and all others by their target
		// group. The first match wins.
		for (Iterator i = dnhPilot.getOrder().getGroupActions().iterator(); i.hasNext();) {

			grpAction = (GroupAction) i.next();

			if (grpAction.isDeactivate()) {
				if (grpAction.getSourceGroup().getPropertyValue("GROUP_NUMBER").equals(grpNumber))
					return grpAction;
			} else if (grpAction.getTargetGroup().getPropertyValue("GROUP_NUMBER").equals(grpNumber))
				return grpAction;
		}
		return null;
	}

	/**
	 * Returns an existing group action for this link or null if none can be found
	 */
	private GroupAction getGroupActionForLink(FeatureMember dnhLink) {
		GroupAction groupActionForLink = null;

		groupActionForLink = getGroupActionForLinkInOrder(dnhLink);
		if (groupActionForLink != null)
			return groupActionForLink;

		String linkDN = dnhLink.getPropertyValue("FOLLOW_DN");
		// Without a link DN there is nothing to search for, so no query is made.
		if (linkDN == null || linkDN.equals(""))
			return null;

		// Query the order components, then re-check the order
		GroupFindCriteria criteria = buildCriteria(dnhLink);
		ActionRequest queryRequest = new GroupActionQueryRequest(criteria, dnhLink.getOrder().getProcessingDate());
		OrderComponentRequest request = dnhLink.getOrder().createOrderComponentRequest();
		request.add(queryRequest);

		try {
			OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
			// Components are added to the order only when the query returned group actions, and
			// then the order is searched again.
			if (components.getGroupActions().size() > 0) {
				dnhLink.getOrder().addComponents(components);
				groupActionForLink = getGroupActionForLinkInOrder(dnhLink);
				return groupActionForLink;
			}
		} catch (OrderException e) {
			Log.error(e);
			return null;
		}
		return null;
	}

	/**
	 * Returns an existing group action in the order for this link or null if none can be found
	 */
	private GroupAction getGroupActionForLinkInOrder(FeatureMember dnhLink) {

		String linkDN = dnhLink.getPropertyValue("FOLLOW_DN");

		GroupAction grpAction;
		for (Iterator i = dnhLink.getOrder().getGroupActions().iterator(); i.hasNext();) {

			grpAction = (GroupAction) i.next();

			// Only DNH groups are searched. A group matches when one of its members has the DN
			// this link follows.
			if (!grpAction.getGroupTypeCode().equals("DNH"))
				continue;

			Group group = null;
			if (grpAction.isDeactivate()) {
				group = grpAction.getSourceGroup();
			} else {
				group = grpAction.getTargetGroup();
			}

			// Go through members of group and look for a member whose DN is the link DN
			for (Iterator gmIter = group.getMembers().iterator(); gmIter.hasNext();) {
				GroupMember gm = (GroupMember) gmIter.next();
				if (gm.getDirectoryNumber().equals(linkDN)) {
					return grpAction;
				}
			}
		}
		return null;
	}

	/**
	 * Builds and returns a set of criteria to find group actions for the DNH feature.
	 */
	private GroupFindCriteria buildCriteria(FeatureMember dnh) {
		// Narrows the query to this customer and switch, DNH groups, and the member's own
		// GROUP_NUMBER.
		GroupFindCriteria criteria = new GroupFindCriteria();
		criteria.setPkCustomer(dnh.getPkCustomer());
		criteria.setPkSwitch(dnh.getPkSwitch());
		criteria.addGroupProperty("GROUP_NUMBER", dnh.getPropertyValue("GROUP_NUMBER"));
		criteria.setGroupTypeCode("DNH");
		return criteria;
	}

	/**
	 * Orders group members after deletion ...
	 * <LI>The first member is now FIRST_MEMBER
	 */
	private void sequenceGroup(Group group) {
		// Each sequence becomes the list index; for three members that is 0, 1, 2. The member at
		// index 0 is then marked as first, and an empty group is left without a pilot.
		List groupMembers = group.getMembers();
		for (int i = 0; i < groupMembers.size(); i++) {
			GroupMember groupMember = (GroupMember) groupMembers.get(i);
			groupMember.setSequence(new Integer(i));
		}

		group.getAction().sortMemberActions();

		if (!group.isEmpty()) {
			GroupMember pilot = (GroupMember) group.getMembers().get(0);
			try {
				pilot.setPropertyValue("FIRST_MEMBER", "Y");
			} catch (PropertyTypeException e) {
				Log.error(e);
			}
		}
	}

	/**
	 * Returns true if feature property FIRST_MEMBER == Y
	 */
	private boolean isPilot(FeatureMember instance) {
		return instance.getPropertyValue("FIRST_MEMBER").equals("Y");
	}

	/**
	 * Returns true if group property FIRST_MEMBER == Y
	 */
	private boolean isPilot(GroupMember instance) {
		return instance.getPropertyValue("FIRST_MEMBER").equals("Y");
	}

	/**
	 * Sets all DNH property values to their defaults on copy.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		try {
			// A copied station gets no DNH settings from its source; every property returns to its
			// default.
			copiedMember.setAllPropertiesToDefault();
		} catch (PropertyTypeException pExp) {
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}
	}

	/**
	 * If the member belongs to a group, the check is delegated to the group type.
	 */
	public void checkAction(int actionTypeCode, FeatureMember featureMember) throws RuleViolationException {

		// Members outside any group pass with no check.
		if (!featureMember.isInGroup())
			return;

		Group group = featureMember.getGroup();

		group.getGroupType().checkAction(actionTypeCode, featureMember.getGroupMember());
	}

}
