/*
 * DIFFINC is always required, ACDGROUP and ACDSGRP are required only when DIFFINC is "Y", and
 * every other property is optional.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

public class EMK extends SimpleFeature {

	/**
	 * Serial version id.
	 */
	static final long serialVersionUID = -8649293660680707453L;

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {

		if (propertyDef.getName().equals("DIFFINC")) {
			return true;
		}

		// A null DIFFINC is treated like any value other than "Y".
		String diffinc = instance.getPropertyValue("DIFFINC");
		if (diffinc != null && diffinc.equals("Y")) {
			if (propertyDef.getName().equals("ACDGROUP") || propertyDef.getName().equals("ACDSGRP")) {
				return true;
			}
			return false;
		}

		return false;
	}
}
