package strata.common.rule;

import strata.common.bo.Rule;
import strata.util.ContextMapHost;
import strata.util.DistributedRule;

/**
 * Implements the DistributedRule. Currently contains the generic support
 * methods - how you store and get the ValidationResult.
 */

public abstract class AbstractDistributedRule extends Rule implements DistributedRule {

	/**
	 * Clears all data on the ContextMapHost
	 */
	@Override
	public void clearCachedResult(ContextMapHost cmh) {
		cmh.clearContextMap();
	}

	/**
	 * Stores ValidationResult in the ContextMapHost instance using the given key.
	 */
	@Override
	public void putResult(ContextMapHost cmh, Object key, ValidationResult vr) {
		// Results are stored in the host's context map, which clearCachedResult empties
		// completely.
		cmh.putInContextMap(key, vr);
	}

	/**
	 * Obtains ValidationResult in the ContextMapHost instance using the given key.
	 */
	@Override
	public ValidationResult getResult(ContextMapHost cmh, Object key) {
		// Whatever is stored under the key must be a ValidationResult, or this cast fails.
		return (ValidationResult) cmh.getFromContextMap(key);
	}

}
