/*
 * Extends the SC validation of a DRCW member with checks against each MDN on its station; the
 * first conflicting MDN stops validation with a rule violation.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class DRCW extends SC {

    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);

        FeatureMember[] MDNs = instance.getStation().findFeatureMembers("MDN");
        for (int i = 0; ((MDNs != null) && (i < MDNs.length)); i++) {
            // An MCA-type MDN is rejected whatever its key; a CACH-type MDN is rejected only when
            // checkKeyList finds its key number in KEYLIST.
            if ((MDNs[i].getProperty("MDNTYPE")).valueEquals("MCA") ||
                    (((MDNs[i].getProperty("MDNTYPE")).valueEquals("CACH")) &&
                    (checkKeyList(instance.getPropertyValue("KEYLIST"),
                            MDNs[i].getKeyNumber())))) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_DRCW_MDN_TYPE");
                throw new RuleViolationException(msg);
            }
            // A non-primary MDN conflicts only if its key is listed in KEYLIST.
            if ((MDNs[i].getProperty("PRIMARY")).valueEquals("N") &&
                    (checkKeyList(instance.getPropertyValue("KEYLIST"),
                            MDNs[i].getKeyNumber()))) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_DRCW_MDN");
                throw new RuleViolationException(msg);
            }
        }
    }
}
