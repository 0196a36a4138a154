/*
 * On deactivation of the member, removes CCW from the member's own key through the station action,
 * provided the member's feature action holds a CCW action.
 */
package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

public class CWRemovalRule extends Rule {

    static final long serialVersionUID = -2200271737684699876L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
        }
        
        if (fm != null) {
            // Removing the kit also removes CCW from the same key
            if (fm.isBeingDeactivated()) {
                StationAction sa = fm.getAction().getStationAction();
                FeatureAction ccwFeatureAction = fm.getAction().findFeatureAction("CCW");
                if (ccwFeatureAction != null) {
                    // The key comes from this member, not from the CCW action, which serves only
                    // as a presence test.
                    int keyNumber = fm.getKeyNumber();
                    sa.deactivate(keyNumber, "CCW", false);
                }
            }
        }
    }
}
