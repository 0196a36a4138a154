package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Key assignment step for a DMS-100 GIC group.
 */
public class DMS100GICKeyAssignStep extends KeyAssignmentStep {
    /**
     * Keyed by StationAction, holding the member number string entered for that station on the
     * previous step.
     */
    private Map stnGICNumMap = new HashMap();

    private String groupName;

    private int memNumMaxDigits = 0;

    /**
     * Class Constructor.
     * 
     * @param wizard
     *            The wizard to which this step belongs.
     */
    public DMS100GICKeyAssignStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * Finishes the wizard.
     * 
     * @return the next step.
     */
    public Step finish() {
        try {
            // Foxtrot runs the task on a worker thread while the event thread keeps processing
            // events. post returns only when the task ends, and rethrows any exception the task
            // threw, so the catch below sees it.
            Worker.post(new Task() {

                public Object run() throws Exception {
                    // A non-null groupName means the group was created in this wizard. Otherwise
                    // the name is read from the existing group. Either way it is settled before
                    // the loop, because every member gets GICNAME from it.
                    if (groupName != null) {
                        // User just created the group, so set the GICNAME on it
                        // now.
                        Group group = getTargetGroup();
                        group.setPropertyValue("GICNAME", groupName);
                    } else {
                        // User is over-writing a group, so get the group name.
                        groupName = getTargetGroup().getPropertyValue(
                                "GICNAME");
                    }
                    // Each selected station gets one GIC feature on the key chosen for it.
                    Iterator i = stationKeyMap.keySet().iterator();
                    while (i.hasNext()) {
                        StationAction stnAction = (StationAction) i.next();
                        Integer keyNum = (Integer) stationKeyMap
                                .get(stnAction);
                        FeatureMember fm = stnAction.activate(keyNum
                                .intValue(), "GIC");
                        fm.setPropertyValue("GICNAME", groupName);

                        // Looked up by the same StationAction instance that the member number
                        // panel used as its map key.
                        String memNum = (String) getStnGICNumMap().get(
                                stnAction);
                        fm.setPropertyValue("GICMEMNO", memNum);

                        fm.setPropertyValue("GICSMDR", "N");

                        getTargetGroup().getAction().activate(fm);
                    }
                    // Validation runs once, after all members are activated. A failure here also
                    // goes to the error step.
                    getGroupAction().getTargetGroup().getOrder().validate();
                    return null;
                }
            });

        } catch (Exception exp) {
            // Any failure ends the wizard on an error step instead of the completion step.
            Log.error(exp);
            ErrorOccurredStep error = new ErrorOccurredStep(getWizard());
            return error;
        }
        return getFunctionComplete();
    }

    public void setStnGICNumMap(Map map) {
        stnGICNumMap = map;
    }

    public Map getStnGICNumMap() {
        return stnGICNumMap;
    }

    /**
     * @return the filter to be used in choosing which keys are available.
     */
    protected Filter getKeyFilter() {

        // The filter is built once and then reused.
        if (keyFilter != null) {
            return keyFilter;
        }

        return keyFilter = new Filter() {
            public boolean meetsCriteria(Object keyAct) {
                if (!(keyAct instanceof KeyAction)) {
                    throw new IllegalArgumentException(
                            "Expected an instance of KeyAction");
                }

                KeyAction kAction = (KeyAction) keyAct;
                Key key = kAction.getTargetKey();

                // Every key of an IBN station is available.
                if (key.getKeyAction().getStationAction()
                        .getStationModelCode().equals("IBN")) {
                    return true;
                }

                // Empty keys are available.
                if (kAction.getFeatureActions().size() == 0) {
                    return true;
                }

                // A key holding only a GIAC, LPIC or PIC feature can also
                // take a GIC.
                if (kAction.getFeatureActions().size() == 1
                        && (key.findFeatureMember("GIAC") != null
                                || key.findFeatureMember("LPIC") != null || key
                                .findFeatureMember("PIC") != null)) {
                    return true;
                }
                return false;
            }
        };
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setMemNumMaxDigits(int memNumLen) {
        this.memNumMaxDigits = memNumLen;
    }

    public int getMemNumMaxDigits() {
        return memNumMaxDigits;
    }

}
