package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

/**
 * Description:
 * <br>
 * A base class for features whose propertyIsRequired methods have SUSP functionality
 * properties added to them
 */
public class BillOptControlledFeature extends SimpleFeature {

	static final long serialVersionUID = 6275118271534757984L;

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		String propName = propertyDef.getName();
		// Any property starting with BILL is required exactly when SUSP is enabled, whatever the
		// superclass would say.
		if (propName.startsWith("BILL")) {
			if (instance.getSwitchSummary().isSUSPEnabled()) {
				return true;
			} else {
				return false;
			}
		}

		/* For properties other than the bill ones, just use the super class implementation */
		return super.propertyIsRequired(propertyDef, instance);
	}
}
