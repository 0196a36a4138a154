/*
 * Rejects, with VLD_ISSUE, an ISDNKSET station whose line-type class is unset or BRAFS and whose
 * functional issue is listed among the rule's parameter values; every early return is a reason to
 * pass, so only a station surviving all of them reaches the final throw.
 */
package strata.common.rule;

import java.util.Hashtable;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/*
check for compatible issue for ISDNKSET stations on BRA key
*/
public class DMSIncompatibleIssueRule extends Rule {

	static final long serialVersionUID = -7740458271190039679L;

    private Hashtable ht;

	public void execute(Object objectToValidate) throws RuleViolationException {
		FeatureMember fm = null;
		if (objectToValidate instanceof FeatureMember)
			fm = (FeatureMember) objectToValidate;

        if (fm!=null) {

    		FeatureAction ft=fm.getAction();

   			if (ft!=null && ft.getActionTypeCode()==2) return;

   			if (!fm.getStation().getStationTypeCode().equals("ISDNKSET")) return;
	        if (fm.getStation().getLTClass()!=null && !fm.getStation().getLTClass().equals("BRAFS")) return;
            // The field is refilled from the rule's parameters on each call before it is read.
            ht = getParameterValues();
			if (fm.getStation().getFunctionalIssue() != null) {
				String issue = fm.getStation().getFunctionalIssue().toString();
				// A listed issue falls through to the throw, and so does a null issue, because
				// this test is skipped.
				if (!ht.containsValue(issue)) return;
			}
		}
    	throw StationValidationUtil.getRuleViolationException("VLD_ISSUE");
	}

}
