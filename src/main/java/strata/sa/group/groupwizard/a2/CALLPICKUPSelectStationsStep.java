/*
 * Selects stations for a call pickup group and gives each one the group's CALLPICKUP membership,
 * then hands the same station actions to the property assignment step. The base class provides
 * station selection and compatibility checks. This class supplies the feature code, the
 * incompatible services and a domain check. Each station either gets an existing unnamed member
 * renamed to the group, or a new member activated.
 */
package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class CALLPICKUPSelectStationsStep extends A2SelectStationsStep {
    private static String FEATURE_NAME = "CALLPICKUP";

    public CALLPICKUPSelectStationsStep(Wizard wizard) {
        super(wizard);
        // Services that the base class treats as incompatible with call pickup on a selected
        // station.
        addIncompatibleServices("MOBEXTN", "TEENSERVICE", "UCD", "WMC");
    }

    /**
     * An activation failure is logged and the error step follows; otherwise the property step
     * follows, carrying the same station actions.
     */
    public Step next() {
        try{
            addNewMembers();
        } catch (Exception e) {
            Log.error("Exception while adding new " + FEATURE_NAME + " members",  e);
            return new ErrorOccurredStep(getWizard());
        }
        CALLPICKUPPropertyAssignmentStep step =
                new CALLPICKUPPropertyAssignmentStep(getWizard());
        // The base class's selected list is shared with the new step rather than copied, so both
        // see the same members.
        step.setStationActions(stActions);
        return step;
    }

    protected String getFeatureCode() {
        return FEATURE_NAME;
    }

    /**
     * Throws with CPU_DOMAIN_INCOMPAT when the station service rejects the pairing of the group's
     * type and DOMAIN with the user's domain. The user's domain is its SUBDOMAIN, or DOMAIN when
     * SUBDOMAIN is empty.
     */
    protected void validateDomainCompatibility(StationAction stnAction) throws DataSetterException {
       String groupType = getTargetGroup().getGroupTypeCode();
       String groupDomain = getTargetGroup().getPropertyValue("DOMAIN");
       String userDomain = stnAction.findFeatureMember("USER").getPropertyValue("SUBDOMAIN");
       if (StringUtil.isEmpty(userDomain)) {
           userDomain = stnAction.findFeatureMember("USER").getPropertyValue("DOMAIN");
       }
       if (!StationAdminManager.getService().validateGroupUserDomainCompatibility(stnAction.getPkCustomer(),
                                                                                  stnAction.getPkSwitch(),
                                                                                  groupType,
                                                                                  groupDomain,
                                                                                  userDomain)) {
           final SystemMessage incompatibleServicesOnStation =
                   buildSystemMessage("CPU_DOMAIN_INCOMPAT");
           throw new DataSetterException(incompatibleServicesOnStation);
       }
    }

    protected void addNewMembers() throws Exception {
        // Runs on a worker thread. An exception on any station stops the loop and reaches next,
        // leaving earlier stations already changed.
        Worker.post(new Task(){
            public Object run() throws Exception {
                // reuse an existing member without a name before activating a new one
                String groupName = getTargetGroup().getName();
                Iterator iter = getStationActions().iterator();
                while(iter.hasNext()) {
                    StationAction stAction = (StationAction)iter.next();
                    FeatureMember[] featureMembers = stAction.findFeatureMembers(getFeatureCode());
                    boolean isGroupActivated = false;
                    if (featureMembers != null) {
                        for (FeatureMember featureMember: featureMembers) {
                            // Only the first member with an empty NAME is reused. With none, or no
                            // members at all, a new member is activated with the group name.
                            if (StringUtil.isEmpty(featureMember.getPropertyValue("NAME"))) {
                                stAction.modify(1, getFeatureCode(), new String[] { "NAME=" + groupName });
                                isGroupActivated = true;
                                break;
                            }
                        }
                    }
                    if (!isGroupActivated) {
                        stAction.activate(1, getFeatureCode(), new String[] { "NAME=" + groupName });
                    }
                }
                return null;
            }
        });
    }
}
