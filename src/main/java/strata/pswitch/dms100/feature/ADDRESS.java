/*
 * Builds switch command text that maps a station's directory number onto one or two replacement
 * DNs, each with its own net name, for activate, modify and delete actions, and validates the
 * replacement DNs. Every command builder first calls splitDNs, which cuts the station DN and one
 * replacement DN into area-code, office-code and from-digit parts and stores them in instance
 * fields; the builder then reads those fields straight away. When two segments are needed they are
 * joined with "<>". On modify, each replacement DN is compared with the action's source feature
 * member to choose add, change or delete.
 */
package strata.pswitch.dms100.feature;

import strata.common.Config;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.RuleViolationException;

/**
 * Feature - ADDRESS
 */
public class ADDRESS extends SimpleFeature {

	static final long serialVersionUID = -2029490367523099093L;
	public final String SDNA = "sdna";
	public final String SPACE = " ";
	/**
	 * Property names read from the feature member: two replacement DNs, each paired with its own
	 * net name.
	 */
	private static final String REPLACEMENT_DN = "REPLACEMENT_DN";
	private static final String REPLACEMENT_DN_2 = "REPLACEMENT_DN_2";
	private static final String NETNAME = "NETNAME";
	private static final String NETNAME_2 = "NETNAME_2";
	/**
	 * Action words carry a space on both sides because they sit between the net name and the
	 * replacement area code.
	 */
	private static final String ADD_COMMAND = " add address ";
	private static final String DELETE_COMMAND = " del address ";
	private static final String CHANGE_COMMAND = " cha address ";
	
	/**
	 * Results of the latest splitDNs call: station DN parts and, with the r prefix, replacement DN
	 * parts. Each split overwrites them, so a segment's text must be appended before the next
	 * split.
	 */
	private String areaCode ;
	private String officeCode ;
	private String fromDigs ;
	private String rAreaCode;
	private String rOfficeCode ;
	private String rFromDigs ;
	/**
	 * Digit widths reloaded from Config on each splitDNs and validate call; the defaults 3, 3 and
	 * 4 give a 10-digit DN.
	 */
	private int areaCodeDigits ;
	private int officeCodeDigits ;
	private int fromDigits ;
	
	/* (non-Javadoc)
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getActivateMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		
		// Picks one or two add segments depending on which replacement DNs are filled; a missing
		// DN is an empty string here, not null.
		String sdnaCommand = null;	
		String stationDn = instance.getStation().getDirectoryNumber();
		String replacementDn = instance.getPropertyValue(REPLACEMENT_DN);
		String netName = instance.getPropertyValue(NETNAME);
		String replacementDn2 = instance.getPropertyValue(REPLACEMENT_DN_2);
		String netName2 = instance.getPropertyValue(NETNAME_2);
		String oldReplacementDn = null;
		String oldReplacementDn2 = null;
		
		/**If instance has source-feature-member value, then this is a modify operation */
		FeatureMember originalInstance = instance.getAction().getSourceFeatureMember();
		// A source feature member means an existing instance is being edited, so the old DN values
		// join the choice.
		if (originalInstance != null) {
			
			oldReplacementDn = originalInstance.getPropertyValue(REPLACEMENT_DN);
			oldReplacementDn2 = originalInstance.getPropertyValue(REPLACEMENT_DN_2);
			
			// Sends only DN2 when the new DN1 is empty, or when DN1 is unchanged and the original
			// had no DN2. Example: old DN1 4445556666 with no DN2, new DN1 4445556666 and DN2
			// 7778889999 take this branch and give one add segment for 7778889999 with NETNAME_2.
			if ((replacementDn.equals("") && !replacementDn2.equals("")) || (replacementDn.equals(oldReplacementDn) && oldReplacementDn2.equals(""))) {
				
				/**if first rplc dn got deleted and show set DN2*/
				sdnaCommand = outgoingActivateOrModifyOneOption(stationDn, replacementDn2, netName2 , ADD_COMMAND);
			} else if ((!replacementDn.equals("") && replacementDn2.equals("")) || (replacementDn2.equals(oldReplacementDn2) && oldReplacementDn.equals(""))) {
				
				/**if second rplc dn got deleted and show set DN1*/
				sdnaCommand = outgoingActivateOrModifyOneOption(stationDn, replacementDn, netName, ADD_COMMAND);
			} else {
				/**if DNs exist on both key*/
				sdnaCommand = outgoingActivateOrModifyCoreMessage(stationDn, replacementDn, netName, replacementDn2 , netName2 , ADD_COMMAND);
			}
			
		} else {
			
			// Fresh activation: the choice rests only on which new values are empty, and two
			// filled DNs give the two-segment form.
			if (replacementDn.equals("") && !replacementDn2.equals("")) {
				
				/**if first rplc dn is empty and show set DN2*/
				sdnaCommand = outgoingActivateOrModifyOneOption(stationDn, replacementDn2, netName2 , ADD_COMMAND);
			} else if (!replacementDn.equals("") && replacementDn2.equals("")) {
				
				/**if second rplc dn is empty and show set DN1*/
				sdnaCommand = outgoingActivateOrModifyOneOption(stationDn, replacementDn, netName, ADD_COMMAND);
			} else {
				/**if DNs exist on both key*/
				sdnaCommand = outgoingActivateOrModifyCoreMessage(stationDn, replacementDn, netName, replacementDn2 , netName2 , ADD_COMMAND);
			}
		}
		
