/*
 * Rule that blocks deactivating a feature while a DN feature on the same station stays active. It
 * takes a FeatureMember and skips single-key stations. When the member's action is a deactivation,
 * it walks every feature action of the owning station action, and the first DN action that is not
 * itself a deactivation raises a RuleViolationException.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class ACDRemovalRule extends Rule {

    static final long serialVersionUID = -8377831807137323129L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;

        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;

        if (fm != null) {
            // With only one key there is nothing to check, so the rule passes at once.
            if (StationValidationUtil.getNumberOfKeys(fm) == 1) {
                return;
            }

            FeatureAction ft = fm.getAction();
            if (ft != null) {
                //if feature is being deactivated
                if (ft.isDeactivate()) {
                    //get station actions using feature action
                    StationAction sa = ft.getStationAction();
                    Iterator i = sa.getFeatureActions().iterator();
                    //a DN feature that is not being removed blocks the removal
                    while (i.hasNext()) {
                        FeatureAction fa = (FeatureAction) i.next();
                        if (fa.getFeatureCode().equals("DN")) {
                            if (!fa.isDeactivate()) {
                                throw new RuleViolationException(buildSystemMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The message carries only the code VLD_ACD, with empty text and no parameters.
     */
    private FeatureActionMsg buildSystemMessage() {
        // create empty list of SystemMessage parameters
        BOCollection boc = new BOCollection();

        // create SystemMessage
        return new FeatureActionMsg("", "VLD_ACD", boc);
    }

}
