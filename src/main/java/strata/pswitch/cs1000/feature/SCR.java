/*
 * Handles the SCR feature, which on key 0 creates the whole station on a CS1000 switch and on
 * other keys adds a directory number key. For key 0 the activate message is a NEW command that
 * answers the prompt sequence for the set type (analog, IP, basic or extended digital), using a
 * blank for each empty value. Deactivating the station sends an OUT command, and other deletes and
 * modifies use the base behaviour. Validation limits 2006 sets to key 0 outside switch synch
 * orders. It also requires an IP station being activated to hold every auto-add feature at its
 * fixed key, the same pairs AutoAddFeature uses to make those features depend on SCR at key 0.
 */
package strata.pswitch.cs1000.feature;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SystemMessageParameter;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class SCR extends SimpleFeature {

	@Override
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer();

		// station add
		if (instance.getKeyNumber() == 0) {
			command.append(getNewCommand(instance));
		} else {
			command.append(getCommandSetup(instance)).append(getScrDetails(instance));
		}
		
		return new StringSwitchMessage(command.toString());

	}
	
	@Override
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		return super.getModifyMessage(instance);
	}
	
	@Override
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		// Removing the whole station uses the same overlay as its creation, LD 10 for analog sets
		// and LD 11 otherwise, followed by OUT, the model code and the OE.
		if (isStationDeactivate(instance)) {
			// station level
			StringBuffer command = new StringBuffer(50);
			if (isAnalogSet(instance)) {
				command.append("LD 10").append(CMD_SEPARATOR);
			} else { 
				command.append("LD 11").append(CMD_SEPARATOR);
			}
			command.append("OUT").append(CMD_SEPARATOR);
			command.append(instance.getStation().getStationModelCode()).append(CMD_SEPARATOR);
			command.append(getCS1KOE(instance)).append(CMD_SEPARATOR);
			return new StringSwitchMessage(command.toString());
		}
		return super.getDeleteMessage(instance);
	}
	
	protected String getNewCommand(FeatureMember fm) {

		// Analog sets use their own prompt order; IP and both digital kinds share the LD 11
		// builder, which picks the prompt list itself.
		if (isAnalogSet(fm)) {
			return getNewAnalogCommand(fm);
		} else {
			return getNewMBSCommand(fm);
		}
	}
	
	/**
	 * Builds the NEW command for an analog station.
	 */
	private String getNewAnalogCommand(FeatureMember fm) {
		StringBuffer sb = new StringBuffer();
		sb.append("LD 10").append(CMD_SEPARATOR);
		sb.append("NEW").append(CMD_SEPARATOR);
		sb.append(fm.getStation().getStationModelCode()).append(CMD_SEPARATOR);
		sb.append(getCS1KOE(fm)).append(CMD_SEPARATOR);
		// Each prompt gets its value or a single blank, so the answers keep their positions even
		// when values are missing.
		for ( int i = 0; i < analogPrompts.length; i++) {
			String propertyValue = fm.getPropertyValue(analogPrompts[i]);
			sb.append(propertyValue.equals("") ? " " : propertyValue).append(CMD_SEPARATOR);
			// analogDnPosition is 2, which is CUST in analogPrompts, so the output runs CDEN, DES,
			// CUST, then DN, three blanks, then AST and the rest.
			if (i == analogDnPosition) {
				// directory number followed by three empty prompts
				sb.append(fm.getDirectoryNumber() + CMD_SEPARATOR);	
				sb.append(" " + CMD_SEPARATOR);
				sb.append(" " + CMD_SEPARATOR);
				sb.append(" " + CMD_SEPARATOR);			
			}
		}
		// A final blank answer closes the prompt sequence.
		sb.append(" " + CMD_SEPARATOR);
		return sb.toString();

	}
	
	/**
	 * Builds the NEW command for a digital (MBS) station.
	 */
	private String getNewMBSCommand(FeatureMember fm) {
		StringBuffer sb = new StringBuffer();
		boolean isITNArequired = true;
		boolean isLHKrequired = true;
		String[] promptsList;
		// The IP check comes first; any set that is neither IP nor basic digital is treated as
		// extended digital.
		if(isIPSet(fm)) {
			promptsList = ipPrompts;
		} else if(isBasicDigitalSet(fm)) {
			promptsList = basicDigitalPrompts;
		} else {
			//Extended Digital Set
			promptsList = extendedDigitalPrompts;
		}

		sb.append("LD 11").append(CMD_SEPARATOR)
		  .append("NEW").append(CMD_SEPARATOR)
		  .append(fm.getStation().getStationModelCode()).append(CMD_SEPARATOR)
		  .append(getCS1KOE(fm)).append(CMD_SEPARATOR);
		for (int i = 0; i < promptsList.length; i++) {
			// AST and HUNT come before ITNA and LHK in every list, so these flags are set before
			// the dependent prompt is reached and an empty AST or HUNT drops that prompt entirely
			// rather than sending a blank.
			if(promptsList[i].equals("AST") && fm.getPropertyValue("AST").equals("")) 
				isITNArequired = false;
			if(promptsList[i].equals("HUNT") && fm.getPropertyValue("HUNT").equals("")) 
				isLHKrequired = false;
			if((promptsList[i].equals("ITNA") && !isITNArequired) || 
				(promptsList[i].equals("LHK")  && !isLHKrequired)) 
				continue;
			String propertyValue = fm.getPropertyValue(promptsList[i]);
			sb.append(propertyValue.equals("") ? " " : propertyValue);
			sb.append(CMD_SEPARATOR);
		}
		
		// The command ends with the key number and the SCR details, so the first directory number
		// key is defined inside the NEW command.
		sb.append(fm.getKeyNumber() + " ").append(getScrDetails(fm)).append(" " + CMD_SEPARATOR);
		return sb.toString();
	}
	
	private String getScrDetails(FeatureMember fm) {
		StringBuffer sb = new StringBuffer();
		// The feature code and DN form one answer, followed by four blank answers; for example DN
		// "4000" gives "SCR 4000" and then four blank prompts.
		sb.append(fm.getFeatureCode() + " ").append(fm.getPropertyValue("DN")).append(CMD_SEPARATOR)
		  .append(" " + CMD_SEPARATOR)
		  .append(" " + CMD_SEPARATOR)
		  .append(" " + CMD_SEPARATOR)
		  .append(" " + CMD_SEPARATOR);
		return sb.toString();
	}
	
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm) {
		String[] promptsList;
		// The list is chosen in the same order as the command builders, so the required properties
		// match the prompts that will be sent.
		if(isAnalogSet(fm)) {
			promptsList = analogPrompts;
		} else if(isIPSet(fm)) {
			promptsList = ipPrompts;
		} else {
			if(isBasicDigitalSet(fm)) {
				promptsList = basicDigitalPrompts;
			} else {
				promptsList = extendedDigitalPrompts;
			}
		}
		
		
		// On a key above 0 only the DN is required, since only the SCR details are sent there.
		if(fm.getKeyNumber() > 0) {
			if (propertyDef.getName().equals("DN")) {
				return true;
			} else {
				return false;
			}
		} 
		//Key 0 is added
		for (int i = 0; i < promptsList.length; i++) {
			// On key 0 the DN and every prompt of the chosen list are required, for example CDEN
			// on an analog set and ZONE on an IP set.
			if (propertyDef.getName().equals(promptsList[i])
			  || propertyDef.getName().equals("DN")) {
				return true;
			}
		}
	
		return false;
	}
	
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// action types 2 and 3 don't require properties
		int actionType;
		// A member without an action is treated like action type 3 and skips the check.
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}
		
		if (actionType == 2 ||
			actionType == 3) return;

		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
			Property p = (Property) i.next();
			// These properties may be empty; because && binds tighter than ||, ITNA is optional
			// only when AST is empty and LHK only when HUNT is empty, matching the prompts that
			// getNewMBSCommand drops.
			if (p.getName().equals("AOM") ||
				p.getName().equals("AST") ||
				p.getName().equals("CAC_CIS") ||
				p.getName().equals("CAC_MFC") ||
				p.getName().equals("DIG") ||
				p.getName().equals("HUNT") ||
				p.getName().equals("KEM") ||
				p.getName().equals("SFLT") ||
				p.getName().equals("SSU") ||
				p.getName().equals("WRLS") ||
				p.getName().equals("ITNA") && instance.getPropertyValue("AST").equals("") ||
				p.getName().equals("LHK") && instance.getPropertyValue("HUNT").equals(""))
				continue;

			else if (p.valueEquals("")){
                	FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});
                	throw new RuleViolationException(msg);
            		}	
			}
		}
	/**
	 * SCR is required whenever an autoAdd feature is added at a station key.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		//outside switch synch orders, a 2006 station only allows key '0'
		if(!instance.getOrder().isSwitchSynchOrder() && 
			instance.getStation().getStationModelCode().equals("2006") &&
			instance.getKeyNumber() != 0)
			throw new RuleViolationException(buildSystemMessage("VLD_DN_KEY", instance.getStation().getStationModelCode(), "0", null));
		// Runs after the 2006 key check and before the base validation.
		validateAutoAddFeatures(instance);
		
		
		// base validate next
		super.validate(instance);
	}
	
	private void validateAutoAddFeatures(FeatureMember fm) throws RuleViolationException {
		// Only IP stations that are being activated need the auto-add features; other stations
		// pass without checks.
		if(!fm.getStation().getStationTypeCode().equals("IP") || !fm.getStation().getStationAction().isActivate()) {
			return;
		}
		Iterator iter = autoAddFeaturesMap.keySet().iterator();
		while(iter.hasNext()) {
			Integer key = (Integer)iter.next();
			String ftCode = (String)autoAddFeaturesMap.get(key);
			// Each of the nine key and feature pairs must already be on the station, for example
			// CFW at key 19; the first missing one throws VLD_CS1K_AUTOADD with the model code,
			// feature code and key.
			if(fm.getStation().findFeatureMember((key).intValue(), ftCode) == null) {
				throw new RuleViolationException(buildSystemMessage("VLD_CS1K_AUTOADD", fm.getStation().getStationModelCode(), ftCode, key.toString()));
			}	
		}
	}
	/**
	 * Parameters are indexed "0", "1" and, only when parm2 is not null, "2", so two-parameter
	 * messages such as VLD_DN_KEY carry no third entry.
	 */
	private FeatureActionMsg buildSystemMessage(String sysMsgCode, String parm0, String parm1, String parm2) {
		BOCollection boc = new BOCollection();
		SystemMessageParameter smp0 = new SystemMessageParameter("0", parm0);
		boc.add(smp0);
		SystemMessageParameter smp1 = new SystemMessageParameter("1", parm1);
		boc.add(smp1);
		if(parm2 != null) {
			SystemMessageParameter smp2 = new SystemMessageParameter("2", parm2);
			boc.add(smp2);
		}
		return new FeatureActionMsg(null, sysMsgCode, boc);
	}

	/**
	 * Keys 17 to 22 and 24 to 26 map to the same feature codes as AutoAddFeature's table, and the
	 * two tables must stay in step for the dependency and the validation to agree.
	 */
	private static HashMap autoAddFeaturesMap = new HashMap();
	static {   
		autoAddFeaturesMap.put(new Integer(17), "TRN");
		autoAddFeaturesMap.put(new Integer(18), "AO6");
		autoAddFeaturesMap.put(new Integer(19), "CFW");
		autoAddFeaturesMap.put(new Integer(20), "RGA");
		autoAddFeaturesMap.put(new Integer(21), "PRK");
		autoAddFeaturesMap.put(new Integer(22), "RNP");
		autoAddFeaturesMap.put(new Integer(24), "PRS");
		autoAddFeaturesMap.put(new Integer(25), "CHG");
		autoAddFeaturesMap.put(new Integer(26), "CPN");
	}	

	/**
	 * The order of every prompt list is the order in which values are sent as answers, so
	 * reordering entries shifts every later answer.
	 */
	public final static String [] basicDigitalPrompts  = new String []{"DES", "CUST", 
																	"FDN", "TGAR", "LDN", "NCOS", "RNPG", "SSU", "SGRP",
																	"SFLT", "CAC_CIS", "CAC_MFC", 
																	"CLS", "HUNT", "LHK", "SCI", "PLEV", "AST", "IAPG", "MLWU_LANG", 
																	"DNDR"};
	
	/**
	 * Same as the basic digital list except that AOM follows CUST.
	 */
	public final static String [] extendedDigitalPrompts = new String []{"DES", "CUST", "AOM", 
																	"FDN", "TGAR", "LDN", "NCOS", "RNPG", "SSU", "SGRP", 
																	"SFLT", "CAC_CIS", "CAC_MFC", 
																	"CLS", "HUNT", "LHK", "SCI", "PLEV", "AST", "IAPG", "MLWU_LANG", 
																	"DNDR"};
	
	public final static String [] analogPrompts = new String []{"CDEN","DES", "CUST", 
																"AST", "IAPG", "HUNT", "TGAR", "LDN", "NCOS", "RNPG", "SGRP",  
																"SFLT", "CAC_CIS", "CAC_MFC", "CLS", "SCI", "MLWU_LANG", "PLEV"};
		
	/**
	 * Differs from the digital lists by KEM and ZONE after CUST, ITNA after IAPG, and no AOM.
	 */
	public final static String [] ipPrompts  = new String [] {"DES", "CUST", "KEM", "ZONE", 
															"FDN", "TGAR", "LDN", "NCOS", "RNPG", "SSU", "SGRP", 
															"SFLT", "CAC_CIS", "CAC_MFC", "CLS", 
															"HUNT", "LHK", "SCI", "PLEV", "AST", "IAPG", "ITNA", "MLWU_LANG", 
															"DNDR"};
		
	/**
	 * Index in analogPrompts after which the DN and its three blank answers are inserted.
	 */
	private final static int analogDnPosition = 2;

}
