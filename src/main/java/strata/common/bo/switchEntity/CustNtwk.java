/*
 * Locks the OPTION_ORIGROP and OPTION_DTKROP attributes on switches whose generic is not
 * international; every other attribute of the config stays editable.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.bo.SwitchEntityConfig;
import strata.common.service.log.Log;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;

public class CustNtwk extends ConfigDef
{
	private static final long serialVersionUID = 4154449307071763712L;

	@Override
	public boolean isPropertyEditable(Property property)
	{
		boolean isEditable = true;
		ConfigAttribute configAttribute = (ConfigAttribute) property;

		if ("OPTION_ORIGROP".equals(configAttribute.getConfigCode())
				|| "OPTION_DTKROP".equals(configAttribute.getConfigCode()))
		{
			try
			{
				Config config = configAttribute.getConfigRoot();
				SwitchEntityConfig sec = (SwitchEntityConfig) config.getConfigManager();
				
				// The switch generic comes from the root config's manager, cast to
				// SwitchEntityConfig.
				if (! DMSSwitchType.isInternationalGeneric(sec.switchGeneric))
				{
					isEditable = false;
				}
			} catch (Exception e)
			{
				// Any failure reaching the root config or its manager is logged and leaves the
				// attribute editable.
				Log.error(e);
			}
		}
		return isEditable;
	}
}
