/*
 * Makes the forwarding number FDN optional when CFBLCNTL is "C", and leaves every other
 * requirement decision to the parent simple feature.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

/**
 * Call Forwarding Busy Line
 */
public class CFBL extends SimpleFeature {
	static final long serialVersionUID = 7636016501902250697L;

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
	{
	    if ((propertyDef.getName().equals("FDN")) && (instance.getPropertyValue("CFBLCNTL").equals("C")))
		return false;
		else
	    return super.propertyIsRequired(propertyDef, instance);
	}
}
