package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Universal Call Distribution (UCD) Group Line Selection. Each call presented to
 * a feature key is assigned a line or call appearance if one is available. The
 * call appearance designated as the feature key plus n is selected where n is the
 * number of times the feature key is activated in the work group. Any value between 1
 * and the maximum call appearances specified in office data can be entered.
 */
public class UCDLG extends SimpleFeature {
    static final long serialVersionUID = -7833888558418993744L;

    // UCDGRP is not required on a switch synch order
    public void checkRequiredProperties(FeatureMember instance)
        throws RuleViolationException
    {
    	// The check fails only on activation; a deactivation or a switch synch order passes even
    	// with UCDGRP empty, and the error names UCDGRP and this feature code.
    	assertFalse(instance.isBeingActivated() && instance.getPropertyValue("UCDGRP").length() == 0 
    			&& !instance.getOrder().isSwitchSynchOrder(), "VLD_REQPRP", new String[] {"UCDGRP", instance.getFeatureCode()});
    } 
}
