package strata.pswitch.ewsd.feature;

import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.util.ModelChangeEvent;
import strata.util.RuleViolationException;

/**
 * <p>
 * This feature supports <code>Speed Calling 30</code>.
 * </p>
 *
 */
public class SPD30 extends ABB {

    /** Java serialVersionUID. */
    static final long serialVersionUID = 9022580149752686209L;

    /**
     * {@inheritDoc}
     * Establishes references to other objects.
     * Here it is enabled to receive model change events.
     */
    public void establishReferences(Map referenceMap) {
        SwitchTypeBO switchTypeBO = getSwitchType();
        // Registers under the key EWSD.SPD30.FEATURE_ACTION_CHANGE. modelChange casts every event
        // it receives to FeatureActionChange, so only events of that type may be sent under this
        // key.
        switchTypeBO.addModelChangeListener("EWSD.SPD30.FEATURE_ACTION_CHANGE",this);
    }

    /**
     * {@inheritDoc}
     * When a model change notification is received from a FeatureActionChange,
     * this feature will add/remove activate/deactivate the feature UPSPD30 if needed.
     */
    public void modelChange(ModelChangeEvent modelChangeEvent) {
        FeatureActionChange fac = (FeatureActionChange)modelChangeEvent;
        FeatureAction featureAction = fac.getFeatureAction();

        // Only process this model change within an order that is not a switch synch order
        if (featureAction.getOrder() == null || featureAction.getOrder().isSwitchSynchOrder()) {
            return;
        }

        // Only newly added feature actions trigger companion changes. Events for actions that are
        // not added are ignored.
        if (fac.isAdded()) {
            // Action code 0 (activate) adds UPSPD30 and 2 (deactivate) removes it. Code 1 (modify)
            // and any other code leave the station unchanged.
            switch (featureAction.getActionTypeCode()) {
                case 0 :
                    addUPSPD30(featureAction);
                    break;
                case 2 :
                    removeUPSPD30(featureAction);
                    break;
                default :
                    break;
            }
        }
    }


    /**
     * Adds a UPSPD30 to a station, given the activation of a SPD30.
     * @param activatedSPD30 The activated SPD30.
     */
    private void addUPSPD30(FeatureAction activatedSPD30) {

        StationAction stnAction = activatedSPD30.getStationAction();
        Station target = stnAction.getTargetStation();

        // This keeps at most one UPSPD30 per station. The early return also means the station
        // action is validated only after a new UPSPD30 is activated.
        if(target.findFeatureMember("UPSPD30") != null) {
            // Do not attempt to add a new UPSPD30
            // if the station already has one.
            return;
        } else {
            // Create and add a new UPSPD30
            stnAction.activate(0, "UPSPD30", null);
        }

        stnAction.validate();
    }

    /**
     * Removes UPSPD30 from the station
     * given the deactivation of its SPD30
     * @param deactivatedSPD30 The deactivated SPD30
     */
    private void removeUPSPD30(FeatureAction deactivatedSPD30) {

        StationAction stnAction = deactivatedSPD30.getStationAction();

        if(stnAction.isDeactivate()) {
            // The station is being
            // deleted -- the feature
            // member is already gone.
            return;
        }

        Station target = stnAction.getTargetStation();
        FeatureMember upspd30 = target.findFeatureMember("UPSPD30");

        if(upspd30 == null) {
            // Do not attempt to remove a
            // UPSPD30 if there is none.
            return;
        } else {
            // The key number of the UPSPD30 that was found targets that exact member for
            // deactivation.
            stnAction.deactivate(upspd30.getKeyNumber(), "UPSPD30");
        }

        stnAction.validate();
    }

    /**
     * {@inheritDoc}
     * Validates that upon activation, a UPSPD30 must be present.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {

        // Inherited rules run first, and a violation there stops before the UPSPD30 check.
        super.validate(instance);

        // Switch synch orders are exempt, matching modelChange, which adds no UPSPD30 for them. In
        // any other order, an activated SPD30 without UPSPD30 fails with VLD_SPDX_ACTIVATE.
        if (instance.getAction().isActivate() && !instance.getOrder().isSwitchSynchOrder()) {
            assertTrue(
                    instance.findFeatureMember("UPSPD30") != null,
                    "VLD_SPDX_ACTIVATE",
                    new String[]{"SPD30","UPSPD30"}
            );
        }
    }
}
