/*
 * Makes CFK require only KEYLIST when the switch supports CoreAPI and the station is multibutton,
 * and otherwise uses the inherited required-property rule.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CFK extends CfxFeature {
	
    @Override
    public void checkRequiredProperties(FeatureMember  instance) throws RuleViolationException {
        super.checkRequiredProperties(instance);
    }
    
	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm) {
        // On CoreAPI switches with a multibutton station, only KEYLIST is required
    	boolean supportsCoreAPI = fm.getSwitchSummary().supportsCoreAPI();
    	boolean isMbs = fm.getStation().isMultiButton();
    	
    	if ( supportsCoreAPI && isMbs && !propertyDef.getName().equals("KEYLIST") )
    		return false;
    	
		return super.propertyIsRequired(propertyDef, fm);
	}
}
