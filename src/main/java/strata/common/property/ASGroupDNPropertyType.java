/*
 * Derives a default value that lists the directory numbers of the member's group, taken from the
 * group's GROUP_DNS call-list XML.
 */
package strata.common.property;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.CallListUtils;

public class ASGroupDNPropertyType extends ASGroupFeaturesPropertyType {

        /**
         * Returns an empty string unless the context is a FeaturePropertyMember whose feature
         * member belongs to a group.
         */
        public String getDefaultValue(Object context) {
        String value = "";
        if (context instanceof FeaturePropertyMember) {
            if (context != null) {
                FeaturePropertyMember fpm = (FeaturePropertyMember) context;
                if (fpm.getFeatureMember().getGroup() != null) {
                    Collection<CallListEntry> callList =
                            CallListUtils.generateCallListFromXML(fpm.getFeatureMember().getGroup().getPropertyValue("GROUP_DNS"), 0);
                    
                    // Entries without a directory number are dropped so they leave no blank gaps
                    // in the list.
                    callList.removeIf(callListEntry -> StringUtils.isEmpty(callListEntry.dn));
                    
                    String dirNumbers = "";
                    for (CallListEntry callListEntry : callList) {
                        // Each number is followed by a space, so the numbers 100 and 101 give "100
                        // 101 " with a trailing space.
                        dirNumbers += callListEntry.dn + " ";
                    }
                    value = dirNumbers;
                }
            }
            }
        return value;
    }
}
