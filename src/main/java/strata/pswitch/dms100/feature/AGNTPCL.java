package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

/**
 * SIP feature: AGNTPCL
 */
public class AGNTPCL extends SimpleFeature
{
	static final long serialVersionUID = -3040946070638059202L;
	
	/**
	 * Feature-specific checks run before super.validate, so their violations are raised first.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException 
	{
		//Validate SIP Supported Generic
		String generic = instance.getSwitchSummary().getSwitchGeneric();
		// International generics must be ISN10 or later and all others SN10 or later. The message
		// lists both.
		assertTrue((DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreISN10(generic))
				|| (!DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreSN10(generic)), "GENERIC_REQUIRED",
				new String[]{instance.getFeatureCode(), "SN10, ISN10"});
		
		// Get Station Action Object
		StationAction stAct = instance.getStation().getStationAction();
		
		// Validate if trying to activate the feature after service order is placed will be invalid.
		// This check will not be made if it is a switch synch or if the available station is a template
		if (!instance.getStation().isTemplate() && !stAct.getOrder().isSwitchSynchOrder() && !stAct.getAvailableStation().isTemplate())
		{
			// Under a station modify, activating this feature is refused unless the station, the
			// switch-synch order or the available station exempts it.
			assertFalse(stAct.isModify() && instance.isBeingActivated(), "VLD_SIP_INVALID_ACTION", new String[]{instance.getFeatureCode()});
		}
		
		// Validate if we are trying to delete this dependent feature after service order is placed
		if (!instance.getStation().isTemplate())
		{
			// Deleting under a modify is refused on any non-template station, including
			// switch-synch orders.
			assertFalse(stAct.isModify() && instance.isBeingDeactivated(), "VLD_CANNOT_DELETE_FEATURE", new String[]{instance.getFeatureCode()});
		}
		
		//Validate if SIP_DATA feature is present on any key or not
		assertTrue(instance.getParentKey().getParentStation().isFeatureMemberPresent("SIP_DATA"), "VLD_RQ_FEA", new String[]{"AGNTPCL","SIP_DATA"});
		
		// Get LCC on Parent Station
		String lcc = instance.getParentKey().getParentStation().getStationTypeCode();
		
		//Validate if the Station LCC against which this feature is being added is other than 1FR,RES and IBN 
		assertTrue(lcc.equalsIgnoreCase("1FR") || lcc.equalsIgnoreCase("RES") || lcc.equalsIgnoreCase("IBN"), 
				"VLD_SIP_UNSUPPORTED_STATION", new String[]{instance.getFeatureCode()});
		
		// call validate of super-class now
		super.validate(instance);
	}
	
	/**
	 * This method creates empty command and passes it back. 
	 * 
	 * Registers this feature as a command delegator of the DN being activated.
	 *
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance)
	{
		//If the DN for the station is being activated on a key then send a command for the current key itself
		FeatureMember dn = instance.findFeatureMember("DN");

		// Looked up in the order DN, DLH, MLH, and the first found wins.
		if (dn == null)
		{
			dn = instance.findFeatureMember("DLH");
		}
		if (dn == null)
		{
			dn = instance.findFeatureMember("MLH");
		}
				
		// This feature registers as delegator only when that member is being activated. Its own
		// command is always empty.
		if	(dn != null && dn.isBeingActivated())
		{
			dn.addCommandDelegator(instance);
		}
		
		StringBuffer command = new StringBuffer();
		return new StringSwitchMessage(command.toString());
	}
	
}
