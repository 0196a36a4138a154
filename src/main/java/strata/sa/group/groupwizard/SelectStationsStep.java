package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.DataSetterException;
import strata.common.service.sa.OrderComponents;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/** This is step allows you to select stations to be added to the Members step.
 * 
 */
public abstract class SelectStationsStep extends GroupWizardStep {


    /** list of station actions */
    protected List stActions = new ArrayList();
    
    /**
     * Creates a new SelectStationsStep.
     */
    public SelectStationsStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * This is the first step, so there is nothing to go back to.
     */
    public Step back() {
    return null;
    }
    /**
     * Finishes wizard
     */
        public Step finish() {
                return null;
        }

        /**
     * Returns the base order to which components of this step will be added.
     */
    protected Order getOrder() {
        return getGroupAction().getOrder();
    }
    
    /** Returns the station actions.
     * @return List
     */
    public List getStationActions() {
        return stActions;
    }

    /**
     * @param stActions The list of station actions.
     */
    public void setStationActions(List stActions) {
        this.stActions = stActions;
    }
    /**
     * Checks every station action of the components and adds them to the order.
     *
     * @throws DataSetterException
     */
    public void addComponents(OrderComponents orderComponents) throws DataSetterException{
        // Every action is checked before the order changes. If one fails, none of the components
        // are added, although checks already passed may have changed their actions (for example by
        // deactivating an SLA member).
        List stnActions = orderComponents.getStationActions();
        Iterator i = stnActions.iterator();
        while (i.hasNext()){
            StationAction stnAction = (StationAction)i.next();
            assertCanInsert(stnAction);
        }
        getOrder().addComponents(orderComponents);
    }
    
    protected abstract void assertCanInsert(StationAction stnAction) throws DataSetterException;
    /**
     * Filters out deactivated stations and stations without an OE, unless the
     * station is virtual.
     */
    public Filter getStationActionFilter() {
        // Each call returns a new filter. Subclasses extend this by wrapping it.
        return new SimpleStationFilter();
    }
    
    private class SimpleStationFilter implements Filter {
        /**
         * A null or "" terminal counts as no terminal. Such a station is kept only when virtual; a
         * deactivated station is always dropped.
         */
        public boolean meetsCriteria(Object stn) {
            StationAction stnAction = (StationAction) stn;
            //if station is deactivated filter it now.
            if (stnAction.isDeactivate()) {
                return false;
            }
            //if the station has no terminal filter it now
            if (stnAction.getTargetStation().getTerminal() == null ||
                    stnAction.getTargetStation().getTerminal().equals("")) {
                //if the station is virtual we need to keep it
                if (stnAction.isVirtual()) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
    }
}
