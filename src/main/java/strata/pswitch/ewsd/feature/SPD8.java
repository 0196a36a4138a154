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
 * This feature supports <code>Speed Calling 8</code>.
 * </p>
 *
 */
public class SPD8 extends ABB {

    /** Java serialVersionUID. */
    static final long serialVersionUID = -84255134231675499L;

    /**
     * {@inheritDoc}
     * Establishes references to other objects.
     * Here it is enabled to receive model change events.
     */
    public void establishReferences(Map referenceMap) {
        SwitchTypeBO switchTypeBO = getSwitchType();
        // Registers under the key EWSD.SPD8.FEATURE_ACTION_CHANGE. modelChange casts every event
        // it receives to FeatureActionChange, so only events of that type may be sent under this
        // key.
        switchTypeBO.addModelChangeListener("EWSD.SPD8.FEATURE_ACTION_CHANGE",this);
    }

    /**
     * {@inheritDoc}
     * When a model change notification is received from a FeatureActionChange,
     * this feature will add/remove activate/deactivate the feature UPSPD8 if needed.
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
            // Action code 0 (activate) adds UPSPD8 and 2 (deactivate) removes it. Code 1 (modify)
            // and any other code leave the station unchanged.
            switch (featureAction.getActionTypeCode()) {
                case 0 :
                    addUPSPD8(featureAction);
                    break;
                case 2 :
                    removeUPSPD8(featureAction);
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * Adds a UPSPD8 to a station, given the activation of a SPD8.
     * @param activatedSPD8 The activated SPD8.
     */
    private void addUPSPD8(FeatureAction activatedSPD8) {

        StationAction stnAction = activatedSPD8.getStationAction();
        Station target = stnAction.getTargetStation();

        // This keeps at most one UPSPD8 per station. The early return also means the station
        // action is validated only after a new UPSPD8 is activated.
        if (target.findFeatureMember("UPSPD8") != null) {
            // Do not attempt to add a new UPSPD8
            // if the station already has one.
            return;
        } else {
            // Create and add a new UPSPD8
            stnAction.activate(0, "UPSPD8", null);
        }

        stnAction.validate();
    }

    /**
     * Removes UPSPD8 from the station
     * given the deactivation of its SPD8
     * @param deactivatedSPD8 The deactivated SPD8
     */
    private void removeUPSPD8(FeatureAction deactivatedSPD8) {

        StationAction stnAction = deactivatedSPD8.getStationAction();

        if (stnAction.isDeactivate()) {
            // The station is being
            // deleted -- the feature
            // member is already gone.
            return;
        }

        Station target = stnAction.getTargetStation();
        FeatureMember upspd8 = target.findFeatureMember("UPSPD8");

        if (upspd8 == null) {
            // Do not attempt to remove a
            // UPSPD8 if there is none.
            return;
        } else {
            // The key number of the UPSPD8 that was found targets that exact member for
            // deactivation.
            stnAction.deactivate(upspd8.getKeyNumber(), "UPSPD8");
        }

        stnAction.validate();
    }

    /**
     * {@inheritDoc}
     * Validates that upon activation, a UPSPD8 must be present.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {

        // Inherited rules run first, and a violation there stops before the UPSPD8 check.
        super.validate(instance);

        // Switch synch orders are exempt, matching modelChange, which adds no UPSPD8 for them. In
        // any other order, an activated SPD8 without UPSPD8 fails with VLD_SPDX_ACTIVATE.
        if (instance.getAction().isActivate() && !instance.getOrder().isSwitchSynchOrder()) {
            assertTrue(
                    instance.findFeatureMember("UPSPD8") != null,
                    "VLD_SPDX_ACTIVATE",
                    new String[]{"SPD8","UPSPD8"}
            );
        }
    }
}