		return new StringSwitchMessage(sdnaCommand);
		
	}
	
	/**
	 * Each slot is diffed on its own; an unchanged slot yields "", so one change gives a single
	 * segment and two changes are joined by "<>".
	 */
	@Override
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		
			String firstMessage = getModifyFirstMessage(instance);
			String secondMessage = getModifySecondMessage(instance);
			String sdnaModifyCommand = "";
			if (!firstMessage.isEmpty() && !secondMessage.isEmpty()) {
				
				sdnaModifyCommand = firstMessage + "<>" + secondMessage;
				
			} else {
				
				sdnaModifyCommand = firstMessage + secondMessage;
			}
			
			return new StringSwitchMessage(sdnaModifyCommand);
	}
	
	/**
	 * Slot one diff: REPLACEMENT_DN and NETNAME against the source member's REPLACEMENT_DN; with
	 * no source member the old value stays "", so any new DN becomes an add.
	 */
	private String getModifyFirstMessage(FeatureMember instance) {
		
		String stationDn = instance.getStation().getDirectoryNumber();
		String replacementDn = instance.getPropertyValue(REPLACEMENT_DN);
		String netName = instance.getPropertyValue(NETNAME);
		String oldReplacementDn = "";
		FeatureMember originalInstance;
		
		originalInstance = instance.getAction().getSourceFeatureMember();
		if (originalInstance != null) {
			
		oldReplacementDn = originalInstance.getPropertyValue(REPLACEMENT_DN);	
		
		} 

		return getOneOptionModifyMessage(stationDn, replacementDn, netName, oldReplacementDn);
	}
	
/**
 * Same as getModifyFirstMessage for slot two, using REPLACEMENT_DN_2 and NETNAME_2.
 */
