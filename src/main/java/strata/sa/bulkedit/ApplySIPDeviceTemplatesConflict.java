package strata.sa.bulkedit;

import java.util.List;
import java.util.Map;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Informational step for stations where templates were not applied; next and finish both end the
 * wizard, and going back is not allowed.
 */
public class ApplySIPDeviceTemplatesConflict extends BulkEditStep {

    private Map templatesNotAddedMap;
    private List stationActions;

    public ApplySIPDeviceTemplatesConflict(Wizard wizard){
        super(wizard);
    }

    public void setTemplatesNotAddedMap(Map map) {
        templatesNotAddedMap = map;
    }

    public void setStationActions(List stationActions) {
        this.stationActions = stationActions;
    }

    public Map getTemplatesNotAddedMap() {
        return templatesNotAddedMap;
    }

    /**
     * Returns the list passed to setStationActions, or null if none was set, instead of the
     * inherited one.
     */
    public List getStationActions() {
        return stationActions;
    }

    /**
     * Moves to the last step in this wizard.
     *
     * @return The last step in this wizard.
     */
    public Step next() {
        return finish();
    }

    /**
     * Returning to the previous step is not allowed so this method will always
     * return <code>null</code>
     *
     *@return <code>null</code>
     */
    public Step back() {
        return null;
    }

    /**
     * Moves to the last step in this wizard if not <code>null</code>.
     *
     * @return The last step in this wizard.
     */
    public Step finish()
    {
        return getFunctionComplete();
    }
}
