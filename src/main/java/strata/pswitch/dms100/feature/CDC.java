/*
 * Sets DMS-100 rules for CDC: which properties are required, when it may be deactivated and when
 * its properties may be edited.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CDC extends SimpleFeature {

	static final long serialVersionUID = 8599746871377663575L;

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		// Interning allows the == compare; CDC_OWNER is optional on stations that are not
		// multi-button, and every other property is required.
		if ((propertyDef.getName().intern() == "CDC_OWNER") && (!instance.isMultiButton()))
			return false;
		return true;
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		// CDC may only be deactivated together with its station; otherwise VLD_CDC_DEL is thrown.
		if (instance.getAction().isDeactivate()) {
			if (!instance.getStation().getStationAction().isDeactivate()) {
				throw new RuleViolationException(new FeatureActionMsg("VLD_CDC_DEL"));
			}
		}
	}

	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		if (!super.isPropertyEditable(fpm))
			return false;

		FeatureAction ftAct = fpm.getFeatureMember().getAction();
		// Properties stay editable only with no action or an activate action.
		if (ftAct != null && !ftAct.isActivate())
			return false;

		return true;
	}
}
