package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.RuleViolationException;

/**
 * PFA feature
 */

public class PFA extends SimpleFeature {
    static final long serialVersionUID = -1636865177253107236L;

    @Override
    protected SS5EBaseForm getForm(FeatureMember featureMember) {

        SS5EBaseForm form = super.getForm(featureMember);
        // The PFA properties are added to the base form after it is built.
        form.setPFAFeatureProperties(featureMember);
        return form;
    }

    /**
     * Determines if all required properties for this feature contain a value.
     * @param  instance  instance of this feature
     * @throws RuleViolationException if required property is not filled
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance)
                                        throws RuleViolationException{

        FeatureActionMsg msg;

        // Nothing to check without a station.
        if (instance.getStation() == null){
            // With no station, nothing is checked, so an empty CSVPFAGRP passes.
            return;
        }

        // Only CSVPFAGRP is checked. Other properties may be empty.
        String voiceGroup = instance.getPropertyValue("CSVPFAGRP");

        /**
         * PFA feature only property CSVPFAGRP is required
         */
        if (voiceGroup == null || voiceGroup.equals("") ){

            // Both null and "" are rejected with the same message.
            msg = new FeatureActionMsg("VLD_REQPRP",
                                       new String[]{"CSVPFAGRP",
                                       instance.getFeatureCode()});
            throw new RuleViolationException(msg);
        }
    }

}
