/*
 * Turns a StationAction into C15 switch commands, all collected in one SwitchCommandList that is
 * returned as the single element of a Command array. Station commands are built only for station
 * action type code 1 and are added to the list before any feature commands. A station command
 * moves the station's directory number to the gateway line taken from the new OE code, and SIP
 * stations also get credential reset and modify documents. Feature commands are built from each
 * FeatureAction that is neither a keep nor already processed, using the feature's own switch
 * message object. Swap actions yield no commands.
 */
package strata.pswitch.c15;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.EquipmentLocType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MoveStationLocType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.c15.feature.C15FeatureUtil;

/**
 * Builds
 * C15 switch commands out of StationActions.
 */

public class C15CommandFactory implements SwitchCommandFactory
{

    /**
     *
     * @see strata.pswitch.SwitchCommandFactory
     *
     */
    public Command[] getSwitchCommands( StationAction stationAction )
    {
        Log.debug( "C15CommandFactory.getSwitchCommandgenerating commands" );
        SwitchCommandList cl = new SwitchCommandList();

        // Only station action type code 1 gets station commands; any other type goes straight to
        // feature commands, which are added to the same list after the station command.
        if( stationAction.getActionTypeCode() == 1 )
        {
            Log.debug( "C15CommandFactory.getSwitchCommand:" +
                      "generating station commands" );
            getStationCommands( stationAction, cl );
        }

        Log.debug( "C15CommandFactory.getSwitchCommand:" +
                  "generating feature commands" );
        getFeatureCommands( stationAction, cl );
        Log.debug( "C15CommandFactory: Commands\n" + cl.dump() );
        // The whole list is wrapped as one Command, so the caller always gets an array of length
        // one, even when both generators added nothing.
        return new Command[]{cl};
    }

    /**
     *  generates FeatureCommands from the FeatureActions of this StationAction.
     */
    void getFeatureCommands(
            StationAction stationAction,
            SwitchCommandList cl )
    {

        //don't generate if the action has been processed
        if( stationAction.getProcessingState() == 3 )
        {
            // Processing state 3 is the state C15Command sets once every document has been sent
            // successfully, so a fully processed station action adds no feature commands.
            return;
        }

        //get the eventID from the key
        String eventID = "" + stationAction.getKey().stationActionSID;

        //get the event description
        String eventDescription = stationAction.getStationDescription();

        //if we're debugging
        if( Log.isDebugging() )
        {
            Log.debug( "C15CommandFactory: Number of feature Actions:" + stationAction.getFeatureActions().size() );
            Log.debug( "C15CommandFactory: Feature Actions" );
            Log.debug( "-----------------------------------------------" );
            Log.debug( stationAction.getFeatureActions().dumpAll() );
            Log.debug( "-----------------------------------------------" );
        }

        //get the iterator that iterates over all of the Feature Actions
        Iterator it = stationAction.getFeatureActions().iterator();

        //while there are still more actions
        while( it.hasNext() )
        {

            //get the action out of the iterator
            FeatureAction action = (FeatureAction)it.next();

            //if this is an keep, don't create a command.
            if( action.getActionTypeCode() == 3 )
            {
                // Action type code 3 is a keep, which needs nothing sent to the switch.
                Log.debug( "C15CommandFactory ignoring KEEP: " + action );
                continue;
            }

            // Feature actions already at state 3 are skipped, so running the factory again on the
            // same station action rebuilds commands only for those not yet sent.
            if( action.getProcessingState() == 3 )
            {
                Log.debug( "C15CommandFactory ignoring" +
                          "PROCESSED: " + action );
                continue;
            }

            FeatureMember featureMember =
                    action.getTargetFeatureMember();

            Feature feature =
                    featureMember.getFeature();

            // The feature builds the message object for this action type, and the factory passes
            // it on to the command without inspecting it.
            Object switchCommandObject =
                    feature.getSwitchMessageObject(
                    featureMember,
                    action.getActionTypeCode() );

            // DNH and MADN each have their own command class; every other feature code falls
            // through to C15FeatureCommand.
            if( feature.getFeatureCode().equals( "DNH" ) )
            {
                cl.add(
                        new C15DNHFeatureCommand(
                        action,
                        switchCommandObject,
                        eventID,
                        eventDescription ) );
            }
            else if( feature.getFeatureCode().equals( "MADN" ) )
            {
                cl.add(
                        new C15MADNFeatureCommand(
                        action,
                        switchCommandObject,
                        eventID,
                        eventDescription ) );
            }
            else
            {
                cl.add(
                        new C15FeatureCommand(
                        action,
                        switchCommandObject,
                        eventID,
                        eventDescription )
                        );
            }

        } //end while - while there are more actions
    } //end getFeatureCommands




