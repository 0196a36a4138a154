/*
 * Marks every DQT property as required except ACDGROUP, which is required only when the member's
 * DIFFGRP value is "Y".
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

public class DQT extends SimpleFeature {
    
    /**
     * Serialization UUID.
     */
    static final long serialVersionUID = -193434604245614293L;

    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        if (propertyDef.getName().equals("ACDGROUP")) {
            String diffgrp = instance.getPropertyValue("DIFFGRP");
            // A null DIFFGRP, or any value other than "Y", leaves ACDGROUP optional.
            if (diffgrp != null && diffgrp.equals("Y")) {
                return true;
            }
            else return false;
        }
        else return true;
    }
}
