package strata.sa.bulkedit;

import java.util.List;

import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Step for setting the swappable and modifiable state of the stations.
 */
public class SwapModifyStations extends BulkEditStep {

    private boolean canChange;
    private boolean canSwap;
    private boolean canModify;

    public SwapModifyStations(Wizard wizard) {
        super(wizard);
    }

    /**
     * Next and finish both apply the choices and complete.
     */
    public Step next() {
        return completeOperation();
    }

    public Step back() {
        return getFirstStep();
    }

    public Step finish() {
        return completeOperation();
    }

    /**
     * When canChange is false the stations are left untouched. When it is true, getStationActions
     * must not return null and every element must be a StationAction.
     */
    public Step completeOperation() {
        List stActions = getStationActions();

        if (canChange) {
            for (int i = 0; i < stActions.size(); i++) {
                StationAction stAction = (StationAction) stActions.get(i);
                // Every station receives the same pair of flags.
                stAction.getAvailableStation().isModifiable = canModify;
                stAction.getAvailableStation().isSwappable = canSwap;
            }
        }
        return getFunctionComplete();
    }

    /**
     * Returns whether or not this is changeable
     *
     * @return a boolean
     */
    public boolean isChangeable() {
        return canChange;
    }

    /**
     * Sets whether or not this can be changed
     *
     * @param value
     *            changeable state
     */
    public void setCanChange(boolean value) {
        canChange = value;
    }

    /**
     * Returns whether or not this is modifiable
     *
     * @return a boolean
     */
    public boolean isModifiable() {
        return canModify;
    }

    /**
     * Sets whether or not this can be swapped
     *
     * @param value
     *            swappable state
     */
    public void setCanSwap(boolean value) {
        canSwap = value;
    }

    /**
     * Returns whether or not this is swappable
     *
     * @return a boolean
     */
    public boolean isSwappable() {
        return canSwap;
    }

    /**
     * Sets whether or not this can be modified
     *
     * @param value
     *            modifiable state
     */
    public void setCanModify(boolean value) {
        canModify = value;
    }

}
