/*
 * Keeps MSB's inherited validation and makes KEYLIST required only for a multi-button member whose
 * parent key has no line feature; every other property stays required.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class MSB extends SimpleFeature {

	static final long serialVersionUID = -2374497956952127672L;

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);	
	}
	
	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		if (propertyDef.getName().equals("KEYLIST")) {
			if (instance.isMultiButton()) {
				// Any line feature on the parent key makes KEYLIST optional.
				FeatureMember fm = instance.getParentKey().getLineFeature();
				return (fm == null);
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
