package strata.util;

import strata.common.rule.ValidationResult;

/**
 * A rule whose check runs on the server (PropertyTypeService.executeRule) and whose results are
 * kept in the context map of the object being validated.
 */
public interface DistributedRule extends Rule
{
    /**
     * Runs the server side of the rule on the given context.
     */
    public void executeOnServer(Object context) throws RuleViolationException;

    public void clearCachedResult(ContextMapHost cmh);

    public void putResult(ContextMapHost cmh, Object key, ValidationResult vr);

    public ValidationResult getResult(ContextMapHost cmh, Object key);
}
