package strata.sa.group.groupwizard.a2;

import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.sa.StationAdminManager;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This class the step for selecting stations to add to the TEENSERVICE group
 * via the TEENSERVICE feature installation.
 */
public class TEENSERVICESelectStationsStep extends A2SelectStationsStep
{

    public TEENSERVICESelectStationsStep(Wizard wizard)
    {
        super(wizard);
        // A station with any of these services cannot join this group.
        addIncompatibleServices(new String[] {"SECCONSOLE", "SECSUPPORT", "MOBEXTN", "CALLPICKUP", "CALLPARK"});
    }

    @Override
    public Step next()
    {
        TEENSERVICEPropertyAssignmentStep step = new TEENSERVICEPropertyAssignmentStep(getWizard());
        // The next step builds one table row per station action passed here.
        step.setStationActions(stActions);
        return step;
    }
    
    /*
     * (non-Javadoc)
     * @see strata.sa.group.groupwizard.a2.BaseSelectStationsStep#getFeatureCode()
     */
    @Override
    protected String getFeatureCode()
    {
        return "TEENSERVICE";
    }

    /**
     * Validates the station can be added to this Group based on domain matching
     * user domain to group domain.
     * 
     * @param stnAction with all the station information of the station on which
     *        the Feature is to be added
     * @throws DataSetterException if the group domain is not compatible with
     *         the user domain
     */
    @Override
    protected void validateDomainCompatibility(StationAction stnAction) throws DataSetterException
    {
        String groupType = getTargetGroup().getGroupTypeCode();
        String groupDomain = getTargetGroup().getPropertyValue("DOMAIN");
        // SUBDOMAIN is preferred; DOMAIN is used when it is empty. Every station must have a USER
        // feature member.
        String userDomain = stnAction.findFeatureMember("USER").getPropertyValue("SUBDOMAIN");
        if(StringUtil.isEmpty(userDomain)) userDomain = stnAction.findFeatureMember("USER").getPropertyValue("DOMAIN");

        if(StationAdminManager.getService().validateGroupUserDomainCompatibility(stnAction.getPkCustomer(), stnAction.getPkSwitch(), groupType, groupDomain, userDomain) == false)
        {
            SystemMessage incompatibleServicesOnStation = buildSystemMessage("TEEN_DOMAIN_INCOMPAT");
            throw new DataSetterException(incompatibleServicesOnStation);
        }    
    }

    /**
     * Validates the station can be added to this Group based on user type
     * compatibility
     * 
     * TEENSERVICE cannot be on a station with userType of ASIMS.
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
        if (groupType.equals("TEENSERVICE") && userType.equalsIgnoreCase("asims"))
        {
            SystemMessage incompatibleServicesOnStation = buildSystemMessage("TEEN_USER_TYPE_INCOMPAT");
            throw new DataSetterException(incompatibleServicesOnStation);
        }     
    }
    

}
