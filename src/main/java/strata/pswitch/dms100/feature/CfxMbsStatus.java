package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.PropertyDef;

/**
 * Status variants reuse the CFx command building. getCode() maps them back to their base code.
 */
public final class CfxMbsStatus extends CfxFeature {
	static final long serialVersionUID = -7L;
	
	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		return super.isPropertyEditable(fpm);
	}
	
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm) {
		// If CFX_MBS_STATUS status is going to be INACT, it does
		// not require any additional info (such as CFBDN, FDN, etc.)
		// Therefore, if status is INACT, return false.
		if (propertyDef.getName().equals("CFBDN") || 
			propertyDef.getName().equals("CFDDN") || 
			propertyDef.getName().equals("FDN")) {
			// This test does not throw when STATUS is null. CFK status features are created as
			// INACT, so they start without a required FDN.
			if ("INACT".equals(fm.getPropertyValue("STATUS"))) {
				return false;
			}
		} 
		return super.propertyIsRequired(propertyDef, fm);
	}
}
