/*
 * Builds the DMS-100 switch command text for a directory-number line feature and decides how its
 * properties behave in the editor. getActivateMessage assembles one NEW command from this feature,
 * the key-1 line feature and related features on the same key or station; getModifyMessage emits
 * newline-separated CHG, CDN, CLTG and CHF commands only for properties whose values differ from
 * the action's original feature member; getDeleteMessage emits OUT or hands off to DNH.
 * propertyIsRequired, isPropertyEditable, validate and checkRequiredProperties apply station-type
 * and action rules. propertyChange only runs after establishReferences has registered it, and a
 * per-thread flag stops its own property writes from re-entering it.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.Station;
import strata.common.bo.SwitchTypeBO;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.FeatureCommandIF;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.DMSSwitchType;
import strata.sa.StationUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Handles the DN feature.
 * 
 */
public class DN extends SimpleFeature {
	static final long serialVersionUID = -5807779439842049007L;
	/**
	 * Per-thread re-entrancy flag for propertyChange: any non-null value means handling is
	 * disabled on the current thread; only setEventHandlingDisabled writes it.
	 */
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();
	
	/**
	 * Station type codes for which HANDSFREE is required, but only on key 1 of a CS2100 switch
	 * (see propertyIsRequired).
	 */
	public static List<String> handsFreeSupportedStations = Arrays.asList(new String[]{"M3903", "M3904", "M2616", "M2008"});
	/**
	 * Station type codes that require GROUPLISTENING on key 1 of a CS2100 switch, and for which
	 * getActivateMessage appends the getHfAndGlProperties segment.
	 */
	public static List<String> gListenSupportedStations = Arrays.asList(new String[]{"M3903", "M3904"});
	/**
	 * Station type codes for which RINGTYPE is required on key 1, with no switch check.
	 */
	public static List<String> ringTypeSupportedStations = Arrays.asList(new String[]{"M2616", "M2008", "M2009"});
	
	
	public static final String HANDSFREE = "HANDSFREE";
	public static final String GROUP_LISTENING = "GROUP_LISTENING";
	public static final String GROUPLISTENING = "GROUPLISTENING";


	/**
	 * Creates the NEW command that activates the DN.
	 */
	public SwitchMessage getActivateMessage(FeatureMember instance) {
		// Every field is followed by a space, so empty values still leave their separator and keep
		// later fields in position; the command ends with a final "$".
		StringBuffer command = new StringBuffer(300);
		String useStationTypeCode = instance.getStationTypeCode();
		String useCustGroup = instance.getPropertyValue("CUSTGRP");
		String useCustSubGroup = instance.getPropertyValue("SUBGROUP");
		String useNCOS = instance.getPropertyValue("NCOS");
		
		// For RES and 1FR stations the LCC property replaces the station type in the command;
		// intern() makes the == test against the literal behave like equals.
		if (useStationTypeCode.intern() == "RES" || "1FR".equals(useStationTypeCode.intern())){
			useStationTypeCode = instance.getPropertyValue("LCC");
		}
		
		// Checked after the LCC substitution, so a RES station with LCC 1FR also sends blank
		// customer group, subgroup and NCOS, e.g. "NEW $ 6135550100 1FR    " before the remaining
		// fields.
		if ("1FR".equals(useStationTypeCode) || "1MR".equals(useStationTypeCode)){
			useCustGroup = "";
			useCustSubGroup = "";
			useNCOS = "";
		}
		
		// Station Type is mandatory
		command.append("NEW $ ").append(instance.getPropertyValue("DN"))
				.append(" ").append(useStationTypeCode).append(" ");

		// Ring type always comes from the key-1 line feature; HANDSFREE comes from this feature on
		// key 1 and from the key-1 line feature on any other key.
		if (useStationTypeCode.intern() == "M2616" || useStationTypeCode.intern() == "M2008") {
			FeatureMember lineFeature = instance.getStation().findOtherLineFeatureMember(1, "");
			command.append(lineFeature.getPropertyValue("RINGTYPE"))
					.append(" ");
			if (instance.getKeyNumber() == 1) {
				// on the first line i.e key#1, use the HANDSFREE
				// property entered by user.
				command
						.append(instance.getPropertyValue("HANDSFREE"))
						.append(" ");
			} else {
				// on other features, use the HANDSFREE property from the first feature
				// (lineFeature property) 
				command
						.append(lineFeature.getPropertyValue("HANDSFREE"))
						.append(" ");
			}
		}
		// M2009 takes the key-1 ring type but no HANDSFREE field.
		if (useStationTypeCode.intern() == "M2009") {
			FeatureMember lineFeature = instance.getStation().findOtherLineFeatureMember(1, "");
			command.append(lineFeature.getPropertyValue("RINGTYPE"))
					.append(" ");
		}
		
		// Only M3903 and M3904 get the combined handsfree and group-listening segment.
		if(gListenSupportedStations.contains(useStationTypeCode.intern())){
			String hfgl = getHfAndGlProperties(instance);
			command.append(hfgl).append(" ");
		}
		command.append(useCustGroup).append(" ").append(useCustSubGroup)
				.append(" ").append(useNCOS).append(" ");

		// key number is required only if it is a multi button set.
		// the RINGING property is mandatory only for discrete multi-line sets
		if (instance.isMultiButton()) {
			// Multi-button sets insert the key number and the RINGING value right after NCOS.
			command.append(instance.getKeyNumber()).append(" ")
					.append(instance.getPropertyValue("RINGING"))
					.append(" ");
		}
		
		// LATANAME is sent only for domestic switches that require it
		if (!DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric()) &&  
				StationUtil.isLATARequired(instance)) {
			command.append(instance.getPropertyValue("LATANAME"))
					.append(" ");
		}
		
