/*
 * FAA requires ACDGROUP only when EXTNDFAA is exactly "N"; every other property is always
 * required.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

public final class FAA extends SimpleFeature {

	/**
	 * Serial id UID.
	 */
	static final long serialVersionUID = 4940548718621068872L;

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {
		if (propertyDef.getName().equals("ACDGROUP")) {
			if (instance.getPropertyValue("EXTNDFAA").equals("N")) {
				return true;
			}
			return false;
		}
		return true;
	}

}
