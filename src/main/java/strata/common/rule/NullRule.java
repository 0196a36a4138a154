/*
 * Rule whose execute accepts any object and always returns without checking or throwing.
 */
package strata.common.rule;

import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class NullRule extends Rule

{
	private static final long serialVersionUID = -8167414131816793606L;

	@Override
	public void execute(Object pObject) throws RuleViolationException
	{}
}
