package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/*
 * A CXR cannot be removed while a dependent feature on the same key remains
 */
public class CXRRemovalRule extends Rule {
	static final long serialVersionUID = -3862872480797849083L;

	@Override
	public void execute(Object inputObject) throws RuleViolationException {
		FeatureMember fm = null;
		Hashtable ht = null;
		if (inputObject instanceof FeatureMember) {
			fm = (FeatureMember) inputObject;
		}

		if (fm != null) {
			FeatureAction ft = fm.getAction();
			// The rule applies only to single-button stations, and only when the DN on key one is
			// still in place.
			if(fm.getStation().isMultiButton()){
				// Not applicable to multi-button stations
				return;
			}
			if(StationValidationUtil.wasDNDeletedOnKeyOne(fm)){
				// If DN was deleted on Key One, this rule is not applicable.
				return;
			}

			ht = getParameterValues();
			// It runs only when this feature alone is removed (type 2), not when the whole station
			// is deactivated.
			if ((ft != null) && (ft.getActionTypeCode() == 2) && (!ft.getStationAction().isDeactivate())) {

				Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
				while (i.hasNext()) {
					FeatureMember featOnKey = (FeatureMember) i.next();
					// Parameter values are the dependent feature codes. A dependent that is also
					// being removed in this action does not block.
					if (ht.containsValue(featOnKey.getFeatureCode()) && !featOnKey.isBeingDeactivated()) 
						throw new RuleViolationException(buildSystemMessage());
				}
			}
		}
	}

    private FeatureActionMsg buildSystemMessage() {
		BOCollection boc = new BOCollection();
		return new FeatureActionMsg("", "VLD_D_CXR", boc);
	}
}
