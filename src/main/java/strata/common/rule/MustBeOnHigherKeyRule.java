/*
 * Requires a feature to be on a higher key number than every station key holding a feature code
 * named in the rule's parameter values. Values beginning with "[" are skipped, and action type
 * code 2 passes.
 */
package strata.common.rule;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

// this rule checks that the feature is on a higher key than any
// features named in its parameters.
public class MustBeOnHigherKeyRule extends Rule {

    static final long serialVersionUID = 4159539459057488535L;

    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember) o;
        if (fm != null) {
            FeatureAction ft = fm.getAction();
            if (ft != null && ft.getActionTypeCode() == 2) {
                return;
            }
            // Hashtable values come back in no set order, so when several codes break the rule,
            // which one is reported can vary.
            Hashtable ht = getParameterValues();
            // get value for each key in parameters
            Iterator i = ht.values().iterator();
            while (i.hasNext()) {
                String parameter = (String) i.next();
                if (parameter.startsWith("["))
                    continue;
                // search for this parameter
                List keyList = fm.getStation().findKeys(parameter);
                // now iterate thru each key if found
                for (int j = 0; j < keyList.size(); j++) {
                    Key key = (Key) keyList.get(j);
                    // Example: with this feature on key 5 and a parameter DN found on keys 1 and
                    // 5, key 5 is not lower, so the rule throws naming DN. Equal numbers fail too.
                    if (key.getNumber() >= fm.getKeyNumber()) {
                        throw new RuleViolationException(buildSystemMessage(
                                fm, parameter));
                    }
                }
            }

        }
    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm,
            String parameter) {
        // The arguments are this feature's code and the parameter that matched.
        return new FeatureActionMsg("Feature " + fm.getFeatureCode()
                + " must be on a higher key ", "VLD_HIGHER_KEY", new String[] {
                fm.getFeatureCode(), parameter });
    }
}
