/*
 * Applies the chosen template stations to the station actions of the bulk edit, then decides
 * whether the wizard goes to a conflict step or to the completion step. Both next and finish run
 * completeOperation, which needs setTemplates to have been called first. refresh clears both the
 * templates and the miss counts.
 */
package strata.sa.bulkedit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class ApplyTemplates extends BulkEditStep {

    // fields
    private List templates;  // list of Station
    private Map templateNotAddedMap; // template Station -> number of times it could not be applied

    //constructor
    public ApplyTemplates(Wizard wizard) {
        super(wizard);
    }

    //public methods
    /**
     * Executes the business logic and returns the next step.
     *
     * @return next step
     */
    public Step next() {

        return completeOperation();
    }

    public Step back() {
        return getFirstStep();
    }

    /**
     * Executes the business logic and returns the next step.
     *
     * @return next step
     */
    public Step finish() {
        return completeOperation();
    }

    private Step completeOperation() {
        // Without templates nothing is applied, the order is not validated, and no step is
        // returned.
        if (templates == null) {
            return null;
        }
        templateNotAddedMap = new HashMap();
        List stActions = getStationActions();
        for (int i = 0; i < stActions.size(); i++) {
            StationAction stAction = (StationAction) stActions.get(i);
            // Every template is tried on every station action. It is applied only when its set
            // category equals the action's; otherwise its miss count goes up. For example, 3
            // actions and a template matching 2 of them leave that template with a count of 1.
            for (int j = 0; j < templates.size(); j++) {
                Station template = (Station) templates.get(j);
                if (template.getSetCategory().equals(stAction.getSetCategory())) {
                    stAction.applyTemplate(template);
                } else {
                    incrementTempMap(template);
                }
            }
        }

        // The order is taken from the first station action and validated, so the action list must
        // not be empty.
        StationAction stAction = (StationAction) stActions.get(0);
        Order order = stAction.getOrder();
        order.validate();
        // A template with at least one miss sends the wizard to the conflict step, which receives
        // the counts and the same station action list.
        if (templateNotAddedMap.keySet().size() > 0) {
            ApplyTemplatesConflict conflict = new ApplyTemplatesConflict(getBulkEditWizard());
            conflict.setTemplatesNotAddedMap(templateNotAddedMap);
            conflict.setStationActions(getStationActions());
            return conflict;
        } else {
            return getFunctionComplete();
        }
    }

    //public getters setters
    public void setTemplates(List templates) {
        this.templates = templates;
    }

    private void incrementTempMap(Station template) {
        //get the current count
        Integer count = (Integer) templateNotAddedMap.get(template);
        // A template not yet in the map starts from 0, so its first miss stores 1.
        int currVal = 0;
        int currCount;
        if (count != null) {
            currVal = count.intValue();
        }
        currCount = currVal + 1;
        Integer currCountInt = new Integer(currCount);
        templateNotAddedMap.put(template, currCountInt);
    }

    public void refresh() {
        templates = null;
        templateNotAddedMap = null;
    }
}
