/*
 * Throws a RuleViolationException when a feature member that is not being deactivated sits on a
 * key numbered above 8. Keys 1 through 8 pass, while key 9 fails.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class OnlyValidOnKeys1To8Rule extends Rule {
	static final long serialVersionUID = 8896929529116881812L;

	@Override
	public void execute(Object bo) throws RuleViolationException {
		FeatureMember fm = null;
		if (bo instanceof FeatureMember) {
			fm = (FeatureMember) bo;
		} 

		if (fm != null) {
			
			FeatureAction ft = fm.getAction();
			if (ft != null) {
				// action type 2 is a deactivation
				if (ft.getActionTypeCode() ==  2) {
					return;
				}
			}
			
			Key key = fm.getParentKey();
			if (key.keyNumber > 8){
				throw new RuleViolationException(buildSystemMessage(fm));
			}
		}
	}
	
	/**
	 * The single message parameter "0" names the offending feature code.
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		SystemMessageParameter smp = 
			new SystemMessageParameter("0", fm.getFeatureCode());
    	
		BOCollection boc = new BOCollection();
		boc.add(smp);

		return new FeatureActionMsg("Feature " + fm.getFeatureCode() +
				" can only exist on keys 1 - 8",
				"VLD_KY_1-8", boc);
	}
}
