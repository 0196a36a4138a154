/*
 * Decides which network-name attributes may be edited. Only persistent attributes are restricted:
 * if the root config's NETOPTS block lists unsupported options, all are locked; otherwise NETNAME
 * freezes once set.
 */
package strata.common.bo.switchEntity;

import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.util.Property;
import strata.util.StringUtil;

/**
 * Defintion class for NetNames
 */
public class NetNames extends ConfigDef
{
	static final long serialVersionUID = -1323562672187073159L;

	@Override
	public boolean isPropertyEditable(Property property)
	{
		boolean isEditable = true;

		Config rootConfig = null;
		ConfigAttribute configAttribute = (ConfigAttribute) property;
		if (configAttribute.isPersistent())
		{
			try
			{
				// A failure to resolve the root is ignored, leaving rootConfig null and the
				// attribute editable.
				rootConfig = configAttribute.getConfigRoot();
			} catch (Exception e)
			{
			}			
			if(rootConfig != null)
			{
				Config netoptsConfig = rootConfig.searchForConfig("NETOPTS");
				if (netoptsConfig != null)
				{
					// A non-empty UNSUPPORTED_OPTIONS vector in the context map locks every
					// attribute.
					Vector vector = (Vector) netoptsConfig.getFromContextMap("UNSUPPORTED_OPTIONS");
					if (vector != null && vector.size() > 0) {
						isEditable = false;
					} else {
						// NETNAME is locked once it holds a value; other attributes stay editable.
						String attributeCode = configAttribute.getConfigAttributeCode();
						// Prevent changes to NETNAME when its already applied
						if(attributeCode.equalsIgnoreCase("NETNAME") && !StringUtil.isEmpty( configAttribute.getValue()))
						{
							return false;
						}
					}
				}
			}
		}
		return isEditable;
	}

}
