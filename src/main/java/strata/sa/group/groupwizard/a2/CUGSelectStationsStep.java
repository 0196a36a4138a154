/*
 * Selects stations for a closed user group and activates the CUG feature on each one through the
 * inherited addNewMembers. The wizard then completes without a property page. The base class
 * handles selection and the incompatibility checks; this class supplies the feature code,
 * CONVDESKTOP as an incompatible service, and a domain check.
 */
package strata.sa.group.groupwizard.a2;

import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class CUGSelectStationsStep extends A2SelectStationsStep {
    private static String FEATURE_NAME = "CUG";

    public CUGSelectStationsStep(Wizard wizard) {
        super(wizard);
        addIncompatibleServices("CONVDESKTOP");
    }

    /**
     * An activation failure is logged and the error step follows.
     */
    public Step next() {
        // next does the member work and then ends the wizard directly, so the function-complete
        // step follows with no further page.
        try{
            addNewMembers();
        } catch (Exception e) {
            Log.error("Exception while adding new " + FEATURE_NAME + " members",  e);
            return new ErrorOccurredStep(getWizard());
        }
        return finish();
    }

    /**
     * finish itself activates nothing; members are added only when next runs.
     */
    public Step finish() {
        return getFunctionComplete();
    }

    protected String getFeatureCode() {
        return FEATURE_NAME;
    }

    /**
     * Fails with CUG_DOMAIN_INCOMPAT when the station service rejects the group's type and DOMAIN
     * together with the user's domain. The user's domain is its SUBDOMAIN, or DOMAIN when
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
                   buildSystemMessage("CUG_DOMAIN_INCOMPAT");
           throw new DataSetterException(incompatibleServicesOnStation);
       }
    }
}
