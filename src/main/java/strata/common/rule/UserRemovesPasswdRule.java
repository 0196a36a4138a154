/*
 * When a feature member is being deactivated and its action can find a PASSWD feature action, the
 * rule deactivates PASSWD on the member's key through the member's station action; it raises no
 * violation of its own.
 */
package strata.common.rule;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

public class UserRemovesPasswdRule extends Rule {
    static final long serialVersionUID = -2200271737684699876L;

    public void execute(Object o)
            throws RuleViolationException {

        FeatureMember fm = null;
        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
        }

        if (fm != null && fm.isBeingDeactivated()) {
            StationAction sa = fm.getAction().getStationAction();
            FeatureAction fa = fm.getAction().findFeatureAction("PASSWD");
            if(fa != null){
            	int keyNumber = fm.getKeyNumber();
                // The key number is taken from the deactivated member, so PASSWD is removed only
                // from that key.
                sa.deactivate(keyNumber, "PASSWD", false);
            }
        }
    }
}
