/*
 * Enforces the provisioning rules of a DRING feature member. Each *_DRINGTYP property is required
 * only when the matching selector property asks for it. A fixed set of terminating feature codes
 * drives two further rules: validation demands that at least one such feature stay on the DRING's
 * key, and when the DRING is deactivated, its command is handed to a terminating feature being
 * removed from that key. The same set, rendered as bracketed text, fills the violation message.
 */
package strata.pswitch.dms100.feature;

import java.util.HashSet;
import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public final class DRING extends SimpleFeature {
    static final long serialVersionUID = 8219629717542286278L;

    /**
     * Determines whether the given property is required.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        // Each ring-type property follows its flag: INTRNL=Y makes INTRNL_DRINGTYP required, while
        // INTRNL=N leaves it optional, and the same pattern holds for EXTRNL, GIC, RECALL, UCD,
        // REST, ACD and MAKECALL.
        if (propertyDef.getName().equals("INTRNL_DRINGTYP")) {
            if ((instance.getPropertyValue("INTRNL")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("EXTRNL_DRINGTYP")) {
            if ((instance.getPropertyValue("EXTRNL")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("TRKS_DRINGTYP")) {
            // TRKS is not a Y/N flag: either SEL or ALL makes TRKS_DRINGTYP required, and any
            // other value leaves it optional.
            if ((instance.getPropertyValue("TRKS")).equals("SEL") ||
                    (instance.getPropertyValue("TRKS")).equals("ALL")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("GIC_DRINGTYP")) {
            if ((instance.getPropertyValue("GIC")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("RECALL_DRINGTYP")) {
            if ((instance.getPropertyValue("RECALL")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("UCD_DRINGTYP")) {
            if ((instance.getPropertyValue("UCD")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("REST_DRINGTYP")) {
            if ((instance.getPropertyValue("REST")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("ACD_DRINGTYP")) {
            if ((instance.getPropertyValue("ACD")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyDef.getName().equals("MAKECALL_DRINGTYP")) {
            if ((instance.getPropertyValue("MAKECALL")).equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }
        // Properties not matched above, including the selector flags themselves, are always
        // required.
        return true;
    }

    /**
     * Feature codes that count as terminating features on a key; they are filled once by the
     * static block below.
     */
    private static final HashSet terminatingFeatures = new HashSet();
    private static final String terminatingFeaturesString;

    static {
        terminatingFeatures.add("ACD");
        terminatingFeatures.add("DLH");
        terminatingFeatures.add("DN");
        terminatingFeatures.add("GIC");
        terminatingFeatures.add("MLH");
        terminatingFeatures.add("UCD");

        // Builds the message text, such as "[ACD, DLH, DN, GIC, MLH, UCD]"; HashSet iteration
        // order is unspecified, so the listed order can differ from the order the codes were
        // added.
        StringBuffer sb = new StringBuffer(100);
        sb.append("[");
        for (Iterator i = terminatingFeatures.iterator(); i.hasNext(); ) {
            String str = (String)i.next();
            sb.append(str);
            if (i.hasNext()) sb.append(", ");
            else sb .append("]");
        }
        terminatingFeaturesString = sb.toString();
    }


    /**
     *  If this DRING is being deactivated, register it as a command
     *  delegator of the first terminating feature on the same key that is
     *  also being deactivated.
     */
    public void establishActionDependencies(FeatureMember dring) {
        // Only a deactivating DRING is linked; the loop returns on the first match in the key's
        // member order, so at most one terminating feature receives it as a delegator.
        if (dring.isBeingDeactivated()) {
            for (Iterator i = dring.getParentKey().getFeatureMembers().iterator();
                    i.hasNext(); ) {
                FeatureMember other = (FeatureMember)i.next();
                if (terminatingFeatures.contains(other.getFeatureCode()) &&
                        other.isBeingDeactivated()) {
                    other.addCommandDelegator(dring);
                    return;
                }
            }
        }
    }


    /**
     * Make sure the key of a DRING keeps at least one terminating feature
     * that is not being deactivated.
     */
    public void validate(FeatureMember dring) throws RuleViolationException {
        // A DRING that is itself being removed needs no terminating feature on its key and also
        // skips the inherited checks.
        if (dring.isBeingDeactivated()) return;

        boolean requiredFeaturesSatisfied = false;
        // One remaining terminating feature is enough: a key whose DN is being deactivated but
        // whose MLH stays passes.
        for (Iterator i = dring.getParentKey().getFeatureMembers().iterator();
                i.hasNext(); ) {
            FeatureMember other = (FeatureMember)i.next();
            if (terminatingFeatures.contains(other.getFeatureCode()) &&
                    !other.isBeingDeactivated()) {
                requiredFeaturesSatisfied = true;
            }
        }
        if (!requiredFeaturesSatisfied) {
            // The violation carries DRING and the bracketed code list as message arguments.
            throwRuleViolation("VLD_RQ_KEY",
                    new String[]{"DRING", terminatingFeaturesString});
        }
        super.validate(dring);
    }
}
