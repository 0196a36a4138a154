package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardStep;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This class the step for Post Property and notification of results of the
 * TEENSERVICE feature installation.
 */
public class TEENSERVICEPropertyAssignmentStep extends GroupWizardStep
{
    /**
     * Feature code used to find, activate and modify the feature on each station.
     */
    private static String FEATURE_NAME = "TEENSERVICE";
    private List<StationAction> stationActions = new ArrayList<>();
    private List<TeenServiceTableItem> stationItems = new ArrayList<>();

    private String primaryMember;

    /**
     * This is the default constructor for the TEENSERVICEPropertyAssignmentStep
     * class.
     */
    public TEENSERVICEPropertyAssignmentStep(Wizard wizard)
    {
       super(wizard);
    }

    /**
     * This method adds the new members to the group, if TEENSERVICE
     * is not assigned as a feature, the feature if activated to the Station
     * if it is already active, then it will update the feature properties as
     * required.
     * @throws Exception 
     */
    private void addMembers() throws Exception
    {
            // Worker.post runs the task off the event thread while the caller keeps dispatching
            // events, returns when it ends, and rethrows exceptions thrown by run.
            Worker.post( new Task()
            {
                    public Object run() throws Exception
                    {
                            //Set the group primary - if its not already set
                            setPrimaryGroupMember();

                            //Add the station, or just add default values, etc
                            for (int i = 0; i < stationActions.size(); i++)
                            {
                                // Items and actions are paired by index; setStationActions builds
                                // them together in the same order.
                                TeenServiceTableItem item = stationItems.get(i);
                                StationAction stnAction = stationActions.get(i);
                                FeatureMember featureMember = stnAction.findFeatureMember(FEATURE_NAME);
                                String primaryGroup = getTargetGroup().getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
                                String groupName = getTargetGroup().getPropertyValue("GROUP_NAME");
                                //Set the primary name on the station
                                if(featureMember != null && primaryGroup != null)
                                    featureMember.setPropertyValue("PRIMARYNAME",primaryGroup);                                

                                // If this station already has this feature active
                                if (featureMember != null)
                                {
                                    //check to see if group name is on station - set it if not. 
                                    if(StringUtil.isEmpty(featureMember.getPropertyValue("NAME")))
                                    {
                                        // A station that already has the feature only gets NAME,
                                        // and only when its NAME is empty; its chosen ringtone is
                                        // not applied.
                                        stnAction.modify(1, FEATURE_NAME, new String[]{"NAME="+groupName});
                                    }                                     
                                }
                                else
                                {
                                    //setting PRIMARYNAME is necessary as it isn't automagically
                                    //inherited from the Group like it is for Pilot/Member. 
                                    stnAction.activate(1, FEATURE_NAME, new String[]{"NAME="+groupName, "PRIMARYNAME="+primaryGroup, "RINGTONES="+item.getRingtone()});
                                }
                           }                       
                           return null;
                    }
            });      
    }

    
    /**
     * Sets the primary member if it is not already present. 
     * @throws PropertyTypeException
     */
    private void setPrimaryGroupMember() throws PropertyTypeException
    {
        Group group = getTargetGroup();

        String primaryGroup = group.getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
        
        // An existing primary is kept; otherwise the chosen member is written, and that is null if
        // none was chosen.
        if(primaryGroup == null || primaryGroup.isEmpty())
        {
            group.setPropertyValue("PRIMARY_LINE_SUBSCRIBER", primaryMember);            
            
        }
        
    }
    
    /**
     * This is overridden method from the GroupWizardStep class. It adds the
     * members to the group and then returns the function complete step.
     *
     * @return the function complete step
     */
    @Override
    public Step finish()
    {
       try {
            // Errors are logged and give the error step, which the panel shows instead of closing
            // the wizard.
            addMembers();
        } catch ( Exception ex ) {
            
            Log.error("Exception while adding new " + FEATURE_NAME + " members", ex);
            return new ErrorOccurredStep(getWizard());
        }
      return(Step)getFunctionComplete();
    }
    
    /**
     * This isn't an intermediate step; returns a new step of the same type.
     * 
     * @return a new TEENSERVICEPropertyAssignmentStep
     */
    @Override
    public Step next()
    {
        // Returns a new, empty step of this type; it has no items until setStationActions is
        // called.
        return new TEENSERVICEPropertyAssignmentStep (getWizard());
    }

    /**
     * Utility method to return the list of TeenServiceTableItem's.
     */
    public List<TeenServiceTableItem> getItems()
    {
        return stationItems;
    }

    /**
     * Accessor to get the primary member. 
     */
    public String getPrimaryMember()
    {
        return primaryMember;   
    }
    
    /**
     * Sets the primary member. 
     * @param primaryMember 
     */
    public void setPrimaryMember(String primaryMember)
    {
        // Every item gets the same primary value.
        this.primaryMember = primaryMember;
        
        //Also update table items
        for(Iterator<TeenServiceTableItem> itr = stationItems.iterator(); itr.hasNext();)
        {
            TeenServiceTableItem item = itr.next();
            item.setPrimary(primaryMember);
        }
        
    }
    
    /**
     * Returns false if any ringtone is set to an empty string. 
     */
    public boolean areAllRingtonesDefined()
    {
        for(Iterator<TeenServiceTableItem> itr = stationItems.iterator(); itr.hasNext();)
        {
            TeenServiceTableItem item = itr.next();
            // Only an empty string fails; a null ringtone counts as defined. Items start with "",
            // so every station needs a choice.
            if(item.getRingtone() != null && item.getRingtone().isEmpty())
            {
                return false;
            }
        }
        
        return true;   
    }

    /**
     * @return the stationActions
     */
    public List<StationAction> getStationActions()
    {
        return stationActions;
    }

    /**
     * @param stnActions the stationActions to set
     */
    public void setStationActions(List<StationAction> stnActions)
    {
        stationActions = stnActions;
        
        // Items are rebuilt from scratch, so earlier ringtone and primary choices are lost; one
        // item per action, in the same order.
        stationItems = new ArrayList<>();
        
        for(Iterator<StationAction> itr = stnActions.iterator(); itr.hasNext();)
        {
            StationAction stAction = itr.next();
            // The OE code fills userId, and the ringtone and primary start empty.
            stationItems.add(new TeenServiceTableItem(
                        stAction.getDirectoryNumber(), stAction.getOECode(),getTargetGroup().getName(), 
                        "","",getTargetGroup().getPropertyValue("RING_TONE_PROFILE"),
                        stAction.getStationSID(),stAction.getStationVersion(),stAction.getPkSwitch().intValue()));

        }
    }

    public boolean hasPrimaryTEENSERVICE()
    {
        Group group = getTargetGroup();
        
        Property primproperty = group.getProperty("PRIMARY_LINE_SUBSCRIBER");
        
        // True only when the property exists and its value is non-empty.
        if(primproperty != null) {
            String primvalue = primproperty.getValue();
            if ( primvalue != null && primvalue.length()>0)
                return true;
        }
        
        return false;
    }

}
