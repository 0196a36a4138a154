package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Step for choosing the pilot station of a DNH group.
 */
public class DNHEstablishPilotStep extends GroupWizardStep {

    private StationAction pilotSt;

    /**
     * Starts as an empty list, so getStationActions returns non-null until a setter call replaces
     * it.
     */
    private List stActions = new ArrayList(); // store the selected station
                                                // actions

    /**
     * Class Constructor.
     * 
     * @param wizard
     *            The wizard to which this step belongs.
     */
    public DNHEstablishPilotStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * Navigates to the next step in the wizard.
     * 
     * @return the next step.
     */
    public Step next() {
        // A new step is built on each call. The pilot and the station list are passed as
        // references.
        DNHKeyAssignmentStep nextStep = new DNHKeyAssignmentStep(
                getWizard());
        nextStep.setPilotStation(pilotSt);
        nextStep.setStationActions(stActions);
        return nextStep;
    }

    /**
     * Navigates to the previous step in the wizard.
     * 
     * @return the previous step.
     */
    public Step back() {
        return null;
    }

    /**
     * Finishes the wizard.
     * 
     * @return the next step.
     */
    public Step finish() {
        return null;
    }

    /*
     * Returns the station actions (aka stations) associated with this wizard.
     */
    public List getStationActions() {
        return stActions;
    }

    public void setStationActions(List stActions) {
        this.stActions = stActions;
    }

    /**
     * Returns the numbers of keys that hold no feature actions, as Integers in getKeyActions
     * order. The list is empty if none qualify.
     */
    public List determineAvailableKeys(StationAction stAction) {
        ArrayList availKeys = new ArrayList();
        KeyFilter keyFilter = new KeyFilter();
        Iterator j = stAction.getKeyActions().iterator();
        while (j.hasNext()) {
            KeyAction keyAction = (KeyAction) j.next();
            if (keyFilter.meetsCriteria(keyAction)) {
                availKeys.add(new Integer(keyAction.getNumber()));
            }
        }
        return availKeys;
    }

    /**
     * Key filter that accepts only keys without features.
     */
    private class KeyFilter implements Filter {
        public KeyFilter() {

        }

        public boolean meetsCriteria(Object keyAct) {
            if (!(keyAct instanceof KeyAction)) {
                // Anything other than a KeyAction throws instead of being filtered out.
                throw new IllegalArgumentException(
                "Expected an  instance of KeyAction");
            }
            KeyAction keyAction = (KeyAction) keyAct;
            if (!keyAction.getFeatureActions().isEmpty()) {
                return false;
            }
            return true;
        }
    }
    public StationAction getPilotStation() {
        return pilotSt;
    }

    public void setPilotStation(StationAction pilotSt) {
        this.pilotSt = pilotSt;
    }
}
