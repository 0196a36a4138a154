/*
 * Sets NRS property requirements from the NDI and NDO values and the station type, and defers any
 * other property name to the superclass. Validation rejects NDO NTWRKMP on ISDNKSET stations.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class NRS extends SimpleFeature {

	static final long serialVersionUID = -870425836275721471L;
	
	
	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		if (propertyDef.getName().equals("NDIGROUP")) {
			String ndi = instance.getPropertyValue("NDI") ;	
			// The else pairs with the inner if, yet every path other than NDI "Y" still ends in
			// false.
			if(ndi != null)		
				if (ndi.equals("Y"))
					return true;
			else
				return false;
			return false;
		}

		if ((propertyDef.getName().equals("NDOGROUP")) ||
				propertyDef.getName().equals("AMI")) {
				String ndo = instance.getPropertyValue("NDO") ;	
				if(ndo != null)		
					if (ndo.equals("LOCAL"))
						return true;
				else
					return false;
				return false;
			
			}
		if(propertyDef.getName().equals("KEYLIST")) {
			if (instance.getStationTypeCode().equals("ISDNKSET"))
				return true;
			return false;
		}
		
		return super.propertyIsRequired(propertyDef, instance);

	}
	
	
	public void validate(FeatureMember instance) throws RuleViolationException {
		String ndi = instance.getPropertyValue("NDI") ;
		String ndo = instance.getPropertyValue("NDO") ;

	    // The check runs only when NDI is also set. Passing a constant true to assertFalse makes
	    // ISDN_WO_AMI the outcome for NDO NTWRKMP on an ISDNKSET station, before super.validate
	    // runs.
	    if(ndo != null && ndi != null) {
			if(ndo.equals("NTWRKMP") && instance.getStationTypeCode().equals("ISDNKSET")) {
				assertFalse(true, "ISDN_WO_AMI");

			}
	    }
	   super.validate(instance);
	}
}
