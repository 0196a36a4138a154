/*
 * Contract to store, fetch and clear ValidationResult values per ContextMapHost; storing and
 * fetching also take a context object.
 */
package strata.util;

import strata.common.rule.ValidationResult;

public interface ValidationCacher
{
    public void clearCachedResult(ContextMapHost ruleHost);
    public void putResult(ContextMapHost ruleHost, Object context, ValidationResult result);
    public ValidationResult getResult(ContextMapHost ruleHost, Object context);
}
