/*
 * Business object for a rule attached to a feature. It is keyed by feature code, switch type,
 * property type package SID and rule code. It implements Rule by running the rule that
 * PropertyTypeManager returns for the package SID and rule code.
 */
package strata.common.bo;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;

public class FeatureRule extends BO implements strata.util.Rule {
   static final long      serialVersionUID = 7236188161722689967L;

   public Integer evalSequence;

   public FeatureRule() {
      setBOKey(new FeatureRuleBOKey());
   }

   public FeatureRule(FeatureRuleBOKey boKey) {
      setBOKey(boKey);
   }

   public FeatureRule(String featureCode, String switchtype, Integer propertyTypePkgSid, String ruleCode) {
      this(new FeatureRuleBOKey(featureCode, switchtype, propertyTypePkgSid, ruleCode));
   }

   public FeatureRuleBOKey getKey() {
      return (FeatureRuleBOKey)getBOKey();
   }

   @Override
   public String getRuleCode() {
      return getKey().ruleCode;
   }

   @Override
   public void execute(Object object) throws RuleViolationException {
      // The rule is looked up again on every call. A null propertyTypePkgSid fails at intValue
      // before any lookup happens.
      PropertyTypeManager.getRule(getKey().propertyTypePkgSid.intValue(), getKey().ruleCode).execute(object);
   }

}