    /**
     * generate StationCommands from a C15StationCommand.
     *
     */
    public void getStationCommands( StationAction stationAction,
                            SwitchCommandList cl )
    {

        //don't generate if the action has been processed
        if( stationAction.getProcessingState() == 3 )
        {
            // As in getFeatureCommands, a station action already at state 3 produces no station
            // command.
            return;
        }

        //get the eventID from the key
        String eventID = new String( "" + stationAction.getKey().stationActionSID );

        //get the event description
        String eventDescription = stationAction.getStationDescription();

        Log.debug( "C15CommandFactory.getStationCommands: getting OEAction" );
        // A command is built only when an OE action exists and has not been processed yet.
        StationAction.OEAction oeAction = stationAction.getOEAction();

        //only create a command for an unprocessed OE action
        if( oeAction != null && !oeAction.isProcessed() )
        {

            SwitchTypeManager.getSwitchType( "C15" );

            //get the request documents
            CS1500Document [] commandArray =
                new CS1500Document [2];

            // The request starts from the common provisioning document and carries a move-station
            // location: the formatted DN is moved to the gateway number and gateway line number,
            // both derived from the new OE code.
            CS1500Document c15Doc =
                C15.getStartOfProvisioningRequestDoc();

            CS1500Type c15 =
                c15Doc.getCS1500();

            StationProvisioningRequestType stType =
                c15.addNewStationProvisioningRequest();

            MoveStationLocType moveLoc =
                stType.addNewMoveStationLocation();

            moveLoc.setDirectoryNumber(
                    C15.formatDN( stationAction.getDirectoryNumber() ) );

            EquipmentLocType newLoc =
                moveLoc.addNewNewLocation();

            GatewayLineLocType gwLoc =
                newLoc.addNewGatewayLineLocation();

            gwLoc.setGatewayNum(
                 C15.getGatewayNum(
                      oeAction.getNewOECode()
                      )
                 );

            gwLoc.setGatewayLineNum(
                 C15.getGatewayLineNum(
                          oeAction.getNewOECode()
                          )
                      );

            CS1500Document[] docs;
            // SIP stations get three documents in this order: the move, a reset of the credentials
            // on the DN member of the scheduled active station, then a modify of the credentials
            // from the action's own DN member. C15Command sends them in array order and stops at
            // the first failure. It marks the OE action transmitted only after the last document
            // succeeds.
            if (stationAction.getStationTypeCode().equals("SIP")) {
                //We need to alter the credentials on the station
                docs = new CS1500Document[3];
                
                docs[0] = c15Doc;
                            
                CS1500Document c15Doc_reset =
                    C15FeatureUtil.getResetSIPCredentials(
                        stationAction
                            .getScheduledActiveStation()
                        .findFeatureMember(
                            0,
                            "DN"
                            )
                        );
                docs[1] = c15Doc_reset;

                CS1500Document c15Doc_ep =
                    C15FeatureUtil.getModifySIPCredentials(
                        (FeatureMember)stationAction
                            .findFeatureMember(
                                0,
                                "DN"
                               )
                        );
                docs[2] = c15Doc_ep;
            } else {
                // Stations of any other type send the move document alone.
                docs = new CS1500Document[1];
                docs[0] = c15Doc;
            }

            
            // The OE action, not the station action, is handed to C15Command, so the OE action's
            // processing state is the one that send changes.
            cl.add( new C15Command( oeAction, docs,
                                    eventID, eventDescription ) );
        }
    }

    public Collection getStationSwapCommands(
            SwapAction action,
            String dn )
    {
        // Swap actions produce no C15 commands, so callers always receive an empty list.
        return new ArrayList();
    }
} //end C15CommandFactory
