/*
 * Rejects a multi-key station member whose CSV value is greater than its MAX B CHL value, with
 * VLD_CSV and a fixed explanatory text.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * This rule requires that the CSV must not exceed MAX B CHL
 */
public class CSVLessThanMAXBCHLRule extends Rule {

    static final long serialVersionUID = -947928411486728003L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
        }

        if (fm != null) {
            // Single-key stations are exempt before any property is read.
            if (StationValidationUtil.getNumberOfKeys(fm) == 1)
                return;
            
            
            Integer csv = getValue(fm, "CSV");
            Integer maxbchl = getValue(fm, "MAX B CHL");

            // If either property is absent or empty the comparison is skipped.
            if ((csv == null) || (maxbchl == null))
                return;

            // Equal values pass: CSV 2 with MAX B CHL 2 is allowed, CSV 3 with MAX B CHL 2 throws.
            if (csv.compareTo(maxbchl) > 0)
                throw new RuleViolationException(buildSystemMessage());
        }
    }

    private Integer getValue(FeatureMember fm, String prompt) {
        Integer intval;
        String propertyValue = fm.getPropertyValue(prompt);
        // Non-empty text must be a decimal integer; anything else makes the Integer constructor
        // throw NumberFormatException.
        if (propertyValue != null && !propertyValue.equals(""))
            intval = new Integer(fm.getPropertyValue(prompt));
        else
            intval = null;
        return intval;
    }

    private FeatureActionMsg buildSystemMessage() {
		BOCollection boc = new BOCollection();
		String parameterString = "Invalid entry for CSV. Valid value is < MAX B CHL.";
		return new FeatureActionMsg(parameterString, "VLD_CSV", boc);
    }
}
