/*
 * Locks every attribute when the owning switch is a DMS100 with an international generic; on all
 * other switches attributes stay editable.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;

/**
 * Defintion class for LineAttr
 */
public class LineAttr extends ConfigDef
{
	@Override
	public boolean isPropertyEditable(Property property)
	{
		boolean isEditable = true;
		ConfigAttribute configAttribute = (ConfigAttribute) property;
		String switchTypeCode = configAttribute.getSwitchTypeCode();
		int pkSwitch = configAttribute.getConfig().getConfigManager().getPkSwitch();
		// The generic is read from the switch manager's summary for the config manager's switch
		// key, not from the config itself.
		String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchGeneric();
		if (switchTypeCode.equalsIgnoreCase("DMS100") && (DMSSwitchType.isInternationalGeneric(swGeneric)))
		{
			isEditable = false;
		}
		return isEditable;
	}
}
