package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureMember;

/**
 * Overrides only the activate prefix. Modify and delete still use SimpleFeature's prefixes, so
 * they send COS and CCOS.
 */
public class TRARSTR extends SimpleFeature {

    /** Serial version UID */
    static final long serialVersionUID = 733288122584431386L;

    /**
     * @see SimpleFeature#getActivateMessagePrefix(FeatureMember)
     * This implementation returns the switch message prefix without
     * a COS entry for the feature code.
     */
    protected String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("EDIT SUB:");
        if (isDnPrMultEnabled(instance)) {
            prefix.append("NPA=" + getNpa(instance) + ",");
        }
        prefix.append("DN=");
        prefix.append(get7DigitDN(instance));
        prefix.append(",");
        prefix.append("CT=");
        prefix.append(instance.getStation().findFeatureMember("DN").getPropertyValue("CT"));
        // The prefix ends with this comma and has no COS. For example, EDIT SUB:DN=1234567,CT=1,
        // is followed directly by " & CODE=value" entries.
        prefix.append(",");

        return prefix.toString();
    }
    
    
}
