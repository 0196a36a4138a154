package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/** CFDA implementaion for the DMS100 switch. */

public class CFDA extends SimpleFeature {

    static final long serialVersionUID = -7515326945300984977L;

    public CFDA() {
    }

    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        // Intercept FDN required rule forced calls and return false if control is C.
        if ((propertyDef.getName().equals("FDN"))
                && (instance.getPropertyValue("CFDACNTL").equals("C"))) {
            return false;
        }

        return super.propertyIsRequired(propertyDef, instance);
    }

	public void validate(FeatureMember mbr) throws RuleViolationException {

		// If RINGCTRL = 'FIXRING', enforce a minimun TIME of 11.
		String timeMbr = mbr.getPropertyValue("TIME");
		// With FIXRING, a blank TIME passes, 10 fails and 11 passes. A non-numeric TIME throws
		// NumberFormatException.
		if( mbr.getPropertyValue("RINGCTRL").equals("FIXRING") && !timeMbr.equals("")) {
			int timeValue = Integer.parseInt(timeMbr);
			assertFalse( timeValue < 11 , "VLD_CFDA_TIME" );
		}

		super.validate(mbr);
	}	
}
