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

/**
 * This class the step for selecting stations to add to the UCD group via the
 * UCD feature installation.
 */
public class UCDSelectStationsStep extends A2SelectStationsStep
{

    /**
     * Feature code returned by getFeatureCode and used in the log message.
     */
    private static String FEATURE_NAME = "UCD";

    public UCDSelectStationsStep(Wizard wizard)
    {
        super(wizard);
        // Unlike TEENSERVICE, this list adds SLA and WMC and leaves out CALLPARK.
        addIncompatibleServices(new String[] {"SECCONSOLE", "SECSUPPORT", "MOBEXTN", "CALLPICKUP", "SLA", "WMC"});
    }

    /*
     * (non-Javadoc)
     * @see strata.common.bo.groupwizard.GroupWizardStep#next()
     */
    @Override
    public Step next()
    {
        // There is no property screen; members are added right away and the completion step
        // follows. Errors are logged and the error step follows.
        try
        {
            addNewMembers();
        }
        catch (Exception ex)
        {

            Log.error("Exception while adding new " + FEATURE_NAME + " members", ex);
            return new ErrorOccurredStep(getWizard());
        }
        return finish();
    }

    /*
     * (non-Javadoc)
     * @see strata.common.bo.groupwizard.GroupWizardStep#finish()
     */
    @Override
    public Step finish()
    {
        // Always returns the function-complete step; next() calls it only once the members are added.
        return(Step)getFunctionComplete();
    }
    
    /* (non-Javadoc)
     * @see strata.sa.group.groupwizard.a2.BaseSelectStationsStep#getFeatureCode()
     */
    @Override
    protected String getFeatureCode()
    {
        return FEATURE_NAME;
    }

    /**
     * Validates the station can be added to this Group based
     * on domain matching user domain to group domain.
     * 
     * @param stnAction with all the station information of the station on which
     * the Feature is to be added
     * 
    * @throws DataSetterException if the group domain is not compatible with
     * the station domain
     */
    @Override
    protected void validateDomainCompatibility(StationAction stnAction) throws DataSetterException
    {
        String groupType = getTargetGroup().getGroupTypeCode();
        String groupDomain = getTargetGroup().getPropertyValue("DOMAIN");
        String userType = stnAction.findFeatureMember("USER").getPropertyValue("USER_TYPE");
        if (userType.equalsIgnoreCase("asims"))
            ;
        // SUBDOMAIN is preferred; DOMAIN is used when it is empty.
        String userDomain = stnAction.findFeatureMember("USER").getPropertyValue("SUBDOMAIN");
        if (StringUtil.isEmpty(userDomain)) userDomain = stnAction.findFeatureMember("USER").getPropertyValue("DOMAIN");

        // The domain check is done by the station admin service; failure raises the
        // UCD_DOMAIN_INCOMPAT message.
        if (StationAdminManager.getService().validateGroupUserDomainCompatibility(stnAction.getPkCustomer(), stnAction.getPkSwitch(), groupType, groupDomain, userDomain) == false)
        {
            SystemMessage incompatibleServicesOnStation = buildSystemMessage("UCD_DOMAIN_INCOMPAT");
            throw new DataSetterException(incompatibleServicesOnStation);
        }
    }

    /**
     * Validates the station can be added to this Group based on user type
     * compatibility
     * 
     * UCD cannot be on a station with userType of ASIMS.
     * 
     * @param stnAction with all the station information of the station on which
     *        the Feature is to be added
     * @throws DataSetterException if the Station is not Compatible because of
     *         incompatible user type
     */
    @Override
    protected void validateUserTypeCompatibility(StationAction stnAction) throws DataSetterException
    {
        String groupType = getTargetGroup().getGroupTypeCode();
        String userType = stnAction.findFeatureMember("USER").getPropertyValue("USER_TYPE");

        // The group type must match exactly, while the user type check ignores case.
        if (groupType.equals("UCD") && userType.equalsIgnoreCase("asims"))
        {
            SystemMessage incompatibleServicesOnStation = buildSystemMessage("UCD_USER_TYPE_INCOMPAT");
            throw new DataSetterException(incompatibleServicesOnStation);
        }
    }

}
