/*
 * Marks the Active property as required only when the switch generic is not before 7.0; every
 * other property is required.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.safari.SafariSwitchType;
import strata.util.PropertyDef;

public class CW extends SimpleFeature
{
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
	{
		if (propertyDef.getName().equals("Active"))
		{
			SafariSwitchType sst = (SafariSwitchType) getSwitchType();
			String curGeneric = instance.getSwitchSummary().getSwitchGeneric();

			return !SafariSwitchType.isPre7_0(curGeneric);
		} 
		else
			return true;
	}
}
