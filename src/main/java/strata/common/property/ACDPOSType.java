/*
 * Validates an ACD position value by handing it to one of two registered property types, chosen by
 * the switch generic of the feature member. Empty or null values are accepted without checks. A
 * non-empty value needs a FeaturePropertyMember context, since its switch summary supplies the
 * generic.
 */
package strata.common.property;

import strata.common.bo.FeaturePropertyMember;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class ACDPOSType extends SimplePropertyType {

	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException {

        FeaturePropertyMember fpm = null;
        
        if (context instanceof FeaturePropertyMember) {
            fpm = (FeaturePropertyMember)context;
        }
        
        // empty values are not validated
        if (value == null || "".equals(value)) {
        	return;
        }
        
        String generic = fpm.getFeatureMember().getSwitchSummary().getSwitchGeneric();
        // Domestic generics before SN07 and international generics before ISN07 use the prior-SN07
        // rules; all others use the post-SN07 rules.
        if(((!DMSSwitchType.isInternationalGeneric(generic) && DMSSwitchType.isPreSN07(generic)) || 
           (DMSSwitchType.isInternationalGeneric(generic) && DMSSwitchType.isPreISN07(generic))))
        {
        	PropertyTypeManager.getType(4, "ACDPOSID_PRIOR_SN07").validateValue(value, context);
        } 
        else 
        {
        	PropertyTypeManager.getType(4, "ACDPOSID_POST_SN07").validateValue(value, context);
        } 
	}
}
