/*
 * Builds switch messages and required-property rules for the CPU feature family that uses the
 * "TERM QUEUE" linking property. getForm puts a numeric link value into the form's term queue.
 * propertyIsRequired and checkRequiredProperties exempt eight listed feature codes from the link
 * property and from required checks.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v11And1v23;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CPUTBase extends SimpleFeature {
    protected strata.pswitch.ss5e.SS5EBaseForm getForm(FeatureMember featureMember)
    {
        strata.pswitch.ss5e.SS5EBaseForm form = null;

        // Virtual stations get Form1v11And1v23 at once, without a term queue.
        if (featureMember.getStation().isVirtual()) {
            form = new strata.pswitch.ss5e.Form1v11And1v23(featureMember);
            return form;
        }

        form = super.getForm(featureMember);

        String termGroup = featureMember.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY);
        if (termGroup == null) {
            return form;
        }
        // The term queue is set only when the link value parses as an int. For example, "12" sets
        // 12, while "Q1" leaves the form unchanged.
        try {
            Integer.parseInt(termGroup);
            form.setTermQueue(new Integer(termGroup));
        } catch (NumberFormatException e) {
        }

        return form;
    }

    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        // BFG and cluster rules can only make a property optional; they never make it required.
        if (instance.belongsToBFG()) {
            if (!propertyIsRequiredBFG(propertyDef, instance)) {
                return false;
            }
        }

        if (instance.belongsToCluster()) {
            if (!propertyIsRequiredCluster(propertyDef, instance)) {
                return false;
            }
        }

        // The link property is optional for the eight listed feature codes. Every other property
        // defaults to required.
        if (propertyDef.getName().equals(CPUTBase.CPUT_LINKING_PROPERTY) &&
            (instance.getFeatureCode().equals("/CPUEOT") || instance.getFeatureCode().equals("/CPUIEOT") ||
             instance.getFeatureCode().equals("/CPUVT") || instance.getFeatureCode().equals("/CPUIVT") ||
             instance.getFeatureCode().equals("/CPUIDT") || instance.getFeatureCode().equals("/CPUDT") ||
             instance.getFeatureCode().equals("/CPUIHDT") || instance.getFeatureCode().equals("/CPBDNT"))) {
            return false;
        }

        return true;
    }

    /**
     * @see strata.common.bo.Feature#getDeleteMessage(FeatureMember, int)
     */
    public strata.pswitch.ss5e.SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
        // Calls super.getForm and skips this class's override, so delete forms never get the
        // virtual-station form or the term queue.
        return super.getForm(instance);
    }

    /**
     * Checks <b>required</b> properties.
     * <p/>
     *
     * @exception RuleViolationException throws RuleViolationException.
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

        boolean violation = false;

        int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (java.lang.NullPointerException npe) {
            // With no action, the type code is taken as 3, which still triggers the checks below.
            actionType = 3;
        }

        // Action codes 2 and 4 skip every required-property check.
        if (actionType != 2 &&
            actionType != 4) {

            Property p;
            for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
                p = (Property) i.next();

                // The eight listed codes skip every property. Features whose parent code is
                // "/CPUIDT" skip only the link property.
                if (instance.getFeatureCode().equals("/CPUEOT") || instance.getFeatureCode().equals("/CPUIEOT") ||
                    instance.getFeatureCode().equals("/CPUVT") || instance.getFeatureCode().equals("/CPUIVT") ||
                    instance.getFeatureCode().equals("/CPUIDT") || instance.getFeatureCode().equals("/CPUDT") ||
                    instance.getFeatureCode().equals("/CPUIHDT") || instance.getFeatureCode().equals("/CPBDNT") ||
                    (instance.getFeature().getParentFeatureCode().equals("/CPUIDT") && p.getName().equals(CPUTBase.CPUT_LINKING_PROPERTY))) {
                    continue;
                }

                if (p.valueEquals("")) {
                    violation = true;
                }

                // Fails at the first property whose value equals "", naming that property and the
                // feature code.
                if (violation) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                                                                new String[] {
                                                                p.getName(), instance.getFeatureCode()
                                });
                    throw new strata.util.RuleViolationException(msg);
                }
            }
        }
    }

    /**
     * The same literal CPUT.propertyChange compares interned property names against.
     */
    public static final String CPUT_LINKING_PROPERTY = "TERM QUEUE";
}