		// LTG is not sent for international switches, only for
		// domestic switches that require it
		if (!DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric()) &&
				StationUtil.isLTGRequired(instance)) {
			command.append(instance.getPropertyValue("LTG")).append(" ");
		}

		// The station terminal is always sent, after the optional LATANAME and LTG fields.
		command.append(instance.getStation().getTerminal())
				.append(" ");

		FeatureMember dgt = instance.findFeatureMember("DGT");
		
		// DGT is sent only for sets that are not multi-button.
		if ((dgt != null) && !instance.isMultiButton()) {
			command.append("DGT ");
		}

		// CEPT is a station feature.
		Station station = instance.getParentKey().getParentStation();
		// CEPT, SIP_DATA, DPL and AGNTPCL are looked up on the whole station, while MDN, USERID
		// and PASSWD are looked up on this feature's key.
		FeatureMember cept = station.findFeatureMember("CEPT");
		if (cept != null) {
			command.append(" CEPT ");
		}

		// Handle MDN
		FeatureMember mdn = instance.getParentKey().findFeatureMember("MDN");
		// The key number is repeated before MDN only on multi-button sets; appendMDNProperties
		// then adds the MDN options.
		if (mdn != null) {
			if (instance.isMultiButton()) {
				command.append(instance.getKeyNumber()).append(" ");
			}
			command.append("MDN ");
			appendMDNProperties(command, mdn);			
		}
		
		// Handle SIP_DATA
		FeatureMember SIPData = station.findFeatureMember("SIP_DATA");
		if(SIPData != null) {
			command.append("SIP_DATA ");
			appendSIPDataProperties(command, SIPData);
		}
		
		// Handles DPL
		FeatureMember DPL = station.findFeatureMember("DPL");
		// DPL starts a new "$"-separated segment, unlike the other station features.
		if (DPL != null) {
			command.append(" $ DPL ");				
			appendDPLProperties(command, DPL);
		}
		
		//Handle AGNTPCL
		FeatureMember AGNTPCL = station.findFeatureMember("AGNTPCL");
		if (AGNTPCL != null) {
			command.append(" AGNTPCL ");			
			appendProperties(command, AGNTPCL);
		}
		
		// Handle USERID
		FeatureMember USERID = instance.getParentKey().findFeatureMember("USERID");
		// Unlike MDN, USERID always sends the key number; ENTERPRISE and PROFILE are appended only
		// when non-empty, and PASSWD is only looked at when USERID exists.
		if (USERID != null) {
			command.append(instance.getKeyNumber()).append(" ");
			command.append(" USERID ");
			command.append(USERID.getPropertyValue("USERNAME") + " ");
				
			String value = USERID.getPropertyValue("ENTERPRISE");
			if(!StringUtil.isEmpty(value)) {
				command.append(" ENTERPRISE ");
				command.append(value + " ");
			}
			value = USERID.getPropertyValue("PROFILE");
			if(!StringUtil.isEmpty(value)) {
				command.append(" PROFILE ");
				command.append(value + " ");
			}
			command.append(" $ ");
			
			// Handle PASSWD
			FeatureMember PASSWD = instance.getParentKey().findFeatureMember("PASSWD");
			if (PASSWD != null) {
				command.append(instance.getKeyNumber()).append(" ");
				command.append(" PASSWD ");
				command.append(PASSWD.getPropertyValue("PASSWORD") + " ");	
			}
		}
		
		// Closing "$" terminates the whole NEW command.
		command.append(
				"$");
		return new StringSwitchMessage(command.toString());

	}

	/**
	 * Adds the segment of the activate message for the MDN
	 * @param command
	 * @param mdn
	 */
	private void appendMDNProperties(StringBuffer command, FeatureMember mdn)
	{
		// The source group comes from the group's action and decides below whether the group-wide
		// MDN options are sent.
		Group group = mdn.getGroup();
		Group sourceGroup = group.getAction().getSourceGroup();
		
		command.append(mdn.getPropertyValue("MDNTYPE"))
				.append(" ").append(mdn.getPropertyValue("PRIMARY"))
				.append(" ").append(mdn.getPropertyValue("NEW_CA"))
				.append(" ").append(mdn.getPropertyValue("CARES_TYPE"))
				.append(" ").append(mdn.getPropertyValue("CA_NUMBER"))
				.append(" ")
				.append(mdn.getPropertyValue("RINGING")).append(" ");
		
		// The six group options are sent for an independent action with no source group, for a
		// dependent action with exactly one dependency and no source group, or whenever the group
		// has at most one member; otherwise only the per-member fields above are sent.
		if ((mdn.getAction().isDependant() == false &&
				sourceGroup == null) ||
				(mdn.getAction().isDependant() == true &&
				mdn.getAction().getDependencyCount() == 1 &&
				sourceGroup == null) ||
				group.size() <= 1)
		{
			command.append(" ").append(mdn.getPropertyValue("DENL_TRTMT"))
				.append(" ").append(mdn.getPropertyValue("BRIDGING"))
				.append(" ").append(mdn.getPropertyValue("CONF_SIZE"))
				.append(" ").append(mdn.getPropertyValue("BRDG_TONE"))
				.append(" ").append(mdn.getPropertyValue("INIT_STAT"))
				.append(" ").append(mdn.getPropertyValue("PRL_MODE"))
				.append(" ");
		}
		
		// MRF_RING is appended only when MDN.useMRF accepts this action.
		if (MDN.useMRF(mdn.getAction()))
		{
			command.append(mdn.getPropertyValue("MRF_RING")).append(" ");
		}
	}
	
	/**
	 * Parallel to switchPrompts: index i maps a property name to the keyword used in its CHG
	 * command, e.g. CUSTGRP to CUST and RINGING to RING, so both arrays must keep the same length
	 * and order.
	 */
	private static final String[] c3cPrompts = { "CUSTGRP",
												 "SUBGROUP",
												 "NCOS",
												 "RINGING"
												};	
	private static final String[] switchPrompts = { "CUST",
													"SUBGRP",
													"NCOS",
													"RING"
												  };

	/**
	 * Creates the command string for the DN's change commands.
	 */
	public SwitchMessage getModifyMessage(FeatureMember instance) {
		// May hold several commands joined by newlines, or nothing at all when no tracked property
		// changed.
		StringSwitchMessage command = new StringSwitchMessage(100);
		// A DN change emits CDN with the original number first and the new number second.
		if (didItChange(instance, "DN")) {
			command.append("CDN $ ").append(
					getOriginalValue(instance, "DN")).append(" ").append(
					getNewValue(instance, "DN")).append(" BLDN ");
		}

		for (int i = 0; i < c3cPrompts.length; i++) {
			// Each changed property yields its own CHG LINE command; CUSTGRP is skipped when the
			// station type code itself is 1FR or RES. Example: NCOS changed from 2 to 5 on key 3
			// of a multi-button set gives "CHG $ LINE <LEN or terminal> 3 NCOS 5".
			if (didItChange(instance, c3cPrompts[i])
					&& !((c3cPrompts[i].equals("CUSTGRP")) 
							&& ("1FR".equals(instance.getStationTypeCode()) || "RES"
							.equals(instance.getStationTypeCode())))) {
				// A newline separates this command from any earlier one; the first command gets no
				// leading newline.
				if (command.length() > 0) {
					command.append("\n");
				}
				command.append("CHG $ ").append("LINE ");
				command.append(getLenOrTerminalId(instance));
				command.append(" ");
				// The key number is taken from the parent key and sent only for multi-button
				// stations.
				if (instance.getStation().isMultiButton()) {
					command.append(instance.getParentKey().getNumber()).append(
							" ");
				}
				command.append(switchPrompts[i]).append(" ")
						.append(getNewValue(instance, c3cPrompts[i]));
			}
		}
		if (didItChange(instance, "LATANAME") && 
				StationUtil.isLATARequired(instance)) {
			if (command.length() > 0) {
			}
		}
		// CLTG pairs the new LTG with the new DN, so a DN and LTG changed together both use their
		// new values.
		if (didItChange(instance, "LTG") && 
				StationUtil.isLTGRequired(instance)) {
			if (command.length() > 0) {
				command.append("\n");
				
			}
			command.append("CLTG $ ").append(getNewValue(instance, "LTG")).append(" ")
				.append(getNewValue(instance, "DN")).append(" $ ");
		}
		// CHF commands include the LEN or terminal ID only when findFeatureMember finds an MDN.
		if (didItChange(instance, "HANDSFREE")) {
			if (command.length() > 0) {
				command.append("\n");
			}
			command.append(" CHF $ ");
			command.append(getDirectoryNumber(instance)).append(" ");
			if (instance.findFeatureMember("MDN") != null) {
				command.append(getLenOrTerminalId(instance)).append(" ");
			}
			command.append(instance.getKeyNumber()).append(" HNDSFREE ")
						.append(getNewValue(instance, "HANDSFREE"))
						.append(" $ Y");
				}
		// Group listening is sent only when the new HANDSFREE value is "Y".
		if (didItChange(instance, "GROUPLISTENING") && getNewValue(instance, "HANDSFREE").equals("Y")) {
			if (command.length() > 0) {
				command.append("\n");
			}
			command.append(" CHF $ ");
			command.append(getDirectoryNumber(instance)).append(" ");
			if (instance.findFeatureMember("MDN") != null) {
				command.append(getLenOrTerminalId(instance)).append(" ");
			}
			command.append(instance.getKeyNumber()).append(" GLISTEN ")
						.append(getNewValue(instance, "GROUPLISTENING"))
						.append(" $ Y");
				}
		// RINGTYPE is changed only from key 1, and the command always names key 1.
		if(didItChange(instance, "RINGTYPE") && instance.getKeyNumber() == 1){
			if (command.length() > 0) {
				command.append("\n");
			}
			command.append(" CHF $ ");
			command.append(getDirectoryNumber(instance)).append(" ");
			if (instance.findFeatureMember("MDN") != null) {
				command.append(getLenOrTerminalId(instance)).append(" ");
			}
			command.append(1).append(" RINGTYPE ")
			.append(getNewValue(instance, "RINGTYPE"))
			.append(" $ Y");
		}
		return command;
	}

	/**
	 * Prefers a non-empty terminal ID and falls back to the OE code.
	 */
	private String getLenOrTerminalId(FeatureMember fm) {
		if ((fm.getTerminalID() != null) && (!fm.getTerminalID().equals(""))) {
			return fm.getTerminalID();
		} else {
			return fm.getOECode();
		}
	}

	/**
	 * Returns null when the action has no original feature member, so didItChange then reports a
	 * change for any non-null new value.
	 */
	private String getOriginalValue(FeatureMember instance,
			String promptName) {
		FeatureMember srcFeatureMbr = (FeatureMember) instance.getAction()
				.getOriginalFeatureMember();
		String value = null;
		if (srcFeatureMbr != null) {
			value = srcFeatureMbr.getPropertyValue(promptName);
		}
		return value;
	}

	private String getNewValue(FeatureMember instance, String promptName) {
		return instance.getPropertyValue(promptName);
	}

	/**
	 * Null-aware comparison: null versus "" counts as a change, two nulls do not, and "2" versus
	 * "2" is unchanged.
	 */
	private boolean didItChange(FeatureMember instance, String promptName) {
		String s1 = getOriginalValue(instance, promptName);
		String s2 = getNewValue(instance, promptName);
		if ((s1 != null) && (s2 == null)) {
			return true;
		}
		if ((s1 == null) && (s2 != null)) {
			return true;
		}
		if ((s1 == null) && (s2 == null)) {
			return false;
		}
		return !s1.equals(s2);

	}

	/**
	 * Creates the OUT command that removes the DN.
	 */
	public SwitchMessage getDeleteMessage(FeatureMember instance) {
		// if a non-pilot DNH is associated with this DN, let the DNH
		// feature build the deletion.
		FeatureMember dn = (FeatureMember) instance;
		// A DN with a non-pilot DNH leaves the whole deletion to the DMS100 DNH feature.
		FeatureMember dnh = dn.findFeatureMember("DNH");
		if (dnh != null) {
			if(dnh.getPropertyValue("PILOT").equals("N")){
				DNH dnhFeature = (DNH)SwitchTypeManager.getFeature("DMS100", "DNH"); 
				return dnhFeature.getDeleteMessage(dnh);
			}
		}
		
		StringSwitchMessage command = new StringSwitchMessage(100);
		// OUT names the DN and the station terminal, followed by the station action's deletion
		// intercept handling.
		command.append("OUT $ ")
				.append(instance.getPropertyValue("DN")).append(" ").append(
						instance.getStation().getTerminal()).append(
						" ")
						.append( 
								instance.getAction().getStationAction().getDeletionInterceptHandling());
		return command;
	}

	/**
	 * Answer if the given property is required. Requirements:
	 * <ul>
	 * <li> <code>RINGING</code> is required only if the station is a multibutton
	 * station.
	 * <li> <code>LATANAME</code> and <code>LTG</code> are not required for international
	 * switches.
	 * </ul>
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		// Rules are tried in order and the first matching property name decides, so RINGING never
		// reaches the later checks.
		if (propertyDef.getName().equals("RINGING")) {
			return instance.isMultiButton();
		}
		
		if ((propertyDef.getName().equals("LATANAME") || propertyDef.getName().equals("LTG")) &
				DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())) {
			return false;
		}
		
		if (propertyDef.getName().equals("LATANAME") && !StationUtil.isLATARequired(instance)) {
			return false;
		}
		
		if (propertyDef.getName().equals("LTG") && !StationUtil.isLTGRequired(instance)) {
			return false;
		}
		
		// RES stations make SUBGROUP and NCOS optional.
		if (instance != null && instance.getStationTypeCode() != null 
				&& instance.getStationTypeCode().equals("RES")) {
			if (propertyDef.getName().equals("SUBGROUP")) {
				return false;
			}
			if (propertyDef.getName().equals("NCOS")) {
				return false;
			}
		}
		
		// HANDSFREE is required only on CS2100 switches for a supported station on key 1; for
		// example, an M3904 on key 2 returns false.
		if(propertyDef.getName().equalsIgnoreCase("HANDSFREE")) {
			if(instance != null &&  
					instance.getStationTypeCode() != null
					&& instance.getSwitchSummary().isCS2100() &&
					handsFreeSupportedStations.contains(instance.getStationTypeCode())
					&& instance.getKeyNumber() == 1)
				return true;
			else
				return false;
		}		
			
		
		if(propertyDef.getName().equalsIgnoreCase("GROUPLISTENING")) {
			if(instance != null &&  
					instance.getStationTypeCode() != null
					&& instance.getSwitchSummary().isCS2100() &&
					gListenSupportedStations.contains(instance.getStationTypeCode())
					&& instance.getKeyNumber() == 1)
				return true;
			else
				return false;
		}
		
		// RINGTYPE has no CS2100 check, unlike HANDSFREE and GROUPLISTENING.
		if(propertyDef.getName().equalsIgnoreCase("RINGTYPE")){
			if(instance != null &&
					instance.getStationTypeCode() != null &&
					ringTypeSupportedStations.contains(instance.getStationTypeCode())
					&& instance.getKeyNumber() == 1)
				return true;
				else
					return false;
		}
		// LCC is required only for RES and 1FR stations, the same types whose LCC
		// getActivateMessage sends as the station type.
		if("LCC".equals(propertyDef.getName())) {
			if (instance != null && 
					("RES".equals(instance.getStationTypeCode()) ||
					 "1FR".equals(instance.getStationTypeCode()))) {
				return true;
			} else {
				return false;
			}
		}
		
		// Any property not matched above is required.
		return true;
	}

	/**
	 * Validates the DN. First calls the superclass version, then validates
	 * the DN itself and against the customer resource profile, and warns
	 * when the last line feature is being removed.
	 * 
	 * @param instance
	 *            Feature we are dealing with.
	 * @throws RuleViolationException
	 */
	public void validate(FeatureMember instance)
			throws RuleViolationException {
		// Superclass checks run first, then the DN's own checks, then the customer resource
		// profile checks, which run only when the station has a profile.
		super.validate(instance);
		validateDN(instance);
				
		CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
		if (crp != null) {	
			validateFeaturesFromCRP(instance, crp);
		}

		// When DN is being deactivated & if no other DN exists & there is
		// no MDN we should warn the user
		if (instance.getAction() != null
				&& !instance.getAction().getStationAction().isDeactivate()
				&& (instance.isBeingDeactivated()) && instance.getKeyNumber() == 1) {
			// The warning is added only when key 1's DN is being deactivated without the whole
			// station, no other DN line feature remains, and the previous MDN is absent or not
			// being deactivated.
			if(instance.findOtherLineFeatureMember("DN") == null) {
				FeatureMember fmMDN = instance.findPreviousFeatureMember("MDN");
				if(fmMDN == null || !fmMDN.isBeingDeactivated()) {										
					instance.getAction().add (new FeatureActionMsg("RM_LINEFT_WARN", new String[] {"1"}));					
				}
			}
			
		}
		
	}

	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {
		String dN = instance.getPropertyValue("DN");
		String custGrp = instance.getPropertyValue("CUSTGRP");
		String crpCustGrp = crp.getCustGroup();
		
		// On non-template stations the DN must appear among the profile's DN map values; with no
		// DN map, any non-empty DN fails.
		if (!instance.getStation().isTemplate() && ((crp.getDnMap() != null && !crp.getDnMap().containsValue(dN))
				|| (crp.getDnMap() == null && StringUtil.isNotEmpty(dN)))) {
			Log.error("DN is not assigned to Customer Resource Profile '"
					+ crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] { "DN",
					dN, crp.getResourceProfileName() });
		}		
		
		// The customer group must match the profile case-insensitively, and an empty profile group
		// requires an empty DN group; 1FR and RES stations are exempt.
		if ((StringUtils.isEmpty(crpCustGrp) && StringUtils.isNotEmpty(custGrp)) 
			|| (StringUtils.isNotEmpty(crpCustGrp) && !crpCustGrp
				.equalsIgnoreCase(custGrp))) {
			if (!"1FR".equals(instance
					.getStationTypeCode())
					&& !"RES".equals(instance
							.getStationTypeCode())) {
				Log.error("Cust Group is not assigned to Customer Resource Profile '"
						+ crp.getResourceProfileName() + "'.");
				throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {
						"CUSTGRP", custGrp, crp.getResourceProfileName() });
			}
		}		
	}	

	/**
	 * checks if the required properties are valid.
	 * 
	 * 
	 * @param instance
	 *            FeatureMember
	 */
	public void checkRequiredProperties(FeatureMember instance)
			throws RuleViolationException {
		// Action type codes 2 and 3 skip all checks; a missing action surfaces as a
		// NullPointerException and is treated as code 3.
		int actionType = 0;
		try{
			
			actionType = instance.getAction().getActionTypeCode();
		}
		catch(NullPointerException npe){
			actionType = 3;
		}
		
		if ((actionType == 2 || actionType == 3)){
			return;
		}
		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
			Property p = (Property) i.next();
			// KEYLIST, TRC and ALTTRC are never checked.
			if(p.getName().equals("KEYLIST") || p.getName().equals("TRC") || p.getName().equals("ALTTRC")){
				continue;
			}
			// CUSTGRP may stay empty for RES and 1FR stations under action type codes 0 and 1.
			if(instance.featureCode.equals("DN")){
				if((actionType == 0 || actionType == 1)){
					if(("RES".equals(instance.getStationTypeCode()) || "1FR".equals(instance.getStationTypeCode()))
							&& p.getName().equalsIgnoreCase("CUSTGRP")){
						continue;
					}
				}
			}
			// Every other property must be non-empty whatever propertyIsRequired says; the first
			// empty one throws VLD_REQPRP with the property name and feature code.
			if (p.valueEquals("")) {

				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
						new String[] { p.getName(), instance.getFeatureCode()});
				throw new RuleViolationException(msg);
			}
		}
	}

	/**
	 * Answer if the property is editable.
	 */
	public boolean isPropertyEditable(
			FeaturePropertyMember property) {
		// A superclass veto wins; the rules below can only narrow editability further.
		if(!super.isPropertyEditable(property))
			return false;
		
		FeatureMember dnFeatMember = property.getFeatureMember();
		// With no action, everything is editable except LATANAME on a DN being modified.
		if (dnFeatMember.getAction() == null) {
			if (dnFeatMember.isBeingModified()){
				if (property.getName().equalsIgnoreCase("LATANAME")) {
					return false;
				}
			}
			return true;
		}

		// Nothing is editable on a DN being deactivated.
		if (dnFeatMember.getAction().isDeactivate()) {
			return false;
		}

		// LATANAME is locked for kept or modified DNs except on template stations.
		if (dnFeatMember.getAction() != null && (dnFeatMember.isBeingKept() || dnFeatMember.isBeingModified()) &&
			 property.getFeaturePropertyCode().equals("LATANAME") &&
			 dnFeatMember.getStation() != null &&
			 !dnFeatMember.getStation().isTemplate()){
				return false;
		}
		
		// On RES stations CUSTGRP is locked only during activation, while SUBGROUP and NCOS are
		// always locked.
		if (dnFeatMember.getStationTypeCode().equals("RES")) {
			if (property.getName().equals("CUSTGRP") && dnFeatMember.getAction().isActivate()) {
				return false;
			}
			if (property.getName().equals("SUBGROUP")) {
				return false;
			}
			if (property.getName().equals("NCOS")) {
				return false;
			}
		}
		
		// If there is a VOICEMAIL feature, the DN can only be
		// edited while it is being activated.
		if (dnFeatMember.findFeatureMember("VOICEMAIL") != null &&
				property.getName().equals("DN") &&
				!dnFeatMember.getAction().isActivate()) {
			return false;
		}

		// LCC is editable only during activation, and not when a non-pilot DNH is present.
		if("LCC".equals(property.getName())){
			if(dnFeatMember.getAction() != null && dnFeatMember.getAction().isActivate()){
				FeatureMember dnhMember = dnFeatMember.findFeatureMember("DNH");
				if(dnhMember != null && "N".equals(dnhMember.getPropertyValue("PILOT"))){
					return false;
				} else {
					return true;
				}				
			} else {
				return false;
			}
		}
		
		// Cannot change a DN if an MDN or DNH is already active on the same
		// key since MDN and DNH are directly affected by DN changes.
		
		if (!property.getName().equals("DN")){
			return true;
		}
	
		// The DN can't be edited in template mode.
		if(dnFeatMember.getStation().getStationAction().isTemplate()){
			return false;
		}
		
		// MDN is checked before DNH, so when both exist only the MDN's action decides; the DN
		// stays editable if that feature has no action or is being activated.
		FeatureMember fm = null;
		if( (fm = dnFeatMember.findFeatureMember("MDN")) == null &&
					(fm = dnFeatMember.findFeatureMember("DNH")) == null) {				
			return true;
		}
		
		return fm.getAction() == null || fm.getAction().isActivate();
	}

	/**
	 * Registers interest in <code>DMS100.DN.PROPERTY_CHANGE</code> and
	 * <code>DMS100.STATION.TYPE</code> events.
	 */
	public void establishReferences(Map boMap) {
		// Registers on the switch type so propertyChange receives both event names.
		SwitchTypeBO switchTypeBO = getSwitchType();
		switchTypeBO.addPropertyChangeListener("DMS100.DN.PROPERTY_CHANGE", this);
		switchTypeBO.addPropertyChangeListener("DMS100.STATION.TYPE", this);
	}
	
	/**
	 * Reacts to DN property changes and station type changes. Re-entrant
	 * events on the same thread are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Nested events raised on this thread while a change is being handled are dropped here.
		if (isEventHandlingDisabled())
		{
			return;
		}
		try
		{
			// Set before any property write below, and cleared in finally, so early returns also
			// re-enable handling.
			setEventHandlingDisabled(true);
			if (event instanceof FeatureActionPropertyChange == true)
			{
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;
				FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
				FeatureMember fm = fpm.getFeatureMember();
				if (fm.getFeatureCode().equals("DN") == true)
				{
					if (fpm.getName().equals("CUSTGRP"))
					{
						try
						{
							// Writes NCOS back with its current value after a CUSTGRP change; any
							// event this raises on this thread is dropped by the flag.
							fm.setPropertyValue("NCOS", fm.getPropertyValue("NCOS"));
						}
						catch (PropertyTypeException pte)
						{
							return;
						}
					} else if ((fpm.getName().equals(HANDSFREE) || fpm.getName().equals(GROUPLISTENING)) && 
							fm.getPropertyValue("HANDSFREE").equals("N")){
							
						// When HANDSFREE is "N", GROUPLISTENING is forced to "N"; the dependency
						// message is shown only when the user changed GROUPLISTENING itself.
						try {
							if(fpm.getName().equals(GROUPLISTENING)){
								Display.message("VLD_GROUPLISTEN_DEP");
							}
							fm.setPropertyValue("GROUPLISTENING", "N");	
						} catch (PropertyTypeException e) {
							e.printStackTrace();
						}
						
							
					}
					else if("DN".equals(fpm.getName()) && !fm.isBeingActivated() && 
							!fpm.getValue().equals(getOriginalValue(fm, "DN"))){
						// cannot change DN if MDN is being activated.
						FeatureMember fmMDN = fm.findFeatureMember("MDN");
						// On an existing DN, a new number is rolled back to the original while an
						// MDN on it is being activated.
						if(fmMDN != null && fmMDN.isBeingActivated()){
							try {
								fpm.setValue(getOriginalValue(fm, "DN"));
								Display.message("CANNOT_CHANGE_DN_IF_MDN");
							} catch (PropertyTypeException e) {
								Log.error(e);
							}
						}
					}
				}				
			}
			else if (event.getPropertyName().equals("DMS100.STATION.TYPE") == true)
			{
				// A station type change re-evaluates the required properties of the key-1 DN,
				// since HANDSFREE, GROUPLISTENING, RINGTYPE and LCC depend on the station type.
				Station st = (Station)event.getSource();
				if (st == null || st.getStationAction() == null)
				{
					return;
				}
				
				FeatureMember dn = (FeatureMember)st.findFeatureMember(1,"DN");
				if (dn != null)
				{
					dn.reevaluateRequiredProperties();
				}
			}
		}
		finally
		{
			setEventHandlingDisabled(false);
		}
	}
	
	
	/**
	 * The copied member gets the DN default rather than the source's number; a failure to set it
	 * becomes an IllegalStateException.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		try {
			copiedMember.setToDefaultValue("DN");
		}
		catch (PropertyTypeException pExp) {
			throw new IllegalStateException ("Exception setting default:" + pExp.getMessage ());
		}	
	}	
	
	private boolean isEventHandlingDisabled()
	{
		return (eventHandlingDisabled.get() != null);
	}
	
	/**
	 * Storing null rather than FALSE keeps isEventHandlingDisabled a plain null test.
	 */
	private void setEventHandlingDisabled(boolean disabled)
	{
		if (disabled)
		{
			eventHandlingDisabled.set(Boolean.TRUE);
		}
		else
		{
			eventHandlingDisabled.set(null);
		}
	}

	/**
	 * For an activated DN with an MDN on an ISDNKSET station without an
	 * LT class, queries the switch for the LEN and stores the LT class
	 * and EKTS setting on the station.
	 * @param cmd
	 * @param con
	 */
	public void doFeatureCommandCheck(FeatureCommandIF cmd, SwitchConnection con) {
		FeatureAction action = cmd.getFeatureAction();
		// Only activations are checked.
		if(!action.isActivate())
			return;
		FeatureMember dn = action.getTargetFeatureMember();
		FeatureMember mdn = dn.findFeatureMember("MDN");
		cmd.getCommandString();

		// Runs only for an ISDNKSET station with no LT class and an MDN; the reply to "qcust len
		// <terminal>" sets the LT class and, if it contains EKTS, sets EKTS to "Y". A non-session
		// connection or a reply with neither class is logged and leaves the station unchanged.
		if (dn.getStation().getStationTypeCode().equals("ISDNKSET") && dn.getStation().getLTClass() == null && mdn != null){
			String qlenCmd = "qcust len " + dn.getTerminal();
			try{
				SessionSwitchConnection  conn = (SessionSwitchConnection)con;
				conn.sendln(qlenCmd);
				String result = conn.expectPrompt();
				String ltClass = getISDNLTClass(result);
				dn.getStation().setLTClass(ltClass);
				if(isEKTS(result)){
					dn.getStation().setEKTS("Y");
				}
			} catch (Exception exp) {
				Log.error(exp);
			}
			return;
		}

	}

	
	private String getISDNLTClass(String qcustLENResult) throws Exception {
		// BRAFS is tested before BRAMFT, so a reply containing both yields BRAFS.
		if(qcustLENResult.indexOf("BRAFS") > 0)
			return "BRAFS";
		if(qcustLENResult.indexOf("BRAMFT") > 0)
			return "BRAMFT";
		throw new Exception("Could not find BRAFS or BRAMFT as LTCLASS");
		
	}

	
	private boolean isEKTS(String qcustLENResult) {
		return (qcustLENResult.indexOf("EKTS") > 0);
		
	}

	public void establishActionDependencies(FeatureMember dn) {
		// The main line feature is the DN, or its DNH when that DNH has SIP_DATA, in which case
		// the DN is also registered as the DNH's command delegator.
		if(dn.isBeingActivated()){
			FeatureMember mainLineFeature = dn; // pointer to main line feature which needs to be according dependencies
			FeatureMember dnh = dn.findFeatureMember("DNH");
			if(dnh != null &&  dnh.featurePresent("SIP_DATA")){
				dnh.addCommandDelegator(dn);
				mainLineFeature = dnh;
			}

			// On key 1 every other feature on the station depends on the main line feature; on
			// other keys only the features of that key do.
			if(mainLineFeature.getKeyNumber() == 1){
				// if key number is 1, make all other features in this
				// station depend on the main line feature
				for(Iterator i  = mainLineFeature.getStation().getFeatureMembersOnStation().iterator(); i.hasNext() ;){
					FeatureMember fm = (FeatureMember)i.next();
					if(fm == mainLineFeature) {
						continue;
					}
					fm.setDependsOn(mainLineFeature);

				}
			} else {
				// if key number > 1, add dependencies to all other 
				// features in the given key.
				for(Iterator i  = mainLineFeature.getParentKey().getFeatureMembers().iterator(); i.hasNext() ;){
					FeatureMember fm = (FeatureMember)i.next();
					if(fm == mainLineFeature) {
						continue;
					}
					fm.setDependsOn(mainLineFeature);

				}
			}
		} else if(dn.isBeingModified()){
			/*
			 * When DN is being modified & MDN is being activated, the command of DN
			 * should be sent ahead.
			 */
			FeatureMember mdn = dn.findFeatureMember("MDN");
			// Only an MDN being activated gets the DN as its command delegator.
			if(mdn != null && mdn.isBeingActivated()){
				mdn.addCommandDelegator(dn);
			}
		}
	}	
}
