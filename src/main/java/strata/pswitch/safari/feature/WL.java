/*
 * Warm-line feature rules. The forwarding DN is optional while the feature is inactive. Validation
 * and editability defer to SimpleFeature.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class WL extends SimpleFeature {

    @Override
    public void validate(FeatureMember pFeatureMember) throws RuleViolationException {
        super.validate(pFeatureMember);
    }

    @Override
    public boolean propertyIsRequired(PropertyDef pPropertyDef, FeatureMember pFeatureMember) {
        String pPropName = pPropertyDef.getName();
        // warmLineFwdDN is required only when Active is non-empty and not "FALSE" in any letter
        // case. For example, "false" or an empty value makes it optional. All other properties are
        // always required.
        if ("warmLineFwdDN".equals(pPropName)) {
            String str_active = pFeatureMember.getPropertyValue("Active");
            if (StringUtil.isEmpty(str_active) || "FALSE".equalsIgnoreCase(str_active)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPropertyEditable(FeaturePropertyMember pFeatureProperty) {
        return super.isPropertyEditable(pFeatureProperty);
    }
}
