/*
 * Normalises the ANNNO property after the parent international checks. One-character values gain a
 * leading zero, and values of three or more characters are reparsed as integers so extra leading
 * zeros drop while at least two digits remain.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class CDTA extends InternationalFeature {
    
    public void validate(FeatureMember instance)
        throws RuleViolationException {
        
        super.validate(instance);

        if ( instance.getPropertyValue("ANNNO").length() == 1 ) {
            try {
                instance.setPropertyValue("ANNNO", "0" + instance.getPropertyValue("ANNNO"));
            } catch ( Exception e ) { }
        }

        // Example: "007" parses to 7 and becomes "07", while "123" stays "123"; two-character
        // values skip both branches untouched.
        if ( instance.getPropertyValue("ANNNO").length() >= 3 ) {
            try {
                int annnoVal = Integer.parseInt(instance.getPropertyValue("ANNNO"));
                if ( annnoVal <= 9 )
                    instance.setPropertyValue("ANNNO", "0" + Integer.toString(annnoVal) );
                else
                    instance.setPropertyValue("ANNNO", Integer.toString(annnoVal) );
            } catch (NumberFormatException e) { 
                System.out.println("Number format error"); 
            } catch (Exception eee) {
                System.out.println("Some exception occured");
            }
        }
    }
}
