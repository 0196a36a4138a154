/*
 * Decides whether an XLAPLAN property may be edited: every property is editable unless the owning
 * switch is a DMS100 with an international generic, where all are read-only.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;

/**
 * XLAPLAN biz object.
 */
public class XlaPlan extends ConfigDef {
	public boolean isPropertyEditable(Property property){
		boolean isEditable = true;
		ConfigAttribute configAttribute = (ConfigAttribute)property;
		String switchTypeCode = configAttribute.getSwitchTypeCode();
		// The switch key from the attribute's config manager drives a switch summary lookup on
		// every call.
		int pkSwitch = configAttribute.getConfig().getConfigManager().getPkSwitch();
		
		//get the sw_generic based on the PKsw
		String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchGeneric();
		
		if (switchTypeCode.equalsIgnoreCase("DMS100") && DMSSwitchType.isInternationalGeneric(swGeneric)){
		    	isEditable = false;
		}	
		return isEditable;
	}
	
}
