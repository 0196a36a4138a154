package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.pswitch.ss5e.Form23v17;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Feature Code: DSLQMON
 */

public class DSLQMON extends SimpleFeature {

    /**
     * Kept so serialized forms of this class stay compatible; changing it breaks reading data
     * written with the current value.
     */
    static final long serialVersionUID = -4117273797499458896L;

    public static final int MAXMONITOREDMLHG = 8;

    protected SS5EBaseForm getForm(FeatureMember instance) {
        SS5EBaseForm form = new Form23v17(instance);
        return form;
    }

    /**
     * For every action that is not a deletion, TN must be set, and TERM NBR must be set whenever
     * MLHG NUMBER is. When both checks fail, prop ends as TERM NBR, so only the last failing
     * property is reported.
     */
    public void checkRequiredProperties(FeatureMember instance)
      throws RuleViolationException {
        boolean violation = false;
        boolean mlhgIsPresent = false;
        String prop = null;
        int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            // With no action, the code falls back to 3, which is not a deletion code, so the
            // checks below still run.
            actionType = 3;
        }

        // action types 2 and 4 are deletions; nothing to check then
        if ((actionType != 2)
          && (actionType != 4)) {
            //If MLHG is present from prompt input or was a responsibility on
            //the LSS, set the PROTECTED properties
            if (instance.getStation().findFeatureMember("MLHG") != null) {
                mlhgIsPresent = true;
            }
            //  if the FT was activated from a prompt, need to set these 2 prompts 
            if (actionType == 0
              && !instance.getAction().isModified()
              && !instance.isPersistent()) {
                // Prefilling only happens for a fresh activation (code 0) that is neither modified
                // nor persisted, so values the user has entered or saved are never overwritten.
                try {
                    instance.getProperty("TN").setValue(
                        instance.getPrimaryDirectoryNumber());
                    if (mlhgIsPresent == true) {
                        instance.getProperty("MLHG NUMBER").setValue(
                            instance.getStation().findFeatureMember("MLHG")
                                .getPropertyValue("GROUP"));
                        instance.getProperty("TERM NBR").setValue(
                            instance.getStation().findFeatureMember("MLHG")
                                .getPropertyValue("MEMBER"));
                    }
                } catch (strata.util.PropertyTypeException pte) {
                    // A failed prefill is only logged. An empty TN then still fails the check
                    // below.
                    Log.warning(pte.getMessage());
                }
            }
            // We need to check if TN value has been set.
            if (instance.getProperty("TN").getValue().equalsIgnoreCase("")) {
                violation = true;
                prop = "TN";
            }

            // mlhg number is set then we need te check the term nbr
            if (!instance
                .getProperty("MLHG NUMBER")
                .getValue()
                .equalsIgnoreCase("")) {
                String termNbr = instance.getProperty("TERM NBR").getValue();
                if (termNbr.equalsIgnoreCase("")) {
                    violation = true;
                    prop = "TERM NBR";
                }
            } else {
                // if no mlhg number then we need to pass empty string to termnbr
                try {
                    // With no MLHG NUMBER, any TERM NBR left over from an earlier MLHG is cleared
                    // so it is not sent.
                    instance.getProperty("TERM NBR").setValue("");
                } catch (strata.util.PropertyTypeException pte) {
                    Log.warning(pte.getMessage());
                }
            }
            if (violation) {
                FeatureActionMsg msg =
                    new FeatureActionMsg(
                        "VLD_REQPRP",
                        new String[] { prop, instance.getFeatureCode()});
                throw new RuleViolationException(msg);
            }
        }
    }

    /**
     * Returns true if the property can be edited, false otherwise.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {

        if (!super.isPropertyEditable(fpm)) {
            return (false);
        }

        // TN is not user-editable because propertyChange keeps it in step with the station's
        // primary DN.
        if (fpm.getFeaturePropertyCode().equalsIgnoreCase("TN")) {
            return (false);
        }

        return true;
    }

    /**
     * This method is called when a "bound" property
     * is changed.
     */
    public void propertyChange(PropertyChangeEvent event) {

        // Only DN changes reach here, through the DN listener registered in establishReferences.
        // Other events are ignored.
        if (event instanceof FeatureActionPropertyChange) {

            FeatureActionPropertyChange fapc =
                (FeatureActionPropertyChange) event;
            FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
            FeatureMember fm = fpm.getFeatureMember();
            FeatureMember dslqmon =
                fm.getStation().findFeatureMember("DSLQMON");

            // Deal with DN since TN is prompt for DN
            if (fm.getFeatureCode().equalsIgnoreCase("DN")) {

                // DN TN prompt change
                if (fpm.getName().equalsIgnoreCase("TN")) {

                    String primary = fm.getPropertyValue("PRIMARY");

                    // Need to update DSLQMON if DN is primary
                    if (dslqmon != null && primary.equalsIgnoreCase("Y")) {

                        try {
                            dslqmon.setPropertyValue(
                                "TN",
                                (String) event.getNewValue());
                        } catch (strata.util.PropertyTypeException e) {
                            Log.error("DSLQMON, Could not set TN prompt");
                        }
                    }
                }
                // DN PRIMARY change
                else if (fpm.getName().equalsIgnoreCase("PRIMARY")) {

                    String oldValue = (String) event.getOldValue();
                    String newValue = (String) event.getNewValue();

                    // Need to update DSLQMON if DN becomes primary
                    if (oldValue.equalsIgnoreCase("N")
                        && newValue.equalsIgnoreCase("Y")
                        && dslqmon != null) {

                        String tn = fm.getPropertyValue("TN");

                        try {
                            dslqmon.setPropertyValue("TN", tn);
                        } catch (strata.util.PropertyTypeException e) {
                            Log.error("DSLQMON, Could not set TN prompt");
                        }
                    }
                }
            }
        }
    }

    public void establishReferences(Map boMap) {
        SwitchTypeBO sw = this.getSwitchType();

        // Without this registration, DSLQMON's TN would not follow changes to the DN's TN or
        // PRIMARY.
        sw.addPropertyChangeListener("5ESS.DN.PROPERTY_CHANGE", this);
    }
}
