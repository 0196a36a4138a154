/*
 * Holds the station actions for the call pickup property page. On finish, it copies each station's
 * pickup settings from the target group's domain configuration into that station's CALLPICKUP
 * member. The panel reads and edits the same list through getStationActions. finish runs the copy
 * through Worker.post and turns any exception into an error step.
 */
package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainUtils;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class CALLPICKUPPropertyAssignmentStep extends GroupWizardStep {
    /**
     * Starts empty; the select-stations step replaces it through setStationActions before the
     * panel reads it.
     */
    private List stationActions = new ArrayList();
    private static String FEATURE_NAME = "CALLPICKUP";

    public CALLPICKUPPropertyAssignmentStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * A failure while copying is logged and gives the error step, which the panel shows;
     * otherwise the function-complete step is returned.
     */
    public Step finish() {
        try {
            addMembers();
        } catch (Exception e) {
            Log.error("Exception while adding new " + FEATURE_NAME +
                      "members",  e);
            return new ErrorOccurredStep(getWizard());
        }
        return getFunctionComplete();
    }

    private void addMembers() throws Exception {
        // Worker.post runs the task on a worker thread while the GUI keeps handling events, and
        // rethrows the task's exception to finish.
        Worker.post(new Task() {
            public Object run() throws Exception {
                Iterator iter = getStationActions().iterator();
                while (iter.hasNext()) {
                    StationAction stAction = (StationAction)iter.next();
                    // copy the pickup settings of the matching 'Callpickup SPs' config entry to the member
                    Group group = getTargetGroup();
                    SwitchSummary a2Summary = group.getSwitchSummary();
                    // The domain comes from the group's DOMAIN value and switch summary, so it is
                    // the same for every station.
                    A2Domain domain = A2DomainUtils.getDomain(group.getPropertyValue("DOMAIN"), a2Summary);
                    Config cpuSPCfg = domain.getChildConfig("CALLPICKUPSPs");
                    FeatureMember featureMember = stAction.findFeatureMember(FEATURE_NAME);
                    // Without a CALLPICKUPSPs config, or without child entries, the member is left
                    // unchanged.
                    if (cpuSPCfg != null) {
                        List<Config> spConfigList = cpuSPCfg.getChildConfigs();
                        if (spConfigList != null) {
                            for (Config spConfig : spConfigList) {
                                // Matches the member's SP value against each entry's name. Every
                                // matching entry overwrites the three pickup values, so the last
                                // match wins.
                                if (featureMember.getPropertyValue("SP").equals(spConfig.getPropertyValue("name"))) {
                                    featureMember.setPropertyValue("GROUP_CALL_PICKUP",
                                                                   spConfig.getPropertyValue("GROUP_CALL_PICKUP"));
                                    featureMember.setPropertyValue("DIRECTED_CALL_PICKUP",
                                                                   spConfig.getPropertyValue("DIRECTED_CALL_PICKUP"));
                                    featureMember.setPropertyValue("TARGETED_CALL_PICKUP",
                                                                   spConfig.getPropertyValue("TARGETED_CALL_PICKUP"));
                                }
                            }
                        }
                    }
                }
                // The task has no result; only a thrown exception reaches the caller.
                return null;
            }
        });
    }

    public Step next() {
         return(new CALLPICKUPPropertyAssignmentStep(getWizard()));
    }
    public void setStationActions(List stationActions) {
        // Keeps the caller's list itself, so edits made in the panel change the members in that
        // same list.
        this.stationActions = stationActions;
    }

    public List getStationActions() {
        return stationActions;
    }
}
