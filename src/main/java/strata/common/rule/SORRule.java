/*
 * Rule that accepts any input and does nothing, so it never raises a violation.
 */
package strata.common.rule;

import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class SORRule extends Rule {

	static final long serialVersionUID =  5549963610962468995L;

	public SORRule() {

	}

	public void execute(Object o) throws RuleViolationException {

	}

}
