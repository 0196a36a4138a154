/*
 * Rejects an M518 quantity above one when the same key also carries M536. The object must be a
 * FeatureMember or the cast fails.
 */
package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;

public class M518Quantity extends Rule {

	static final long serialVersionUID = 7561447839875003208L;

	public void execute(Object o) throws RuleViolationException {

        // Invalid if more than one M518 together with an M536 on the key
        FeatureMember fm = (FeatureMember) o;
        FeatureMember m518 = fm.getParentKey().findFeatureMember("M518");
        FeatureMember m536 = fm.getParentKey().findFeatureMember("M536");
        
        // If either feature is missing from the key, there is nothing to check.
        if(m536 == null || m518 == null) {
            return;
        }
        
        // Example: QUANTITY 2 with M536 present throws VLD_M518QT, and QUANTITY 1 passes.
        if(PropertyUtil.getIntValue(m518, "QUANTITY")>1) {
            throw new RuleViolationException(new FeatureActionMsg("VLD_M518QT"));
        }        
    }

}
