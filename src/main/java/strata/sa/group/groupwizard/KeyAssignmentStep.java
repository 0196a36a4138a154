package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/** The KeyAssignmentStep is responsible for assigning of stations to keys as part of
 *  the GroupWizard feature.
 */

public class KeyAssignmentStep extends GroupWizardStep
{
    /**
     * Starts empty. setStationActions replaces it by reference, and the panel reads this list for
     * its rows.
     */
    protected List stActions = new ArrayList();
    protected Map stationKeyMap;
    protected Filter keyFilter;

    public KeyAssignmentStep(Wizard aWizard)
    {
        super(aWizard);
    }

    /**
     * @see strata.util.wizard.Step#back()
     */
    public Step back() {
    	  // Going back from key assignment is not offered.
    	  return null;
    }
		
    /**
     * @see strata.util.wizard.Step#finish()
     */
    public Step finish() {


        try {
            // foxtrot's Worker.post runs the task off the event thread and blocks this call until
            // it ends, while events keep being dispatched.
            Worker.post(new Task() {
                public Object run() throws Exception {
                    for(Iterator i = stationKeyMap.keySet().iterator(); i.hasNext();) {
                        StationAction stnAction = (StationAction) i.next();
                        // add the station to the group on its assigned key
                        Integer keyNum = (Integer) stationKeyMap.get(stnAction);
                        // Every entry needs a non-null key. A null one throws here, after any
                        // earlier stations were already added.
                        getTargetGroup().addMember(stnAction, keyNum.intValue());
                    }
                    return null;
                }

            });
        }
        catch(Exception exp)
        {
            // Failures are logged and give the error step, which the panel shows instead of closing
            // the wizard.
            Log.error(exp);
            return new ErrorOccurredStep(getWizard());
        }


        return getFunctionComplete();
    }
    /**
     * @see strata.util.wizard.Step#next()
     */
    public Step next()
    {
            return null;
    }

    public List getStationActions() {
        return stActions;
    }

    public void setStationActions(List stActions) {
        this.stActions = stActions;
    }

    /** Sets the station key map.
     */
    public void setStationKeyMap(Map stKeyMap) {
        stationKeyMap = stKeyMap;
    }

    /** Retrieves the stationKeyMap
     */
    protected Map getStationKeyMap() {
        return stationKeyMap;
    }

    /** Retrieves the key filter. The key filter allows the key assignment panel to filter out invalid allocations
     *  of stations to keys.
     * @return Filter
     */
    protected Filter getKeyFilter() {
        // Created lazily. A subclass may set keyFilter first to use another filter.
        if(keyFilter == null)
            keyFilter = new DefaultKeyFilter();
        return keyFilter;
    }

    /** Filter object that looks to see if there is feature(s) assigned to the key.  If the key has feature(s), then the key
     * is invalid for this operation, thereby returning false.
     */
    private class DefaultKeyFilter implements Filter
    {
        public boolean meetsCriteria(Object keyAct) {
            // Only KeyAction objects are accepted.
            if(!(keyAct instanceof KeyAction))
                throw new IllegalArgumentException("Expected an  instance of KeyAction");

            KeyAction keyAction = (KeyAction) keyAct;

            // if there is any feature assigned to this key...
            if(!keyAction.getFeatureActions().isEmpty())
                // we return false b/c we're filtering out the keys that have features assigned to it.
                return false;

            return true;
        }
    }
}
