package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.log.Log;
import strata.pswitch.a2.service.ServiceUtils;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardStep;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Allows the administrator to mark a member as the principal member (of the group) and set roles for the members of the group.
 */
public class WMCPropertyAssignmentStep extends GroupWizardStep
{

    /**
     * Feature code used to find, activate and modify the WMC feature on each station.
     */
    private static String FEATURE_NAME = "WMC";

    private List<StationAction> stationActions = new ArrayList<StationAction>();

    // List of group members
    private List<WMCTableItem> stationItems = new ArrayList<WMCTableItem>();

    // Group Principal Member (userId)
    private String principalMember;

    // Services that the principal member may not have
    private static HashSet<String> incompatibleServices = new HashSet<String>();

    /**
     * Services a principal member may not have. SLA only counts when the station is its primary.
     */
    static
    {
        incompatibleServices.add("UCD");
        incompatibleServices.add("HUNTING");
        incompatibleServices.add("SLA");
        incompatibleServices.add("CALLPICKUP");
    }

    /**
     * constructor
     * @param wizard
     */
    public WMCPropertyAssignmentStep(Wizard wizard)
    {
        super(wizard);
    }

    /**
     * Activates the WMC feature on each selected station, or fills in a missing
     * role or principal name where the feature is already present.
     */
    private void addMembers() throws Exception
    {
        // Worker.post runs the task off the event thread and blocks until it returns. Exceptions
        // thrown inside reach finish.
        Worker.post(new Task()
        {
            @Override
            public Object run()
                throws Exception
            {
                // Runs before the loop so the PRINCIPAL_WMC read below already holds the new
                // principal when the group had none.
                setPrincipalGroupMember();
                for (int i = 0; i < stationActions.size(); i++)
                {
                    WMCTableItem item = stationItems.get(i);
                    StationAction stnAction = stationActions.get(i);
                    FeatureMember featureMember = stnAction.findFeatureMember(FEATURE_NAME);
                    String principal = getTargetGroup().getPropertyValue("PRINCIPAL_WMC"); 
                    
                    if (featureMember != null)
                    {
                        // An existing WMC feature is only modified when its principal name or role
                        // is empty; complete entries are left as they are.
                        if(StringUtil.isEmpty(featureMember.getPropertyValue("PRINCIPALNAME")) ||
                                StringUtil.isEmpty(featureMember.getPropertyValue("ROLE")))
                        {
                            // stationItems is indexed by the same i, so both lists must have the
                            // same length and order.
                            stnAction.modify(1, FEATURE_NAME, new String[]{"ROLE=" + item.getRole(), "PRINCIPALNAME=" + principal });    
                        }
                    }
                    else
                    {
                        stnAction.activate(1, FEATURE_NAME, new String[] {"ROLE=" + item.getRole(), "PRINCIPALNAME=" + principal} );
                    }
                }
                return null;
            }
        });
    }
    
    /**
     * If the group has no principal then we establish it 
     *   */
    private void setPrincipalGroupMember() throws PropertyTypeException
    {
        Group group = getTargetGroup();
        String principalGroup = group.getPropertyValue("PRINCIPAL_WMC");
        if (principalGroup == null || principalGroup.isEmpty())
        {
            group.setPropertyValue("PRINCIPAL_WMC", principalMember);
        }
    }



    /**
     * finish method
     */
    @Override
    public Step finish()
    {
        try
        {
            addMembers();

        }
        catch (Exception e)
        {
            // Failures are logged and give the error step; getFunctionComplete only on success.
            Log.error("Exception while adding new " + FEATURE_NAME + " members", e);
            return new ErrorOccurredStep(getWizard());
        }

        return getFunctionComplete();
    }

    /**
     * next method 
     * @return Step
     */
    @Override
    public Step next()
    {
        return new WMCPropertyAssignmentStep(getWizard());
    }

    /**
     * getter method
     * @return List items of the list of group members
     */
    public List<WMCTableItem> getItems()
    {
        return stationItems;
    }

    /**
     * getStationActions method
     * @return List StationAction 
     */
    public List<StationAction> getStationActions()
    {
        return stationActions;
    }

    /**
     * Allows to obtain the principalMember of the group
     * @return String principalMember
     */
    public String getPrincipalMember()
    {
        return principalMember;
    }

    /**
     * Allows assigning the role of principalMember
     */
    public void setPrincipalMember(String principalMember)
    {
        this.principalMember = principalMember;
        // Every item gets the same principal userId.
        for (WMCTableItem item : stationItems)
        {
            item.setPrincipal(principalMember);
        }
    }

    /**
    * sets the group members
    * @param stnActions
    */
    public void setStationActions(List<StationAction> stnActions)
    {
        // Rebuilds the items from scratch, one per station action in the same order. Role and
        // principal start as "".
        this.stationActions = stnActions;
        stationItems = new ArrayList<>();
        for (StationAction stAction : stnActions)
        {
            stationItems.add(new WMCTableItem(stAction.getDirectoryNumber(),
                stAction.getOECode(), getTargetGroup().getName(), "", "", stAction.getStationSID(), stAction.getStationVersion(), stAction.getPkSwitch()));
        }
    }
    
    /**
     * Verify if the group has a principal member
     * @return boolean 
     */
    public boolean hasPrincipal()
    {
        Property principalProperty = getTargetGroup().getProperty("PRINCIPAL_WMC");
        if (principalProperty != null)
        {
            String value = principalProperty.getValue();
            // Only a non-empty value counts as an existing principal.
            if (value != null && value.length()>0)
            {
                return true;
            }
                
        }
        return false;
    }
    
    
    protected void validateServices(StationAction stnAction) throws DataSetterException
    {
        for(String service :incompatibleServices){
            if (stnAction.findFeatureMember(service) != null){
                if(service.equals("SLA")){
                    // SLA blocks only when its PRIMARYNAME equals this station's directory number.
                    // Other listed services block whenever present.
                    if(stnAction.findFeatureMember(service).getPropertyValue("PRIMARYNAME").equals(stnAction.getDirectoryNumber())){
                        SystemMessage incompatibleServicesOnStation = ServiceUtils.buildSystemMessage("Feature WMC oncePerStation or incompatibles", "INVLD_USER_FEAT", stnAction.getDirectoryNumber() , FEATURE_NAME, incompatibleServices.toString());
                        throw new DataSetterException(incompatibleServicesOnStation);
                    }
                }else{
                    SystemMessage incompatibleServicesOnStation = ServiceUtils.buildSystemMessage("Feature WMC oncePerStation or incompatibles", "INVLD_USER_FEAT", stnAction.getDirectoryNumber() , FEATURE_NAME, incompatibleServices.toString());
                    throw new DataSetterException(incompatibleServicesOnStation);                    
                }               
            }
        }
    }
    
    public void validateMember(StationAction stnAction,String role) throws DataSetterException
    {
        // A station that already carries WMC must keep the Principal role; any other role is
        // rejected.
        if (stnAction.findFeatureMember("WMC") != null && !role.equals("Principal"))
        {
            SystemMessage invalidRole = ServiceUtils.buildSystemMessage("Role is not valid", "INVLD_USER_ROLE", stnAction.getDirectoryNumber(), "Principal", role);
            throw new DataSetterException(invalidRole);
        }
    }
}
