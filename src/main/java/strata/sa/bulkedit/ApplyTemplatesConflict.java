package strata.sa.bulkedit;

import java.util.List;
import java.util.Map;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Step that carries a map of templates to not-applied counts, plus the station actions, for
 * display. Both next and finish lead to the function-complete step; back gives null.
 */
public class ApplyTemplatesConflict extends BulkEditStep {

    // fields
    private Map templatesNotAddedMap;
    private List stationActions;

    //constructor
    public ApplyTemplatesConflict(Wizard wizard) {
        super(wizard);
    }

//public mehtods
    public void setTemplatesNotAddedMap(Map map) {
        // The map is stored as passed, not copied, so it is the same map ApplyTemplates filled.
        this.templatesNotAddedMap = map;
    }

    public void setStationActions(List stationActions) {
        this.stationActions = stationActions;
    }

    public Map getTemplatesNotAddedMap() {
        return this.templatesNotAddedMap;
    }

    public List getStationActions() {
        return stationActions;
    }

    /**
     * Same as finish.
     *
     * @return next step
     */
    public Step next() {
        return finish();
    }

    /**
     * There is no previous step.
     *
     * @return null
     */
    public Step back() {
        return null;
    }

    /**
     * Returns the function complete step.
     *
     * @return next step
     */
    public Step finish() {
        return getFunctionComplete();
    }
}
