/*
 * Uses a group property as a member's default value: the subclass supplies the property code, and
 * the value is read from the group of the context's feature member, or is empty when there is no
 * group.
 */
package strata.common.property;

import strata.common.bo.FeaturePropertyMember;

public abstract class ASGroupReadOnlyPropertyType extends ASGroupFeaturesPropertyType {
    
    public String getDefaultValue(Object context) {
        String value = "";
        if (context instanceof FeaturePropertyMember) {
            if (context != null) {
                FeaturePropertyMember fpm = (FeaturePropertyMember) context;
                if (fpm.getFeatureMember().getGroup() != null) {
                    value = fpm.getFeatureMember().getGroup().getPropertyValue(getGroupPropertyCode());
                }
            }
        }
        return value;
    }
    
    protected abstract String getGroupPropertyCode();
}
