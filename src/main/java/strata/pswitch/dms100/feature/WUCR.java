/*
 * Validates WUCR before the common checks in super.validate, skipping every check on switch-synch
 * orders. On activation it must sit on key 1 with a DN feature. No feature on its key may be DLH,
 * MLH, DNH or MDN.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Used to send the digits dialed after a code dialed to the terminal.
 */
public final class WUCR extends SimpleFeature {
   
   static final long serialVersionUID = 3509497851051474187L;
   
   
    @SuppressWarnings("boxing")
	public void validate(FeatureMember fm)
    throws RuleViolationException
    {
        if (fm.getOrder().isSwitchSynchOrder())  {
            return;
        }
         // These two checks apply only on activation, but the key scan below runs for every
         // action.
         assertFalse(fm.isBeingActivated() && fm.getKeyNumber() != 1, "VLD_KEY_1", new String[] { fm.getFeatureCode() });
        assertFalse(fm.isBeingActivated() && (fm.findFeatureMember("DN") == null), "VLD_ON_DN", new String[] { fm.getFeatureCode() });


         Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
        while (i.hasNext()) {
            FeatureMember featOnKey = (FeatureMember) i.next();
             if (featOnKey.getFeatureCode().equals("DLH") ||
                featOnKey.getFeatureCode().equals("MLH") ||
                featOnKey.getFeatureCode().equals("DNH") ||
                featOnKey.getFeatureCode().equals("MDN"))
            {
                 // The first conflicting feature found stops validation with INVLD_FEAT naming
                 // both codes.
                 throw new RuleViolationException(new FeatureActionMsg("INVLD_FEAT", new String[] { fm.getFeatureCode(), featOnKey.getFeatureCode() }));
            }
        }

        super.validate(fm);
    }

}
