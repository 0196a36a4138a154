/*
 * Rejects a feature on a multi-button station when the member's key holds more than one feature,
 * skipping action type code 2, and reports the station model code.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class CannotAddFeatureWithLocalAssigned extends Rule {

    static final long serialVersionUID = 7145735193457144622L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
        }

        if (fm != null) {
            if (!fm.getStation().isMultiButton())
                return;
            FeatureAction ft = fm.getAction();

            if ((ft != null)
                    && (ft.getActionTypeCode() == 2))
                return;

            // Example: a key counted at two features throws, while one passes; single-button
            // stations never reach this count.
            if (StationValidationUtil.getNumberOfFeaturesOnKey(fm) > 1)
                throw new RuleViolationException(buildSystemMessage(fm));
        }
    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        String stationModel = fm.getStation().getStationModelCode();
		// The station model code is the single parameter in the message collection.
		SystemMessageParameter smp = new SystemMessageParameter("0", stationModel);

		BOCollection boc = new BOCollection();
        boc.add(smp);

		return new FeatureActionMsg("", "CANNOT_ADD_TO_LOCAL", boc);
    }

}
