/*
 * Adds SC properties to the inherited form. Overrides the required-property check so that only
 * SC1NAME and SC2NAME are tested.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.RuleViolationException;

public class SCBaseFeature extends SimpleFeature {

    static final long serialVersionUID = -5319317565397503073L;

    @Override
    public SS5EBaseForm getForm(FeatureMember featureMember) {

        SS5EBaseForm form = super.getForm(featureMember);
        form.setSCFeatureProperties(featureMember);
        return form;
    }

    /**
     * The properties SC1NAME and SC2NAME, when present, must have a value;
     * otherwise validation fails.
     * @param instance
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance)
                                        throws RuleViolationException {

        FeatureActionMsg msg;

        // When getProperty returns null the check is skipped, so a member without SC1NAME passes;
        // a present SC1NAME fails on a null or empty value.
        Property p = instance.getProperty("SC1NAME");
        if (p != null && (p.getValue() == null || "".equals(p.getValue()))) {
            // The message arguments are the property name, then the feature code.
            msg = new FeatureActionMsg("VLD_REQPRP",
                                       new String[]{p.getName(),
                                       instance.getFeatureCode()});
            throw new RuleViolationException(msg);
        }
        // SC2NAME is checked only after SC1NAME passes, so when both are empty the message names
        // SC1NAME.
        p = instance.getProperty("SC2NAME");
        if (p != null && (p.getValue() == null || "".equals(p.getValue()))) {
            msg = new FeatureActionMsg("VLD_REQPRP",
                                       new String[]{p.getName(),
                                       instance.getFeatureCode()});
            throw new RuleViolationException(msg);
        }
    }
}
