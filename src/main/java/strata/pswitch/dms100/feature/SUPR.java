/*
 * Makes every property required except POSID, which is required only when IDNUM is exactly "Y".
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

public class SUPR extends SimpleFeature {

	static final long serialVersionUID = -4277085104748180745L;

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		if (propertyDef.getName().equals("POSID")) {
			String idNum = instance.getPropertyValue("IDNUM");
			// A null IDNUM or any other value, such as "N", leaves POSID optional.
			if (idNum != null && idNum.equals("Y"))
				return true;
			
			return false;
		}
		
		return true;
	}
}
