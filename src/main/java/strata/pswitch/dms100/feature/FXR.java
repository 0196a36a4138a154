/*
 * FXR requires TIMER only when FXRRCL is "Y", where a null FXRRCL counts as not "Y"; every other
 * property is always required.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

public class FXR extends SimpleFeature {

	/**
	 * Serial version id.
	 */
	static final long serialVersionUID = -4188668803983768432L;

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {
		if (propertyDef.getName().equals("TIMER")) {
			String fxrrcl = instance.getPropertyValue("FXRRCL");
			if (fxrrcl != null && fxrrcl.equals("Y")) return true;
			return false;
		}
		return true;
	}
}
