package strata.common.bo.switchEntity;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;

/**
 * PXRTE biz object.
 * This class will be used for doing biz properties data validation for the PXRTE object
 */
public class PxRte extends ConfigDef {
	/**
	 * Read-only by default. A property is editable only on a DMS100 switch with an international
	 * generic. This is the reverse of StdPrtct and XlaPlan.
	 */
	public boolean isPropertyEditable(Property property){
		boolean isEditable = false;
		ConfigAttribute configAttribute = (ConfigAttribute)property;
		String switchTypeCode = configAttribute.getSwitchTypeCode();
		int pkSwitch = configAttribute.getConfig().getConfigManager().getPkSwitch();
		
		//get the sw_generic based on the PKsw
		String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchGeneric();
		
		if (switchTypeCode.equalsIgnoreCase("DMS100") && DMSSwitchType.isInternationalGeneric(swGeneric)){
			isEditable = true;
		}	
		return isEditable;
	}
}
