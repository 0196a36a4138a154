/*
 * Turns a StationAction into CS1000 switch commands gathered in one SwitchCommandList.
 * Station-level commands (an OE change, then a station type change) are added only for action type
 * 1 and come before the feature commands. Each feature action that is neither type 3 nor already
 * at state 3 becomes a CS1000FeatureCommand whose command string comes from its feature's
 * StringSwitchMessage. Swaps produce no commands.
 */
package strata.pswitch.cs1000;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.SwitchType;

/**
 * Command factory for CS1000 switches.  Builds the switch
 * commands needed to carry out a StationAction.
 */
public class CS1000CommandFactory implements SwitchCommandFactory
{

    /**
     * This method accepts a single StationAction as input, 
     * and returns an array of Command objects
     * that represent that action.
     */
    public Command[] getSwitchCommands(StationAction stationAction)
    {

        Log.debug("C3CD00111-CS1000CommandFactory.getSwitchCommand"
            +"generating commands");
        SwitchCommandList cl = new SwitchCommandList();

        // action type 1: add
        if (stationAction.getActionTypeCode() == 1) 
        {
            Log.debug("C3CD00112-CS1000CommandFactory.getSwitchCommand"
                +":generating station commands");
            // Called before getFeatureCommands, so station commands are added to the list ahead of
            // feature commands.
            getStationCommands(stationAction, cl);
        }

        Log.debug("C3CD00113-DMS100MapCommandFactory.getSwitchCommand"
            +":generating feature commands");
        getFeatureCommands(stationAction, cl);

        Log.debug("C3CD00114-**** sorting commands ***");
        Log.debug("C3CD00115-CS1000CommandFactory: sorted commands\n"
            +cl.dump());
    
        // The whole list is returned as the single element of the array.
        return new Command[] { cl };
    }  
    
    void getFeatureCommands(StationAction stationAction, 
        SwitchCommandList cl)
    {
        FeatureAction action;
       
        // Bail on the 'already completed' case
        
        if (stationAction.getProcessingState()==3)
        {
            // A station action already at state 3 yields no feature commands at all.
            return;
        }

        // Get any additional command information we need
        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();
        
        if (Log.isDebugging())
        {
            Log.debug("C3CD00116-CS1000CommandFactory: Number of feature Actions:"
                +stationAction.getFeatureActions().size());
            Log.debug("CS1000CommandFactory: Feature Actions");
            Log.debug("-----------------------------------------------");
            Log.debug(stationAction.getFeatureActions().dumpAll());
            Log.debug("-----------------------------------------------");
        }
        
        Iterator it = stationAction.getFeatureActions().iterator();
        
        while(it.hasNext())
        {
            action = (FeatureAction)it.next();
   
            // Type 3 actions are skipped (the log calls them KEEP), so they produce no switch
            // traffic.
            if (action.getActionTypeCode() == 3) {
                Log.debug("C3CD00119-DMS100MapCommandFactory ignoring KEEP: "
                    +action);
                continue;
            } 

            // Actions already at state 3 are skipped, so a rerun sends only the unfinished ones.
            if (action.getProcessingState()==3) {
                Log.debug("C3CD00120-DMS100MapCommandFactory ignoring"
                    +"PROCESSED: "
                    +action);
                continue;
            } 

            FeatureMember featureMember = action.getTargetFeatureMember();
            Feature feature = featureMember.getFeature();
            // The feature must return a StringSwitchMessage for this member and action type, or
            // the cast throws ClassCastException.
            StringSwitchMessage sm = (StringSwitchMessage) feature
                .getSwitchMessage(featureMember, action.getActionTypeCode());
            // The message string becomes the command's ';'-separated prompt script.
            cl.add(new CS1000FeatureCommand(sm.getMessageString(),
                action, eventID, eventDescription));
        }
    }

    public void getStationCommands(StationAction stationAction, 
        SwitchCommandList cl)
    {
        // Bail on the 'already completed' case
        
        if (stationAction.getProcessingState()==3)
        {
            return;
        }

        // Get any additional command information we need
        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();
        
        Log.debug("C3CD00122-CS1000CommandFactory.getStationCommands"
            +":getting OEAction");
        StationAction.OEAction oeAction = stationAction.getOEAction();

        // The OE action is optional. It is turned into a command only when present and not yet at
        // state 3.
        if (oeAction != null) {
            if ((oeAction.getProcessingState()!=3)) {
                // The switch type is looked up by the fixed code "CS1000" to build the change
                // message.
                SwitchType st = SwitchTypeManager.getSwitchType("CS1000");
                StringSwitchMessage ssm = (StringSwitchMessage) st
                    .getChangeOECommand(oeAction);
                cl.add(new CS1000StationCommand(ssm.getMessageString(), oeAction,
                    eventID, eventDescription)); 
            }
        }

        StationAction.StationTypeAction typeAction = 
            stationAction.getStationTypeAction();

        if (typeAction != null) {
            if ((typeAction.getProcessingState()!=3)) {
                SwitchType st = SwitchTypeManager.getSwitchType("CS1000");
                StringSwitchMessage ssm = (StringSwitchMessage) st
                    .getChangeStationTypeCommand(typeAction);
                // Station type changes use CS1000ChangeLCCCommand; the OE change above uses
                // CS1000StationCommand.
                cl.add(new CS1000ChangeLCCCommand(ssm.getMessageString(), typeAction,
                    eventID, eventDescription)); 
            }
        }

    }

    /**
     * Create a set of switch commands to execute a swap.
     * No swap commands are produced for this switch type.
     */
     public Collection getStationSwapCommands(SwapAction action,
        String fromStationCode) {

        // An empty list is returned for every swap, so callers get no swap steps for this switch
        // type.
        Collection commands = new ArrayList();

        return commands;
    }
}
