/*
 * Freezes callServerList once it holds a value and defers every other decision to the inherited
 * ConfigDef rule.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.util.Property;
import strata.util.StringUtil;

/**
 * Defintion class for PBXRouteConfigDef
 */
public class PBXRouteConfigDef extends ConfigDef
{
	@Override
	public boolean isPropertyEditable(Property property)
	{
		ConfigAttribute configAttribute = (ConfigAttribute) property;
		if (configAttribute.cfgAttrCode.equalsIgnoreCase("callServerList") &&
				StringUtil.isNotEmpty(configAttribute.getValue()))
			return false;
		// An empty callServerList also reaches here, so it stays as editable as the base class
		// allows.
		return super.isPropertyEditable(property);
	}
}
