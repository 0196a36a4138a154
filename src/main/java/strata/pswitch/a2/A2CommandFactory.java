/*
 * Turns a station action into one sorted command list for this switch type. Each pending feature
 * action becomes a VoicemailCommand, ATDCommand or A2Command, chosen by its target feature's code.
 * The list is sorted with MapCommandSort and returned as the only element of the array. Station
 * swaps produce no commands.
 */
package strata.pswitch.a2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.pswitch.Feature;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.atd.ATDCommand;
import strata.pswitch.voicemail.VoicemailCommand;

public class A2CommandFactory implements SwitchCommandFactory
{
    @Override
    public Command[] getSwitchCommands(StationAction stationAction)
    {
        Log.debug("A2CommandFactory.getSwitchCommandgenerating commands");

        SwitchCommandList cl = new SwitchCommandList();
     
        // Fills cl in place; a station action that is already processed leaves it empty.
        getFeatureCommands(stationAction, cl);

        // Sorting runs after every command is added, so the order of the feature action iteration
        // is not kept.
        Collections.sort(cl, new MapCommandSort());
      
        Log.debug("A2CommandFactory: commands\n" + cl.dump());
      
        return new Command[]{ cl};
    }

    /**
     * Create feature commands for station action
     * @param stationAction
     * @param cl
     */
    void getFeatureCommands(StationAction stationAction, SwitchCommandList cl)
    {
        if(stationAction.getProcessingState() == 3) {
            return;
        }

        // The station action's SID, turned into text, is passed with the description to the
        // voicemail and ATD commands as event data.
        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();

        if(Log.isDebugging()) {
            Log.debug("A2CommandFactory:  Number of feature actions:  " + stationAction.getFeatureActions().size());
            Log.debug("A2CommandFactory:  Feature Actions");
            Log.debug("-----------------------------------------------");
            Log.debug(stationAction.getFeatureActions().dumpAll());
            Log.debug("-----------------------------------------------");
        }
        for(Iterator<FeatureAction> it = stationAction.getFeatureActions().iterator(); it.hasNext();) {
            FeatureAction action = it.next();

            // Action type code 3 and processing state 3 are skipped; the log labels them KEEP and
            // PROCESSED.
            if(action.getActionTypeCode() == 3) {
                Log.debug("A2CommandFactory ignoring KEEP: " + action);
                continue;
            }
            if(action.getProcessingState() == 3) {
                Log.debug("A2CommandFactory ignoring PROCESSED: " + action);
                continue;
            }

            FeatureMember featureMember = action.getTargetFeatureMember();
            Feature feature = featureMember.getFeature();


            // Voicemail and ATD features get a switch message object built for the action type.
            // Every other feature falls to A2Command, which acts only on SIP simple features.
            if(feature.getCode().equals("VOICEMAIL"))
            {
                Object sm = feature.getSwitchMessageObject(featureMember, action.getActionTypeCode());
                cl.add(new VoicemailCommand(sm, action, eventID, eventDescription));
            }
            else if(feature.getCode().equals("ATD"))
            {
                Object sm = feature.getSwitchMessageObject(featureMember, action.getActionTypeCode());
                cl.add(new ATDCommand(sm, action, eventID, eventDescription));
            }
            else
            {
                cl.add(new A2Command(action));
            }
        }
    }

    @Override
    public Collection getStationSwapCommands(SwapAction action, String stationId)
    {
        // Swaps yield a new, empty list.
        return new ArrayList();
    }
}
