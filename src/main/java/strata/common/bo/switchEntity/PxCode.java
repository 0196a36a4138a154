/*
 * Attributes are read-only unless the switch type is DMS100, compared ignoring case, and its
 * generic, looked up through the switch manager, is international.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;

/**
 * Defintion class for PxCode
 */
public class PxCode extends ConfigDef
{
	@Override
	public boolean isPropertyEditable(Property property)
	{
		// Starting from false means any switch that is not DMS100 leaves every attribute locked.
		boolean isEditable = false;
		ConfigAttribute configAttribute = (ConfigAttribute) property;
		String switchTypeCode = configAttribute.getSwitchTypeCode();
		int pkSwitch = configAttribute.getConfig().getConfigManager().getPkSwitch();
		String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchGeneric();
		if (switchTypeCode.equalsIgnoreCase("DMS100") && (DMSSwitchType.isInternationalGeneric(swGeneric)))
		{
			isEditable = true;
		}
		return isEditable;
	}
}
