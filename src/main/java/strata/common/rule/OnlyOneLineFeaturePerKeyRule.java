/*
 * Rejects a feature member when another line feature with a different feature code sits on the
 * same key. Deactivations, action type 2, are ignored. Features with the same code, including the
 * member itself, never count as conflicts. For example, validating line feature A on key 3, which
 * also holds line feature B, throws a violation naming A and B.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class OnlyOneLineFeaturePerKeyRule extends Rule {
	static final long serialVersionUID = 295612430785024505L;

	@Override
	public void execute(Object bo) throws RuleViolationException {
		FeatureMember fm = null;
		if (bo instanceof FeatureMember) {
			fm = (FeatureMember) bo;
		} 

		if (fm != null) {
            FeatureAction ft = fm.getAction();
            
            
            if(ft != null){
                // action type 2 is a deactivation
                if(ft.getActionTypeCode() == 2){
                    return;
                }
            }
            
			// get the features on the key
			Iterator i = StationValidationUtil.getFeaturesOnKey
														(fm, fm.getParentKey().keyNumber);
			// A null iterator means the key has no features to conflict with.
			if (i == null){
				return;
			}
			else {
				while (i.hasNext()) {					
					// The loop stops at the first conflicting line feature, so only one conflict
					// is reported even if several exist.
					FeatureMember featOnKey = (FeatureMember) i.next();
					
					// only throw an exception if a different Line Feature
					// is found on the station 
					if (featOnKey.isLineFeature() && !featOnKey.getFeatureCode()
														.equals(fm.getFeatureCode())){
						
						throw new RuleViolationException(buildSystemMessage(fm, featOnKey));
					}
				}
			}
		}
	}
	
	/**
	 * Parameter "0" is the feature being validated and "1" is the conflicting line feature on the
	 * key.
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm, FeatureMember featOnKey) {
		SystemMessageParameter smp = 
			new SystemMessageParameter("0", fm.getFeatureCode());
		SystemMessageParameter smp2 = 
			new SystemMessageParameter("1", featOnKey.getFeatureCode());
    	
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);

		return new FeatureActionMsg("Feature " + fm.getFeatureCode() +
				" is not compatible with other  line feature " + 
				featOnKey.getFeatureCode() + " on this key ",
              "TWO_LINEFT", boc);
	}
}
