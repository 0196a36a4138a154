/*
 * Builds the VOCAL switch commands for one station action. getSwitchCommands fills a single
 * SwitchCommandList, adding station-level commands first (only when the action's type code is 1)
 * and then one command per pending feature action, and returns that list wrapped as a one-element
 * Command array. Station commands take their message text from the switch type registered under
 * "VOCAL". Feature commands take theirs from each feature's own switch message. Both generators
 * return early when the station action's processing state is 3, which the code treats as already
 * processed, and skip sub-actions in that state, so a rerun after partial success rebuilds only
 * the unfinished work.
 */
package strata.pswitch.vocal;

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

public class VOCALCommandFactory  implements SwitchCommandFactory {

    /**
     * Creates the list of commands for a station action.
     * @return the switch commands needed to execute the modifications to the
     * station action.
     */
    @Override
    public Command[] getSwitchCommands(StationAction stationAction) {

        Log.debug("C3CD00111-VOCALCommandFactory.getSwitchCommandgenerating commands");
        // Create a command list to store vocal commands
        SwitchCommandList cl = new SwitchCommandList();
        // Only this action type code gets operating-entity and station-type commands; every other
        // code falls through to the feature commands alone.
        if ( stationAction.getActionTypeCode() == 1 ) {
            Log.debug("C3CD00112-VOCALCommandFactory.getSwitchCommand:generating station commands");
            getStationCommands( stationAction, cl );
        }

        Log.debug("C3CD00113-DMS100MapCommandFactory.getSwitchCommand:generating feature commands");
        getFeatureCommands( stationAction, cl );

        Log.debug("C3CD00114-**** sorting commands ***");

        Log.debug("C3CD00115-DMS100MapCommandFactory: sorted commands\n"+cl.dump());

        // The whole list is returned as one Command, so the caller handles all the generated
        // commands as a single unit.
        return new Command[] {cl};
    }

    /**
     * Generates VOCAL feature commands for a station action.
     * Skips feature actions that are KEEP actions or already processed.
     */
    void getFeatureCommands(StationAction stationAction, SwitchCommandList cl) {

        //----------------------------------------------------------------------
        //  If the station is already processed then don't process it's features
        //----------------------------------------------------------------------
        if ( stationAction.getProcessingState() == 3) {
            return;
        } else {

            // The station action SID becomes the event ID string that is handed to every command
            // built below, tying their events to this station action.
            String eventID = "" + stationAction.getKey().stationActionSID;
            String eventDescription = stationAction.getStationDescription();

            if(Log.isDebugging()){
                Log.debug("C3CD00116-VOCALCommandFactory: Number of feature Actions:"+
                stationAction.getFeatureActions().size());
                Log.debug("VOCALCommandFactory: Feature Actions");
                Log.debug("-----------------------------------------------");
                Log.debug(stationAction.getFeatureActions().dumpAll());
                Log.debug("-----------------------------------------------");
            }
            // Iteration follows the order of the station's feature action collection, and each
            // command is added to the list in that same order.
            for (Iterator it = stationAction.getFeatureActions().iterator(); it.hasNext() ;) {
                FeatureAction action = (FeatureAction)it.next();
                // Type code 3 is the case the log calls KEEP; no command is built for it.
                if ( action.getActionTypeCode() == 3 ) {
                    Log.debug("C3CD00119-DMS100MapCommandFactory ignoring KEEP: "+ action);
                    continue;
                }
                // A feature action already in state 3 is left out, so a resubmitted station does
                // not resend work that succeeded.
                if ( action.getProcessingState() == 3 ) {
                    Log.debug("C3CD00120-DMS100MapCommandFactory ignoringPROCESSED: "+ action);
                    continue;
                }
                FeatureMember featureMember = action.getTargetFeatureMember();
                Feature feature = featureMember.getFeature();
                // The cast requires the feature to return a StringSwitchMessage for this member
                // and action type; any other SwitchMessage type throws ClassCastException here.
                StringSwitchMessage sm = (StringSwitchMessage)
                feature.getSwitchMessage( featureMember, action.getActionTypeCode());
                // Each command holds its own feature action so that it can record processing state
                // and switch messages on that action.
                VOCALFeatureCommand vftCmd = new VOCALFeatureCommand( sm.getMessageString(),
                        action, eventID, eventDescription);
                cl.add( vftCmd );
            }
        }
    }

    public void getStationCommands(StationAction stationAction, SwitchCommandList cl) {

        //----------------------------------------------------------------------
        //  If the station is already processed then don't process it
        //----------------------------------------------------------------------
        if ( stationAction.getProcessingState() == 3) {
            return;
        } else {

            String eventID = "" + stationAction.getKey().stationActionSID;
            String eventDescription = stationAction.getStationDescription();

            // STATION OPERATING ENTITY
            Log.debug("C3CD00122-VOCALCommandFactory.getStationCommands:getting OEAction");
            StationAction.OEAction oeAction = stationAction.getOEAction();
            // A null OE action or one already in state 3 produces no command.
            if (oeAction != null &&
                    oeAction.getProcessingState() != 3) {

                // The switch type is looked up by its code, so the message comes from whatever is
                // registered as "VOCAL" rather than from this factory.
                SwitchType st = SwitchTypeManager.getSwitchType("VOCAL");
                StringSwitchMessage ssm = (StringSwitchMessage) st.getChangeOECommand(oeAction);
                VOCALStationCommand vscc = new VOCALStationCommand( ssm.getMessageString(),
                        oeAction, eventID, eventDescription);
                cl.add(vscc);
            }

            // STATION TYPE
            StationAction.StationTypeAction typeAction = stationAction.getStationTypeAction();
            if (typeAction != null &&
                    typeAction.getProcessingState() !=  3) {
                SwitchType st = SwitchTypeManager.getSwitchType("VOCAL");
                StringSwitchMessage ssm = (StringSwitchMessage) st.getChangeStationTypeCommand(typeAction);
                // A station type change is carried by VOCALChangeLCCCommand, with the same event
                // ID and description as the other commands.
                VOCALChangeLCCCommand vclcc = new VOCALChangeLCCCommand( ssm.getMessageString(),
                        typeAction, eventID, eventDescription);
                cl.add(vclcc);
            }


        }
    }

    /**
     * Generates vocal  station swap commands for a swap action.
     * @return the switch commands.
     */
    @Override
    public java.util.Collection getStationSwapCommands(SwapAction action, String stationSwapCommand) {
        // VOCAL produces no swap commands, so the caller always receives an empty collection.
        return new ArrayList();
    }
}