private String getModifySecondMessage(FeatureMember instance) {
		
		String stationDn = instance.getStation().getDirectoryNumber();
		String replacementDn = instance.getPropertyValue(REPLACEMENT_DN_2);
		String netName = instance.getPropertyValue(NETNAME_2);
		String oldReplacementDn = "";
		FeatureMember originalInstance;
		
		originalInstance = instance.getAction().getSourceFeatureMember();
		if (originalInstance != null) {
			
		oldReplacementDn = originalInstance.getPropertyValue(REPLACEMENT_DN_2);	
		
		} 

		return getOneOptionModifyMessage(stationDn, replacementDn, netName, oldReplacementDn);
	}
	
	/**
	 * Returns "" when old and new DN are equal. Otherwise an empty old DN gives an add, an empty
	 * new DN gives a delete, and two different non-empty DNs give a change. Example: old
	 * 4445556666, new 7778889999 gives "sdna $ <area> <office> <from> <from> <net> cha address 777
	 * 888 9999".
	 */
	private String getOneOptionModifyMessage (String stationDn, String replacementDn, String netName, String oldReplacementDn) {
		
		String sdnaModifyCommand = "";
		
		if (!replacementDn.equals(oldReplacementDn)) {
			
			if (oldReplacementDn.isEmpty()){
				
			//trying to insert a new DN on any key.
			sdnaModifyCommand = outgoingActivateOrModifyOneOption(stationDn, replacementDn, netName , ADD_COMMAND);
			
			} else if (!oldReplacementDn.isEmpty()) {
				
				// For the delete, stationDn fills the replacement slot only so that slot one
				// counts as non-empty; the delete segment holds the station parts and net name, no
				// replacement digits.
				if (replacementDn.isEmpty()) {
					
					//trying to delete an existing RPLC DN.
					sdnaModifyCommand = outgoingDeleteCoreMessage(stationDn, stationDn, netName, "", "",  DELETE_COMMAND);
				
				} else {
					//trying to change existing rplc DN on one key using Modify Features.
					sdnaModifyCommand = outgoingActivateOrModifyOneOption(stationDn, replacementDn, netName, CHANGE_COMMAND);
				}
			}
		}
		
		return sdnaModifyCommand;
	}
	
	/* (non-Javadoc)
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getDeleteMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance){
		
		// A command is built only when the action has a source member; without one, or with both
		// DNs empty, it stays null.
		String sdnaDeleteCommand = null;	
		String stationDn = instance.getStation().getDirectoryNumber();
		String replacementDn = instance.getPropertyValue(REPLACEMENT_DN);
		String netName = instance.getPropertyValue(NETNAME);
		String replacementDn2 = instance.getPropertyValue(REPLACEMENT_DN_2);
		String netName2 = instance.getPropertyValue(NETNAME_2);
		String oldReplacementDn = null;
		String oldReplacementDn2 = null;
		
		FeatureMember originalInstance = instance.getAction().getSourceFeatureMember();
		if (originalInstance != null) {
			
			oldReplacementDn = originalInstance.getPropertyValue(REPLACEMENT_DN);
			oldReplacementDn2 = originalInstance.getPropertyValue(REPLACEMENT_DN_2);
			
			// With only DN2 filled: an unchanged pair deletes slot two with NETNAME_2, a changed
			// pair deletes slot one with NETNAME.
			if (replacementDn.equals("") && !replacementDn2.equals("")){
				
				/**if first rplc dn is empty and show set DN2*/
				if (replacementDn.equals(oldReplacementDn) && replacementDn2.equals(oldReplacementDn2)) {
					
					// stationDn stands in the replacement arguments purely as a non-empty flag
					// that selects the single-slot branch of outgoingDeleteCoreMessage.
					sdnaDeleteCommand = outgoingDeleteCoreMessage(stationDn, "", "", stationDn, netName2, DELETE_COMMAND);
				} else {
					sdnaDeleteCommand = outgoingDeleteCoreMessage(stationDn, stationDn, netName, "", "", DELETE_COMMAND);
				}
			} else if(!replacementDn.equals("") && replacementDn2.equals("")) {
				
				/**if second rplc dn is empty and show set DN1*/
				if (replacementDn.equals(oldReplacementDn) && replacementDn2.equals(oldReplacementDn2)) {
					
					// With only DN1 filled the mirror rule applies: unchanged deletes slot one,
					// changed deletes slot two.
					sdnaDeleteCommand = outgoingDeleteCoreMessage(stationDn, stationDn, netName, "", "", DELETE_COMMAND);
				} else {
					sdnaDeleteCommand = outgoingDeleteCoreMessage(stationDn, "", "", stationDn, netName2, DELETE_COMMAND);
				}
			} else if (!replacementDn.equals("") && !replacementDn2.equals("")) {
				
				/**if DNs exist on both key*/
				sdnaDeleteCommand = outgoingDeleteCoreMessage(stationDn, stationDn, netName, stationDn, netName2, DELETE_COMMAND);
			}
		}
		
		return new StringSwitchMessage(sdnaDeleteCommand);
		
	}
	

	/**
	 * Two-segment add or change: station area and office codes, from digits written twice, net
	 * name, action word and the replacement's three parts for DN1, then "<>" and the same for DN2.
	 * Example with defaults: station 1112223333 and DN1 4445556666 give "sdna $ 111 222 3333 3333
	 * NET1 add address 444 555 6666".
	 */
	protected String outgoingActivateOrModifyCoreMessage(String stationDn, String replacementDn, String netName, String replacementDn2 , String netName2 , String switchMessageCommand) {
		
		String sdnaActivateorModifyCommand = null;	
		StringBuffer sdnaActivateorModifyBuffer = new StringBuffer();
		
		splitDNs(stationDn, replacementDn);
		
		sdnaActivateorModifyBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
		sdnaActivateorModifyBuffer.append(officeCode).append(" ");
		sdnaActivateorModifyBuffer.append(fromDigs).append(" ");
		sdnaActivateorModifyBuffer.append(fromDigs).append(" ");
		sdnaActivateorModifyBuffer.append(netName).append(switchMessageCommand);
		sdnaActivateorModifyBuffer.append(rAreaCode).append(" ");
		sdnaActivateorModifyBuffer.append(rOfficeCode).append(" ");
		sdnaActivateorModifyBuffer.append(rFromDigs);
		sdnaActivateorModifyBuffer.append("<>");
		
		// Re-splitting with DN2 overwrites the fields the first segment read, so it must come
		// after the first segment's appends.
		splitDNs(stationDn, replacementDn2);
		
		sdnaActivateorModifyBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
		sdnaActivateorModifyBuffer.append(officeCode).append(" ");
		sdnaActivateorModifyBuffer.append(fromDigs).append(" ");
		sdnaActivateorModifyBuffer.append(fromDigs).append(" ");
		sdnaActivateorModifyBuffer.append(netName2).append(switchMessageCommand);
		sdnaActivateorModifyBuffer.append(rAreaCode).append(" ");
		sdnaActivateorModifyBuffer.append(rOfficeCode).append(" ");
		sdnaActivateorModifyBuffer.append(rFromDigs);
		
		sdnaActivateorModifyCommand = sdnaActivateorModifyBuffer.toString();
		
		return sdnaActivateorModifyCommand;
		
	}
	
	/**
	 * Single-segment form of outgoingActivateOrModifyCoreMessage, used for both add and change;
	 * messageCommand decides which.
	 */
	protected String outgoingActivateOrModifyOneOption(String stationDn, String replacementDn, String netName, String messageCommand) {
		
		String sdnaActivateorModifyOneOption = null;	
		StringBuffer sdnaActivateorModifyOneOptionBuffer = new StringBuffer();
		
		splitDNs(stationDn, replacementDn);
		
		sdnaActivateorModifyOneOptionBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
		sdnaActivateorModifyOneOptionBuffer.append(officeCode).append(" ");
		sdnaActivateorModifyOneOptionBuffer.append(fromDigs).append(" ");
		sdnaActivateorModifyOneOptionBuffer.append(fromDigs).append(" ");
		sdnaActivateorModifyOneOptionBuffer.append(netName).append(messageCommand);
		sdnaActivateorModifyOneOptionBuffer.append(rAreaCode).append(" ");
		sdnaActivateorModifyOneOptionBuffer.append(rOfficeCode).append(" ");
		sdnaActivateorModifyOneOptionBuffer.append(rFromDigs);
		
		sdnaActivateorModifyOneOption = sdnaActivateorModifyOneOptionBuffer.toString();
		
		return sdnaActivateorModifyOneOption;
		
	}
	
	/**
	 * Delete segments hold only the station parts, from digits twice, net name and action word.
	 * Both replacement arguments non-empty give two segments joined by "<>", one non-empty gives
	 * one segment with that slot's net name, both empty return null.
	 */
	protected String outgoingDeleteCoreMessage(String stationDn, String replacementDn, String netName, String replacementDn2, String netName2, String switchMessageCommand) {
		
		String sdnaDeleteCommand = null;
		StringBuffer sdnaDeleteCommandBuffer = new StringBuffer();
		
		if (!replacementDn.equals("") && !replacementDn2.equals("")) {
			
			splitDNs(stationDn, replacementDn);
			
			sdnaDeleteCommandBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
			sdnaDeleteCommandBuffer.append(officeCode).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(netName).append(switchMessageCommand);	
			sdnaDeleteCommandBuffer.append("<>");
			
			splitDNs(stationDn, replacementDn2);
			
			sdnaDeleteCommandBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
			sdnaDeleteCommandBuffer.append(officeCode).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(netName2).append(switchMessageCommand);
			
			sdnaDeleteCommand = sdnaDeleteCommandBuffer.toString();
			
		} else if (!replacementDn.equals("") && replacementDn2.equals("")) {
			
			splitDNs(stationDn, replacementDn);
			
			sdnaDeleteCommandBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
			sdnaDeleteCommandBuffer.append(officeCode).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(netName).append(switchMessageCommand);	
			
			sdnaDeleteCommand = sdnaDeleteCommandBuffer.toString();
			
		} else if(replacementDn.equals("") && !replacementDn2.equals("")) {
			
			splitDNs(stationDn, replacementDn2);
			
			sdnaDeleteCommandBuffer.append(SDNA ).append(" $ ").append(areaCode).append(" ");
			sdnaDeleteCommandBuffer.append(officeCode).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(fromDigs).append(" ");
			sdnaDeleteCommandBuffer.append(netName2).append(switchMessageCommand);
			
			sdnaDeleteCommand = sdnaDeleteCommandBuffer.toString();
		}
		
		return sdnaDeleteCommand;
	}
	
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		super.checkRequiredProperties(instance);
	}
	
	/**
	 * Splits the station DN and the replacement DN into area code, office code and from digits.
	 *
	 * @param stationDn
	 * @param replacementDn
	 * @throws NumberFormatException
	 */
	private void splitDNs(String stationDn, String replacementDn) {
		
		// get the number of digits from the configuration
		areaCodeDigits = Integer.parseInt(Config.getProperty("sdnaAreaCodeDigits", "3"));
		officeCodeDigits = Integer.parseInt(Config.getProperty("sdnaOfficeCodeDigits", "3"));
		fromDigits = Integer.parseInt(Config.getProperty("sdnaFromDigits", "4"));
		
		// Cut points are cumulative widths; with defaults they are 3, 6 and 10.
		int firstPos = areaCodeDigits;
		int secondPos = firstPos + officeCodeDigits;
		int thirdPos = secondPos + fromDigits;
		
		int stationDnLenth = stationDn.length();
		areaCode = stationDn.substring(0, firstPos);
		// The office code is clipped at the DN's end; a DN shorter than the area-code width makes
		// substring throw StringIndexOutOfBoundsException. Example: 11122 gives area 111 and
		// office 22.
		officeCode = stationDn.substring(firstPos, (stationDnLenth < secondPos) ? stationDnLenth : secondPos);
		
		// From digits are taken only when the DN reaches the office-code end; digits past the
		// third cut are ignored, so 111222333344 gives 3333.
		if (stationDnLenth >= secondPos) {
			
			fromDigs = stationDn.substring(secondPos, (stationDnLenth < thirdPos) ? stationDnLenth : thirdPos);
		}

		// The replacement DN is split at the same cut points into the r-prefixed fields.
		int rStationDnLenth = replacementDn.length();
		rAreaCode = replacementDn.substring(0, firstPos);
		rOfficeCode = replacementDn.substring(firstPos, (rStationDnLenth < secondPos) ? rStationDnLenth : secondPos);
		
		if (rStationDnLenth >= secondPos) {
			
			rFromDigs = replacementDn.substring(secondPos, (rStationDnLenth < thirdPos) ? rStationDnLenth : thirdPos);
		}
	}
	
	/**
	 * Runs the base checks, then requires at least one replacement DN and an exact length for each
	 * filled one.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException{
		super.validate(instance);
		String replacementDN = "";
		String replacementDN2 = "";
		String warningMessageString = "";
		String warningMessageString2 = "";
		
		// Both properties empty is rejected with VLD_LEAST_ONE_REQPRP, naming both properties.
		if (instance.getPropertyValue(REPLACEMENT_DN).length() == 0 && instance.getPropertyValue(REPLACEMENT_DN_2).length() == 0) {
			
			throwRuleViolation("VLD_LEAST_ONE_REQPRP",
					new String[]{REPLACEMENT_DN, REPLACEMENT_DN_2});
		} else {
			
			if (instance.getPropertyValue(REPLACEMENT_DN).length() != 0) {
				
				replacementDN = instance.getPropertyValue(REPLACEMENT_DN);
				warningMessageString = REPLACEMENT_DN;
			}
			if (instance.getPropertyValue(REPLACEMENT_DN_2).length() != 0) {
				
				replacementDN2 = instance.getPropertyValue(REPLACEMENT_DN_2);
				warningMessageString2 = REPLACEMENT_DN_2;
			}

			// get the number of digits from the configuration
			areaCodeDigits = Integer.parseInt(Config.getProperty("sdnaAreaCodeDigits", "3"));
			officeCodeDigits = Integer.parseInt(Config.getProperty("sdnaOfficeCodeDigits", "3"));
			fromDigits = Integer.parseInt(Config.getProperty("sdnaFromDigits", "4"));

			// The required length is the sum of the three widths, 10 with defaults; the match must
			// be exact, so 9 or 11 digits both fail.
			int replacementDNLength = areaCodeDigits + officeCodeDigits + fromDigits;
			int currentReplacementDNLenth = replacementDN.length();
			
			// Message arguments are the property name and the expected length, for example
			// REPLACEMENT_DN and 10.
			if (currentReplacementDNLenth != replacementDNLength && instance.getPropertyValue(REPLACEMENT_DN).length() != 0) {
				
				throwRuleViolation(
						"VLD_REPLACEMENT_DNx_LEN",
						new String[]{warningMessageString, String.valueOf(replacementDNLength)});
			}

			int currentReplacementDNLenth2 = replacementDN2.length();
			if (currentReplacementDNLenth2 != replacementDNLength && instance.getPropertyValue(REPLACEMENT_DN_2).length() != 0) {
				
				throwRuleViolation(
						"VLD_REPLACEMENT_DNx_LEN",
						new String[]{ warningMessageString2 , String.valueOf(replacementDNLength)});
			}
		}
	}
}
