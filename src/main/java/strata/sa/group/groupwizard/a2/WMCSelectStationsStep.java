package strata.sa.group.groupwizard.a2;

import java.util.Collection;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Station selection step of the WMC group wizard.
 */
public class WMCSelectStationsStep extends A2SelectStationsStep
{
    /**
     * Constructor
     * @param wizard
     */
    public WMCSelectStationsStep(Wizard wizard)
    {
        super(wizard);
    }

    @Override
    public Step next()
    {
        WMCPropertyAssignmentStep step = new WMCPropertyAssignmentStep(getWizard());
        
        // Hands the selected stations to the next step, which builds one table row per station.
        step.setStationActions(stActions);
        return step;
    }

    @Override
    protected String getFeatureCode()
    {
        return "WMC";
    }

    /**
     * overriding the method validateServices to nothing since there's no service incompatibilities in WMC
     */
    @Override
    protected void validateServices(StationAction stnAction) throws DataSetterException
    {
        // We allow multiples services in a station for WMC

    }
    
    @Override
    protected void validateDomainCompatibility(StationAction stnAction) throws DataSetterException
    {
        // Domain compatibility is only checked once the group has a principal.
        String groupType = getTargetGroup().getGroupTypeCode();
        String principal = getTargetGroup().getPropertyValue("PRINCIPAL_WMC");
        String groupDomain = "";
        // Expects every station to carry a USER feature.
        String userDomain = stnAction.findFeatureMember("USER").getPropertyValue("DOMAIN");

        if (!StringUtil.isEmpty(principal))
        {
            // Domain is the text after the first "@", e.g. "user@site" gives "site". Without an
            // "@", indexOf returns -1, so the whole string is used.
            groupDomain = principal.substring(principal.indexOf("@") + 1);
            if (!StationAdminManager.getService().validateGroupUserDomainCompatibility(stnAction.getPkCustomer(), stnAction.getPkSwitch(), groupType, groupDomain, userDomain))
            {
                SystemMessage incompatibleServicesOnStation = buildSystemMessage("WMC_DOMAIN_INCOMPAT");
                throw new DataSetterException(incompatibleServicesOnStation);
            }
        }
    }
    
    /**
     * Checks that the member's Core SESM Service Profile matches the one of the group principal
     */
    @Override
    protected void validateCoreSESMServiceProfile(StationAction stationAction) throws DataSetterException
    {
        String coreSESMPrincipal = "";
        String coreSESMMember = "";
        
        FeatureMember userFt = stationAction.findFeatureMember("USER");
        
        coreSESMMember = getMemberCoreSESMServiceProfile(userFt);
        coreSESMPrincipal = getPrincipalWMCCoreSESMServiceProfile();
        
        // No principal profile yet: the member itself must have one
        if (StringUtil.isEmpty(coreSESMPrincipal))
        {
            if (!StringUtil.isEmpty(coreSESMMember))
            {
                return;
            }
            
            SystemMessage msg = ServiceUtils.buildSystemMessage("", "VLD_STATION_ADD_SESM", userFt.getPropertyValue("USERNAME") );
            throw new DataSetterException(msg);
             
        }
        else
        {
            /* the following validation is to Add members to the Group whit the same Core SESM Service Profile than principal member */
            if ( ! coreSESMMember.equalsIgnoreCase(coreSESMPrincipal) )
            {
                SystemMessage msg = ServiceUtils.buildSystemMessage("", "VLD_ADD_SESM", userFt.getPropertyValue("USERNAME") );
                throw new DataSetterException(msg);
            }
        } 
    }
    
    
    /**
     * Get Service Profiler of Core SESM of the member
     * @param featureMember
     * @return SESM Service Profile
     */
    private String getMemberCoreSESMServiceProfile (FeatureMember featureMember)
    {
        if (featureMember != null)
        {
            return featureMember.getPropertyValue("CORE_SESM_SP");
        }
        
        return "";
    }
    
    /**
     * Get the Core SESM Service Profile of the WMC Group Principal
     * @return
     */
    private String getPrincipalWMCCoreSESMServiceProfile()
    {
        Group group = getTargetGroup();
        
        Log.info("Get the Core SESM's Principal of WMC Group: " + group.getName());
        
        // Returns the profile of the first principal found. A station lookup failure is logged and
        // the search continues. With no principal, "" is returned.
        Collection mems = group.getMembers();
                
        for (Object mem: mems)
        {
            GroupMember member = (GroupMember) mem;
            
            if ( isPrincipal(member) )
            {
                //get the station of the member and of the station get the featureMemebr 
                try
                {
                    Station station = StationAdminManager.getService().getStationBySID(member.getStationSID()); 
                    FeatureMember fm = station.findFeatureMember("USER");
                    return fm.getPropertyValue("CORE_SESM_SP");
                }
                catch (Exception e)
                {
                    Log.error("Can not get the staton: " + member.getOECode() + ", Station ID: " + member.getSID());
                }
                
            }
        }
        
        return "";
    }
    
    /**
     * Checks if a group member is the principal member
     * @return true/false
     */
    private boolean isPrincipal(GroupMember gm)
    {
        if (gm != null)
        {
            // A member is the principal when its OE code equals its own PRINCIPALNAME property.
            return gm.getOECode().equals(gm.getPropertyValue("PRINCIPALNAME"));
        }
        
        return false;
        
    }
    
    @Override
    protected SwitchSummary getA2Summary(Integer pkSwitch)
    {
        // Looks up the A2 summary associated with the given switch key.
        SwitchSummary a2Sumary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
        
        return a2Sumary;
    }
}
