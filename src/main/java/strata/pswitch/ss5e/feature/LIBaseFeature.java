package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v11;
import strata.pswitch.ss5e.Form1v6And1v8;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v2And23v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Like LAC1 and LAR1, except virtual stations get Form1v11 for every action.
 */
public class LIBaseFeature extends SimpleFeature {

    static final long serialVersionUID = -5786444444008526732L;

    /**
     * Returns the form used to activate this feature for the station in the specified parameter. 
     */
    @Override
    public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
        SS5EBaseForm form;
        // Virtual is tested before multi-button, so a virtual station never reaches the
        // button-based forms.
        if (instance.getStation().isVirtual()) {
            form = new Form1v11(instance);
        }
        else if (instance.getStation().isMultiButton()){
            form = new Form23v2And23v8(instance, true);
        } else {
            form = new Form1v6And1v8(instance, false);
        }
        return form;
    }

    /**
     * Returns the form used to modify this feature for the switch type & protocol of the station in the specified parameter. 
     */
    @Override
    public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
        SS5EBaseForm form;
        if (instance.getStation().isVirtual()) {
            form = new Form1v11(instance);
        }
        else if (instance.getStation().isMultiButton())
        {
            form = new Form23v2And23v8(instance, true);
        }
        else {
            form = new Form1v6And1v8(instance, false);
        }
        return form;
    }

    /**
     * Returns the form used to delete this feature for the switch type & protocol of the station in the specified parameter. 
     */
    @Override
    public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
        SS5EBaseForm form;
        if (instance.getStation().isVirtual()) {
            form = new Form1v11(instance);
        }
        else if (instance.getStation().isMultiButton()){
            form = new Form23v8(instance);
        } else {
            form = new Form1v8(instance);
        }
        return form;
    }

    /**
     * Starts as required and can only be turned off. The BFG, cluster and single-button rules each
     * may clear it, and none sets it back.
     */
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        boolean required = true;

        // BFG and cluster rules are independent. An instance in both is optional if either says
        // so.
        if (instance.belongsToBFG()){
            if (!propertyIsRequiredBFG(propertyDef, instance)) {
                required = false;
            }
        }

        if (instance.belongsToCluster()){
            if (!propertyIsRequiredCluster(propertyDef, instance)) {
                required = false;
            }
        }

        /**
         * For single-button stations, TIMEMODE and DISPLAY are not required.
         */
        if (!instance.isMultiButton()) {
            // Uses the instance's own multi-button flag, not the station's as the form methods do.
            if ((propertyDef.getName()).equals("DISPLAY")||
                    (propertyDef.getName()).equals("TIMEMODE")){
                required = false;
            }
        }
        return required;
    }

    /**
     * Validates the feature and rejects TIMEMODE = Y combined with DISPLAY = N.
     * @param  instance  The instance of the property's feature
     * @throws RuleViolationException - if there is a rule violation
     */
    @Override
    public void validate(FeatureMember instance)
            throws RuleViolationException{
        // Base validation runs first, so its failures are reported before the TIMEMODE/DISPLAY
        // rule.
        super.validate(instance);
        String timeMode = instance.getPropertyValue("TIMEMODE");
        String display  = instance.getPropertyValue("DISPLAY");

        // Only the exact pair TIMEMODE "Y" with DISPLAY "N" fails. Y/Y, N/N and N/Y all pass.
        assertFalse((timeMode.equals("Y") && display.equals("N")), "VLD_DISPLAY_TIMEMODE");
    }
}
