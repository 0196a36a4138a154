package strata.sa.group.groupwizard;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Establishes the first station element to the group... This step is primarily
 * used for line hunt, but is generic for any case of a step that establishes
 * a primary station based on a given key number.
 *
 */
public class LineHuntKeyAssignmentStep extends KeyAssignmentStep {
    private StationAction priStAction;
    private FeatureMember ftMember;
    private Integer keyNum;


    public LineHuntKeyAssignmentStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * The filter is built once and cached in keyFilter; later calls return the same instance.
     */
    protected Filter getKeyFilter() {
        if (keyFilter != null) {
            return keyFilter;
        }

        return keyFilter = new Filter(){
            // A key passes if any of its feature actions is a line feature, or if it has none at
            // all. A key with only non-line features is rejected, and a non-KeyAction argument
            // throws.
            public boolean meetsCriteria(Object keyAct) {
                if (!(keyAct instanceof KeyAction)) {
                    throw new IllegalArgumentException("Expected an instance of KeyAction");
                }

                KeyAction kAction = (KeyAction)keyAct;

                // A key with a line feature is available; any other
                // feature actions make this key unavailable
                for (Iterator i = kAction.getFeatureActions().iterator(); i.hasNext();) {
                    FeatureAction fa = (FeatureAction)i.next();
                    if (fa.getFeatureMember().isLineFeature()) {
                        return true;
                    }
                }

                // No line features at this point... make sure there is no other
                // feature actions present at this point.
                if (kAction.getFeatureActions().size() > 0) {
                    return false;
                }

                return true;
            }

        };
    }

    /**
     * Sets the group DN from the feature member and activates it on the
     * primary station's key.
     */
    private void establishPrimary() {
        // Without a primary station, neither the group DN nor the key is set. ftMember and keyNum
        // must be set whenever priStAction is.
        if (priStAction == null) {
            return;
        }

        // Now add the first line of the group with its feature member
        String dirNum = ftMember.getPropertyValue("DN");
        try {
            getTargetGroup().setPropertyValue("DN", dirNum);
        } catch (PropertyTypeException pte) {
            // A failed DN set is only logged; the primary key is still activated below.
            Log.error(pte, "Could not set the DN value of the group");
        }

        priStAction.activate(keyNum.intValue(), ftMember.getFeatureCode(), getPrompts(ftMember));
    }

    public Step finish() {
        // The primary is established before the base finish runs.
        establishPrimary();
        return super.finish();
    }

    public StationAction getPriStAction() {
        return priStAction;
    }

    public void setPriStAction(StationAction priStAction) {
        this.priStAction = priStAction;
    }

    public FeatureMember getFtMember() {
        return ftMember;
    }

    public void setFtMember(FeatureMember ftMember) {
        this.ftMember = ftMember;
    }

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }
}
