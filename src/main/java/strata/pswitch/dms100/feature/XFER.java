package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;

/**
 * Consultation Extended RIngback (XFER) permits a consultation call to wait for
 * an idle, restricted two-way circuit. When the circuit goes idle, Extended
 * RingBack acts as on outgoing call to that circuit and causes a second and/or
 * third forward transfer to occur to enable completion of the call.
 */
public class XFER extends SimpleFeature {

    static final long serialVersionUID = -454380329934428842L;

    /**
     * Return whether or not the given property is required to be filled in
     */
    // CXFERTYP is always required; the other properties only if CXFERTYP is CUSTOM
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {

        // The superclass is never consulted for these properties.
        if (propertyDef.getName().equals("CXFERTYP")) {
            return true;
        }

        String cxfertype = instance.getPropertyValue("CXFERTYP");

        // The match is case-sensitive. With CXFERTYP "CUSTOM" every property is required; with any
        // other value, or none, only CXFERTYP is.
        if (cxfertype != null && cxfertype.equals("CUSTOM")) {
            return true;
        }

        return false;
    }

}
