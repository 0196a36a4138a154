package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * <h3>DMS-100 Switch API Library PCI class.</h3>
 * 
 * <p>
 * The PCI feature has a conditional requirement, CARRID2 and CALLTYPE2 must both
 * be provided or none should be provided. Because of this, this class overrides
 * the checkRequiredProperties method and checks the properties itself.
 * </p>
 * 
 * <p>
 * This override also names the rule violation for when either one is provided
 * separately.
 * </p>
 */

public class PCI extends SimpleFeature {
    static final long serialVersionUID = -652663883222567533L;

    /**
     * PCI required property checks
     * 
     * @param instance
     *            DMS-100 FeatureMember object
     * @throws RuleViolationException
     *             System or user rule violation exception
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        int actionType;

        // A failure to read the action type is treated as type 3, so the checks below are skipped.
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }

        // Action types 2 and 3 skip every required-property check.
        if (actionType == 2 || actionType == 3)
            return;

        java.util.Iterator i = instance.getProperties().iterator();

        while (i.hasNext()) {
            Property p = (Property) i.next();

            // Every property except the CARRID2/CALLTYPE2 pair must be non-empty.
            if (!p.getName().equals("CARRID2") && !p.getName().equals("CALLTYPE2")) {
                if (p.valueEquals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {
                            p.getName(), instance.getFeatureCode() });
                    throw new RuleViolationException(msg);
                }
            } else {
                // The pair must be both empty or both set. The message names the filled property
                // first, then the one it needs.
                if (p.getName().equals("CARRID2") && p.valueEquals("")
                        && !instance.getPropertyValue("CALLTYPE2").equals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("PRMPT_REQ_PRMPT", new String[] {
                            "CALLTYPE2", "CARRID2" });
                    throw new RuleViolationException(msg);
                } else if (p.getName().equals("CALLTYPE2") && p.valueEquals("")
                        && !instance.getPropertyValue("CARRID2").equals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("PRMPT_REQ_PRMPT", new String[] {
                            "CARRID2", "CALLTYPE2" });
                    throw new RuleViolationException(msg);
                }
            }
        }
    }

    /**
     * PCI validations
     * 
     * @param instance
     *            DMS-100 FeatureMember object
     * @throws RuleViolationException
     *             System or user rule violation exception
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        // This only runs when CARRID1 has a value, so an empty CARRID1 never counts as a duplicate
        // of an empty CARRID2. CALLTYPE1 below follows the same rule.
        if (!instance.getPropertyValue("CARRID1").equals("")) {
            assertFalse(instance.getPropertyValue("CARRID1").equals(
                    instance.getPropertyValue("CARRID2")), "VLD_DUP_CARRID");
        }
        if (!instance.getPropertyValue("CALLTYPE1").equals("")) {
            assertFalse(instance.getPropertyValue("CALLTYPE1").equals(
                    instance.getPropertyValue("CALLTYPE2")), "VLD_DUP_CALLTYPE");
        }

        // PCI's own duplicate checks run before the base validation, so their errors come first.
        super.validate(instance);
    }

    @Override
    protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
        java.util.Iterator i = fm.getProperties().iterator();

        while (i.hasNext()) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();
            // Each value is preceded by a space, and " $" follows the CALLTYPE2 value. For
            // example, values "1" then "2", where the second is CALLTYPE2, give " 1 2 $". Output
            // order follows the property collection.
            sb.append(" ");
            sb.append(p.getValue());
            if (p.getName().equals("CALLTYPE2")) {
                sb.append(" $");
            }
        }
    }

}
