package strata.common.rule;

import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * CNF scanpoint must be found with an SCA MDN.
 */
public class CNFRule extends Rule {

    static final long serialVersionUID = 1351314679606129890L;

    @Override
    public void execute(Object inputObject) throws RuleViolationException {
        FeatureMember fm = (FeatureMember)inputObject;
        //If there is an MDN, it must be of type SCA.
        FeatureMember mdn = fm.findFeatureMember("MDN");
        // A missing MDN passes; only an MDN whose MDNTYPE is not SCA fails.
        fm.assertFalse(mdn != null && !mdn.getPropertyValue("MDNTYPE").equals("SCA"), "CNF_MDNTYPE");
}
}
