package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.Feature;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

/**
 * Builds the DMS-100 command strings for one feature member: "ado $" to activate, "chf $" to
 * modify, "deo $" to deactivate. Also holds the shared validation rules for these features.
 */
public class SimpleFeature extends Feature {

	// Serialization ID
	static final long serialVersionUID = -6217254720093069564L;

	public static String FAIL_MESSAGE = "Fail the command: ";
	
	// Rollback Stuff
	protected SwitchMessage rollBackMessage;
	/**
	 * True only while buildRollBackMessage is building the inverse command, so overriding message
	 * builders can tell a rollback build from a normal one.
	 */
	boolean buildingRbMessageSw = false;

	/**
	 * Layout is "ado $ <terminal> [<key>] <code> ". The key number is written only for
	 * multi-button stations, e.g. "ado $ T 3 CWT " versus "ado $ T CWT ".
	 */
	protected String getActivateMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(100);
		prefix.append("ado $ ");
		prefix.append(instance.getStation().getTerminal());
		prefix.append(" ");
		if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getKeyNumber());
			prefix.append(" ");
		}
		prefix.append(this.getCode());
		prefix.append(" ");
		return prefix.toString();
	}
	
	protected String getModifyMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(100);
		prefix.append("chf $ ");
		prefix.append(instance.getStation().getTerminal());
		prefix.append(" ");
		if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getKeyNumber());
			prefix.append(" ");
		}
		prefix.append(this.getCode());
		prefix.append(" ");
		return prefix.toString();
	}
	
	protected String getActivateMessageSuffix(FeatureMember instance) {
		return " $ ";
	}

        protected String getModifyMessageSuffix(FeatureMember instance) {
		return " $ ";
	}
	
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);
		command.append(getActivateMessagePrefix(instance));
		// Append FeaturePropertyMember values
		appendFeaturePropertyMembers(command, instance);
		command.append(getActivateMessageSuffix(instance));
		return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(200);
		command.append(getModifyMessagePrefix(instance));
		
		// Append FeaturePropertyMember values
		appendFeaturePropertyMembers(command, instance);
		command.append(getModifyMessageSuffix(instance));
		
		return new StringSwitchMessage(command.toString());
		
	}

	/**
	 * Values are written in the order getProperties returns them. An empty or null value is
	 * dropped, except KEYLIST and GROUPSIZE, which still write their " $" terminator. For example,
	 * KEYLIST "2 3" gives " 2 3 $", and an empty KEYLIST gives " $".
	 */
	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
		Iterator i = fm.getProperties().iterator();
		while (i.hasNext()) {
			FeaturePropertyMember p = (FeaturePropertyMember) i.next();
			if (p.getValue() != null && !p.getValue().equals("")) {
				sb.append(" ");
				sb.append(p.getValue());
				// ("KEYLIST") -
				// Value is the Key Number(s) which this feature applies
				// to. There can be more than one
				// key number in a KEYLIST
				// Value is '' then assume ALL keys
				if(p.getName().equals("KEYLIST")){
					sb.append(" $");
				}
			} else if (p.getName().equals("KEYLIST") ||
					   p.getName().equals("GROUPSIZE")){
				sb.append(" $");
			}
		}
	}
	
	protected String getDeleteMessagePrefix(FeatureMember instance) {
		StringBuffer prefix = new StringBuffer(40);
		prefix.append("deo $ ");
		prefix.append(instance.getStation().getTerminal());
		prefix.append(" ");
		if (instance.getStation().isMultiButton()) {
			// Uses the parent key's number, where the activate and modify prefixes use
			// getKeyNumber. There is no trailing space; the suffix " $ " supplies it, giving e.g.
			// "deo $ T 3 CWT $ ".
			prefix.append(instance.getParentKey().getNumber());
			prefix.append(" ");
		}
		prefix.append(this.getCode());
		return prefix.toString();
	}
        
	// This is where there's a switch code that doesn't reside as the strata feature
	protected String getDeleteMessagePrefix(FeatureMember instance, String switchFeatureCode) {
		StringBuffer prefix = new StringBuffer(40);
		prefix.append("deo $ ");
		prefix.append(instance.getStation().getTerminal());
		prefix.append(" ");
		if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getParentKey().getNumber());
			prefix.append(" ");
		}
		prefix.append(switchFeatureCode);
		return prefix.toString();
	}    

	protected String getDeleteMessageSuffix(FeatureMember instance) {
		return " $ ";
	}
	
	/**
	 * Callers must handle a null return here. The null-string message is used only for unknown
	 * action codes.
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		// No delete command is sent when the DN was deleted on this key
		// or on key one.
		if (StationValidationUtil.wasDNDeletedOnThisKey(instance) ||
				StationValidationUtil.wasDNDeletedOnKeyOne(instance)) {
			  return null;
		} else {
			StringBuffer command = new StringBuffer(50);
			command.append(getDeleteMessagePrefix(instance));
			command.append(getDeleteMessageSuffix(instance));
			return new StringSwitchMessage(command.toString());
		}
	}

	// Overloaded - allows case were strata feature code is different than switch code
	protected SwitchMessage getDeleteMessage(FeatureMember instance, String switchFeatureCode) {
		if (StationValidationUtil.wasDNDeletedOnThisKey(instance) ||
				StationValidationUtil.wasDNDeletedOnKeyOne(instance)) {
			  return null;
		} else {
			StringBuffer command = new StringBuffer(50);
			command.append(getDeleteMessagePrefix(instance, switchFeatureCode));
			command.append(getDeleteMessageSuffix(instance));
			return new StringSwitchMessage(command.toString());
		}
	}
	
	
	/**
	 * Both arguments are ignored. Returns whatever buildRollBackMessage last stored on this
	 * feature object, or null if nothing has been built yet.
	 */
	public SwitchMessage getRollBackMessage(FeatureMember instance, int transactionType) {
		return rollBackMessage;
	}

	public SwitchMessage getSwitchMessage(FeatureMember instance, int actionType) {
		requiredSwitchCmds      = -1;

		// 0 = activate, 1 = modify, 2 = deactivate
		switch (actionType) {
			case 0:
				return getActivateMessage(instance);
			case 1:
				return getModifyMessage(instance);
			case 2:
				return getDeleteMessage(instance);
			default:
				// Action codes other than 0, 1 and 2 get the null-string message, not null.
				return StringSwitchMessage.getNullStringSwitchMessage();
		}
	}

	public boolean propertyIsRequired(PropertyDef propertyDef,
	                                  FeatureMember instance) {
		// The comparison uses == on the interned name, which matches the interned literal. KEYLIST
		// is required only on multi-button stations; every other property is always required.
		if (propertyDef.getName().intern() ==  "KEYLIST")
			return instance.isMultiButton();
		else
			return true;
	}

	public void checkRequiredProperties(FeatureMember instance)
	throws RuleViolationException {
		int actionType;
		try {
			// A null action, or any NullPointerException raised while reading the code, is treated
			// as "no action known" (3).
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}

		// Skip the check for deactivation (2) and when no action is known (3)
		if (actionType != 2 && actionType != 3) {
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();

				// These properties may be left empty. Any other property whose value equals ""
				// fails with VLD_REQPRP, naming the property and the feature code.
				if (!(p.getName().equals("KEYLIST") ||
							p.getName().equals("TRC") || p.getName().equals("ALTTRC") ||
							p.getName().equals("REPLACEMENT_DN_2") || p.getName().equals("NETNAME_2") ||
							p.getName().equals("REPLACEMENT_DN") || p.getName().equals("NETNAME")) &&
					p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
			}
		}
	}

	public String getDirectoryNumber(FeatureMember instance) {
		return instance.getPropertyValue("DN");
	}


	private static final Integer dmsPackageID = new Integer(4);

	/**
	 * For a supported feature outside a switch sync order, the four DMS rules run in this fixed
	 * order, and the first violation stops the rest. A supported feature on a switch sync order
	 * runs no rules and never throws. An unsupported feature throws VLD_UNSUPPORTED_FEAT unless it
	 * is being deactivated, kept, or is on a sync order.
	 */
	public void executeCommonRules(FeatureMember instance) throws RuleViolationException {
		
		boolean isPartOfSwitchSyncOrder = false;
		if (instance.getOrder() != null && 
			instance.getOrder().isSwitchSynchOrder()) {
			isPartOfSwitchSyncOrder = true;
		}
		
		if (this.isSupported() && !isPartOfSwitchSyncOrder){
			PropertyTypeManager.getRule(dmsPackageID, "OPT_OPT_RULE").execute(instance);
			PropertyTypeManager.getRule(dmsPackageID, "LCC_COMPATIBLES").execute(instance);
			PropertyTypeManager.getRule(dmsPackageID, "LTCLASS_COMPATIBLES").execute(instance);
			PropertyTypeManager.getRule(dmsPackageID, "FEATURE_LIMIT_RULE").execute(instance);
		} else if (
				!instance.getAction().getStationAction().isDeactivate() &&
				!instance.getAction().isKeep() &&
				!isPartOfSwitchSyncOrder)
			throwRuleViolation(
					"VLD_UNSUPPORTED_FEAT",
					new String[] {instance.getFeatureCode()});
	}

	// Returns the keys controlled by a feature member (if applicable).
	// For features which have a property 'KEYLIST', the controlled keys may be specified.
	// Otherwise, the controlled keys are all the keys with a line feature on the station.
	public BOCollection getKeyListKeys(FeatureMember instance) {
		// Empty when the feature defines no KEYLIST property.
		BOCollection keys = new BOCollection();

		//If the feature member is a multi line feature
		if (instance.getFeature().getProperty("KEYLIST") != null) {
			Station s = instance.getStation();
			//loop through the keylist feature by feature
			//the keylist property value may be be empty,
			//in that case the feature influences all the lines on the box
			if (!instance.getPropertyValue("KEYLIST").equals("")) {
				// Each token must parse as an integer, or a NumberFormatException is thrown. For
				// example, "2 3" adds the station keys found for 2 and 3.
				String[] keyNums = StringUtil.split(instance.getPropertyValue("KEYLIST"));
				for (int i = 0; i < keyNums.length; i++) {
					keys.add(s.findStationKey(new Integer(keyNums[i]).intValue()));
				}
			}
			else {
				for (Iterator i = s.getStationKeys().iterator(); i.hasNext();) {
					Key k = (Key) i.next();
					if (k.getLineFeature() != null) {
						keys.add(k);
					}
					else if ((instance.getFeatureCode().equals("CPU") || instance.getFeatureCode().equals("AUTODISP")  ||
							 instance.getFeatureCode().equals("CWT") || instance.getFeatureCode().equals("MSB") || instance.getFeatureCode().equals("MSBI")) &&
							 k.findFeatureMember("GIC") != null) {
					  keys.add(k);
					}
				}
			}
		}
		return keys;
	}


	/**
	 * Collects the other members on this station whose KEYLIST names this member's key, or whose
	 * KEYLIST is empty, meaning all keys. A member is added once for every token that matches the
	 * key.
	 */
	public BOCollection getKeyListedFeatureMembers(FeatureMember instance) {
		BOCollection featureMembers = new BOCollection();

		Station s = instance.getStation();

		for (Iterator i = s.getStationKeys().iterator(); i.hasNext();) {
			Key k = (Key) i.next();
			for (Iterator j = k.getFeatureMembers().iterator(); j.hasNext();) {
				FeatureMember fm = (FeatureMember) j.next();
				if (fm.getFeature().getProperty("KEYLIST") != null && fm != instance) {
					if (!fm.getPropertyValue("KEYLIST").equals("")) {
						String[] keyNums = StringUtil.split(fm.getPropertyValue("KEYLIST"));
						for (int n = 0; n < keyNums.length; n++) {
							if (new Integer(keyNums[n]).intValue() == instance.getKeyNumber()) {
								featureMembers.add(fm);
							}
						}
					}
					else {
						featureMembers.add(fm);
					}
				}
			}
		}

		return featureMembers;
	}




	protected void validateDN(FeatureMember fm) throws RuleViolationException {

		Order order = fm.getOrder();
		
		// Without an order there is nothing to check the DN against.
		if (order == null)
			return;
		
		// Switch sync orders mirror what is already on the switch, so DN ownership and conflicts
		// are not checked.
		if (order.isSwitchSynchOrder())
			return;
		
		// Get the DN to validate.
		String dnString = fm.getPropertyValue("DN");

		// Strip leading zeroes when they are configured to be displayed.
		if(WSUtilities.displayLeadingZero() && WSUtilities.hasLeadingZeroes(dnString)){
		    dnString=WSUtilities.stripLeadingZeroFromDN(dnString);
		}

		// Nothing to validate for a blank DN.
		if (dnString.length() == 0) 
			return;

		// Deactivation returns before the DN status lookup, so a DN being removed is never checked
		// against inventory.
		if (fm.isBeingDeactivated()) 
			return;

		// Query get the status of the DN.
		DNStatus status = order.getDNStatus(dnString, fm.getPkSwitch());

		// If the DN could not be found, throw a rule violation.
		if (!status.isInInventory()) {
			Log.error("Uninventoried DN provisioned on a feature member.");
			throwRuleViolation(
				"VLD_DN_NOT_FOUND",
				new String[]{dnString});
		}


		// Throw rule violation if the DN is owned by another customer.
		assertTrue(status.getPKCustomer().equals(fm.getPkCustomer()),
				"VLD_NO_OWN", new String[] {dnString});
		
		// Get feature code, then loop through all usages of the DN in the same switch.
		
		String featureCode = fm.getFeatureCode().intern();
		
		// The first MDN or DNH found on the parent key, which may be fm itself, replaces
		// featureCode for every comparison below.
		for (Iterator i = fm.getParentKey().getFeatureMembers().iterator(); i.hasNext();) {

			FeatureMember currentFM = (FeatureMember) i.next();
			String currentFeatureCode = currentFM.getFeatureCode().intern();
			
			// If the key contains an MDN or a DNH, then the conflict test changes.
			if (currentFeatureCode == "MDN" || currentFeatureCode == "DNH") {
				featureCode = currentFeatureCode;
				break;
			}
		    
		}
		
		Integer stationUID = fm.getStation().getUID();
		int keyNumber = fm.getKeyNumber();

		for (Iterator usageIterator = status.getUsages().iterator(); usageIterator.hasNext();) {

			DNUsage usage = (DNUsage) usageIterator.next();
			// Interned, so the == comparisons with featureCode and the literals below compare
			// content.
			String usageFeatureCode = usage.getFeatureCode().intern();

			// Don't consider DNs assigned to this feature.
			//
			// Don't consider hunt members or DN/DNH usages on the same key.
			
			if ((stationUID.equals(usage.getStationUID())
					&& keyNumber == usage.getKeyNumber()
					&& featureCode == usageFeatureCode)
					
					|| (stationUID.equals(usage.getStationUID())
							&& keyNumber == usage.getKeyNumber()
								&& ("MLH" == usageFeatureCode || "DLH" == usageFeatureCode ||
									"DN" == usageFeatureCode || "DNH" == usageFeatureCode ))) {
				continue;
			}

			// It is a conflict if the feature codes differ, or if our feature
			// is DN, DNH or an SDN.
			boolean conflict = (featureCode != usageFeatureCode || 
					   featureCode == "DN" ||
					   featureCode == "DNH" ||
					   featureCode.startsWith("SDN"));
			
			// A conflict is dropped when the MDN returned by findPreviousFeatureMember is being
			// deactivated. The lookup gives the same result for every usage.
			FeatureMember fmMDN = fm.findPreviousFeatureMember("MDN");
			
			if (conflict && (fmMDN != null && fmMDN.isBeingDeactivated())) {
				conflict = false;
			}
			
			// If the conflict value is not true and our feature is
			// either DLH or MLH, it is a conflict when both this
			// feature member and the usage are pilots.
			if (!conflict && (featureCode == "MLH" || featureCode == "DLH")) {
				// Only the exact value "Y" counts as a pilot.
				boolean isPilot = fm.getPropertyValue("PILOT").equals("Y");

				conflict = (isPilot && usage.isPilot());
			}
			
			// If the usage exists persistently in the switch, either throw a detailed
			// conflict message or indicate that the DN is used in the order.
			if (usage.isPersistent())
				assertFalse(conflict,
					"VLD_DN_CONFLICT",
					new String[] {usage.getStationUID()+"", usage.getKeyNumber()+"", usageFeatureCode});
			else 
				assertFalse(conflict,
					"VLD_DN_IN_ORDER",
					new String[] {dnString});
		}
	}


	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		if (!super.isPropertyEditable(fpm)) return false;
		return true;
	}


	// ********************************************************************
	// Captures the Rollback message for this feature member in the
	// rollBackMessage instance variable.
	//********************************************************************
	protected void buildRollBackMessage(FeatureMember instance, String prmMsg) { 
		String actionType;
		FeatureMember sourceFeatureMember;

		// A null or blank message leaves rollBackMessage unchanged.
		if (prmMsg == null || prmMsg.trim().length() == 0) {
			return;
		} else {
			buildingRbMessageSw = true;

			// The message must be at least three characters long, and only its first three are
			// read. Leading spaces stop it from matching, and any prefix other than ado, deo or
			// chf leaves rollBackMessage unchanged.
			actionType = prmMsg.substring(0,3);
			if (actionType.equals("ado")) {
				// The inverse of an activation is the delete command, which can itself be null.
				rollBackMessage = getDeleteMessage(instance);
			} else if (actionType.equals("deo")) {
				rollBackMessage = getActivateMessage(instance);
			} else if (actionType.equals("chf")) {
				// A modify is undone by rebuilding the chf command from the source member, which
				// holds the values from before the change.
				sourceFeatureMember = instance.getAction().getSourceFeatureMember();		
				rollBackMessage = getModifyMessage(sourceFeatureMember);
			}

			buildingRbMessageSw = false;
			return;
		}
	}
	
	// ********************************************************************
	// Appends the DGT, SIP_DATA, DPL and AGNTPCL line options when
	// they are provisioned.
	//********************************************************************
	protected void appendLineOptions(StringBuffer command, FeatureMember instance) {
		
		// DGT is written only for analog stations. The DGT member is registered as a command
		// delegator, so it travels with this command.
		if (instance.getStation().isAnalog() && instance.findFeatureMember("DGT") != null) {
			command.append(" DGT ");
			instance.addCommandDelegator(instance.findFeatureMember("DGT"));
		}
		
		// Check if SIP_Data feature is provisioned on the grandparent station.
		// If yes, append it with its properties.
		FeatureMember SIPData = instance.getParentKey().getParentStation().findFeatureMember("SIP_DATA");
		// These options are looked up on the station that owns the parent key. Only SIP_DATA is
		// closed with " $ ".
		if (SIPData != null){
			command.append(" SIP_DATA ");
			appendSIPDataProperties(command, SIPData);
			command.append(" $ ");
		}
		
                // Check if DPL feature exist and append it with its properties.
		//
		FeatureMember DPL = instance.getParentKey().getParentStation().findFeatureMember("DPL");
		if (DPL != null){
                        command.append(" DPL ");
			appendDPLProperties(command, DPL);
		}
                
                
                FeatureMember AGNTPCL = instance.getParentKey().getParentStation().findFeatureMember("AGNTPCL");
                if (AGNTPCL != null){
                        command.append(" AGNTPCL ");
			appendProperties(command, AGNTPCL);
		}

		
	}

	/**
	 * Collapses every run of whitespace to one space, e.g. "ado $  T   CWT  $ " becomes "ado $ T
	 * CWT $ ". A single leading or trailing space is kept.
	 */
	protected String removeExtraSpaces(String command){
		command = command.replaceAll("\\s+", " ");
		return command;

	}

	static void appendProperties(StringBuffer command, FeatureMember feature) {
		Iterator i = feature.getProperties().iterator();
		while (i.hasNext()) {
			Property prop = (Property) i.next();
			// Every value is written, each followed by a space. String concatenation writes a null
			// value as "null".
			command.append(prop.getValue() + " ");
		}

	}
        
    /**
     * Writes exactly "<DPL_Y_N> <DPL_CALLS> ", whatever other properties DPL has.
     */
    static void appendDPLProperties(StringBuffer command, FeatureMember dpl) {
		command.
                        append(dpl.getPropertyValue("DPL_Y_N")).append(" ").
                        append(dpl.getPropertyValue("DPL_CALLS")).append(" ");
	}

	static void appendSIPDataProperties(StringBuffer command, FeatureMember sipData) {
		Iterator i = sipData.getProperties().iterator();
		while (i.hasNext()) {
			FeaturePropertyMember p = (FeaturePropertyMember) i.next();
			// A listed SIP property with a value is written as " NAME value". With an empty value
			// it falls through and writes " " plus the value alone.
			if (p.getName().equals("SIP_CLIENT_TYPE") ||
					p.getName().equals("SIP_URI") ||
					p.getName().equals("SIP_PASSWD") ||
					p.getName().equals("SIP_PACKAGE") ||
					p.getName().equals("SIP_LOCATION") ||
					p.getName().equals("SIP_SUBDOMAIN") ||
					p.getName().equals("SIP_TIMEZONE") ||
					p.getName().equals("SIP_PMC_PASSWD") ||
					p.getName().equals("SIP_VMSERVER") 
					){
				// For a non-null and non-empty value, append the property
				// name along with the value, which is different than standard logic.
				if(p.getValue() != null && !p.getValue().equals("")){
					command.append(" " + p.getName() + " " + p.getValue());
					continue;
				}

			}else if (p.getName().equals("EXTENDED_DNs")){
				// Skip this property.
				continue;
			}

			command.append(" ");
			command.append(p.getValue());

		}
		command.append(" ");

	}

	/**
	 * A null or blank list means all keys and returns true. A list of the same trimmed length as
	 * the number matches on containment. Otherwise the number must appear preceded by a space,
	 * followed by a space, or followed by a comma. For example, ("2 3", 3) and ("3", 3) are true;
	 * ("4", 3) is false.
	 */
	public static boolean checkKeyList(String prmKeyList, int prmKeyListInstance) {
		String keyListInstance = Integer.toString(prmKeyListInstance);

		if (prmKeyList == null || prmKeyList.trim().length() == 0) {
			return true;
		} else {
			int ndx = prmKeyList.indexOf(keyListInstance);
			int ndxPostSpace = prmKeyList.indexOf(keyListInstance + " ");
			int ndxPreSpace  = prmKeyList.indexOf(" " + keyListInstance);
			int ndxComma = prmKeyList.indexOf(keyListInstance + ",");
			if (prmKeyList.trim().length() == Integer.toString(prmKeyListInstance).trim().length()) {
				if (ndx > -1) {
					return true;
				} else {
					return false;
				}
			} else if ((ndxPreSpace > -1) 	|| 
					(ndxPostSpace > -1) ||
					(ndxComma > -1)) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * True for the call-forwarding codes CFB, CFD, CFU and CFK, and for any code ending in
	 * MBS_STATUS.
	 */
	public boolean isCfxFeature(){
	    if(getCode().equals("CFB") || getCode().equals("CFD") || getCode().equals("CFU") ||
	        getCode().equals("CFK") || getCode().endsWith("MBS_STATUS")){
	        	return true;
	    }
	    return false;
	}
	
	/**
	 * Get the OPI switch connection from the
	 * SwitchManager
	 */
	public SwitchConnectionBO getOpiSwitchConnection(FeatureAction fa){
	    // Returns the first connection of type OPI. Returns null when there is none or the switch
	    // is unknown; the unknown-switch case is logged.
	    try {
            List connections = SwitchManager.getSwitchManager().getSwitch(fa.getStationAction().getPkSwitch()).getConnections();
            for (Iterator iter = connections.iterator(); iter.hasNext();) {
                SwitchConnectionBO conn = (SwitchConnectionBO) iter.next();
                if (conn.getTypeCode().equals("OPI"))
                    return conn;
            }
        } catch (UnknownSwitch us) {
            Log.error("Unable to locate OPI switch connection for " + fa.getStationAction().getPkSwitch(), us);
        }
        return null;
	}
	
	/**
	 * Is local access and trasport area required for this feature.
	 * LATA is required if the switch summary property EA_LATANAME_IN_SERVORD is set to Y
	 */
	protected boolean isLATARequired(FeatureMember instance){
	    // The comparison is case-sensitive, and a missing property counts as not required.
	    return "Y".equals((instance.getSwitchSummary().getProperty("EA_LATANAME_IN_SERVORD")));
	}

	/**
	 * Is line treatment/line group required for this feature
	 * Line group/treatement is required if switch summary property SO_PROMPT_FOR_LTG is set to Y
	 */
	protected boolean isLTGRequired(FeatureMember instance){
	    return "Y".equals((instance.getSwitchSummary().getProperty("SO_PROMPT_FOR_LTG")));
	}
	
	/**
	 * Get the handsfree and group listening properties
	 */
	protected String getHfAndGlProperties(FeatureMember instance){
        String hndsfree = "N";
        String glisten = "N";
        StringBuffer propertyValues = new StringBuffer();
        
        // Values come from this member on key 1. On any other key they come from the line feature
        // on key 1.
        if(instance.getKeyNumber() == 1) {
            hndsfree = instance.getPropertyValue("HANDSFREE");
            glisten = instance.getPropertyValue("GROUPLISTENING");
        }else{
            FeatureMember lineFeature = instance.getStation().findOtherLineFeatureMember(1, "");
            hndsfree = lineFeature.getPropertyValue("HANDSFREE");
            glisten = lineFeature.getPropertyValue("GROUPLISTENING");
        }
        // Output is "Y <GL> " when handsfree is Y, and otherwise just "<HF> ", e.g. "N ".
        propertyValues.append(hndsfree).append(" ");
        // only output GL if HF is "Y" i.e if the value is "N" just output the HF property.
        if(hndsfree.equalsIgnoreCase("Y")){
            propertyValues.append(glisten).append(" ");
        }
        return propertyValues.toString();
	}
	

}
