/*
 * Contract for delete-rule checks: throwing RuleViolationException stops the given switch entity
 * from being deleted.
 */
package strata.common.service.pswitch.switchEntity;

import strata.common.bo.SwitchEntityConfig;
import strata.util.RuleViolationException;

public interface SwitchEntityDeleteValidation {
	void processDeleteSwitchEntityRules(SwitchEntityConfig config) throws RuleViolationException;
}
