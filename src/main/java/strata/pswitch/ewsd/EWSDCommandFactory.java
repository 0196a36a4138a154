/*
 * Turns a station action into EWSD switch commands and builds the command chain for swapping
 * equipment between stations. getSwitchCommands fills one SwitchCommandList. It first adds the
 * OE-change and station-type-change commands from getStationCommands, but only when the station
 * action's type code is 1, and then adds feature commands from getFeatureCommands.
 * isCommandRequired filters the feature actions, and it uses isFeatActPresent and
 * isCfgFeatPropertiesChanged to compare an action against the opposite action for the same feature
 * code. getStationSwapCommands walks the swap list in reverse and chains EWSDSwapStationCommand
 * objects, so that one station is parked on a temporary OE while the others move.
 */
package strata.pswitch.ewsd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.SwapActionMsg;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.SwitchType;

public class EWSDCommandFactory implements SwitchCommandFactory {

    /**
     * Key passed to SwitchTypeManager.getSwitchType when the OE and station-type change messages
     * are built.
     */
    private static final String SWITCH_TYPE = "EWSD";

    /**
     * Station commands are added before feature commands, so any OE or station-type change comes
     * ahead of the feature commands for the same station action in the returned list.
     */
    @Override
    public Command[] getSwitchCommands(StationAction stationAction)
    {
        Log.debug("C3CD00111-EWSDCommandFactory.getSwitchCommandgenerating commands");

        SwitchCommandList cl = new SwitchCommandList();

        // action type 1: station commands are needed as well
        if (stationAction.getActionTypeCode() == 1)
        {
            Log.debug("C3CD00112-EWSDCommandFactory.getSwitchCommand:generating station commands");

            getStationCommands(stationAction, cl);
        }


        Log.debug("C3CD00113-EWSDMapCommandFactory.getSwitchCommand:generating feature commands");


        getFeatureCommands(stationAction, cl);



        Log.debug("C3CD00114-**** sorting commands ***");

        System.out.println("C3CD00115-EWSDCommandFactory: sorted commands\n" + cl.dump());

        // The whole list travels as one Command, so the caller always receives an array of length
        // one, however many commands were added.
        return new Command[]
        {
            cl
        };
    }

    /**
     * Appends one or two commands to cl for each feature action that isCommandRequired accepts and
     * that is not a keep (type 3), processed (state 3) or config-group (type 4) action. Actions
     * judged to need no command are marked processed, so the processed check skips them on any
     * later pass over the same station action.
     */
    public void getFeatureCommands(
        StationAction       stationAction
        ,SwitchCommandList  cl)
    {

        // ignore already processed station actions
        if (stationAction.getProcessingState() == 3)
        {
            return;
        }

        // Every command built below is tagged with the station action SID, as a string, and with
        // the station description.
        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();

        // create feature action command
        if (Log.isDebugging())
        {
            Log.debug("C3CD00116-EWSDCommandFactory: Number of feature Actions:" +
                      stationAction.getFeatureActions().size());
            Log.debug("C3CD00117-EWSDCommandFactory: Feature Actions");
            Log.debug(
                    "-----------------------------------------------"
                    );
            Log.debug("C3CD00118-" + stationAction.getFeatureActions().dumpAll());
            Log.debug(
                    "-----------------------------------------------"
                    );
        }
        Iterator it = stationAction.getFeatureActions().iterator();

        while (it.hasNext())
        {
            FeatureAction action = (FeatureAction)
                                   it.next();

            if (action.getActionTypeCode() == 3)
            {
                Log.debug("C3CD00119-" + "EWSDCommandFactory ignoring KEEP: " + action);
                continue;
            }

            if (action.getProcessingState() == 3)
            {
                Log.debug("C3CD00120-" + "EWSDCommandFactory ignoring" +
                          "PROCESSED: " + action);
                continue;
            }

            // if feature eligible for config group, skip
            if (action.getActionTypeCode() == 4)
            {
                Log.debug(
                        "C3CD00121-SS5ECommandFactory ignoring " +
                        "CONFIG_GROUP: " + action.getFeatureCode());
                continue;
            }

            // mark as processed when no command is required
            if (!isCommandRequired(action))
            {
                // State 3 records that no switch work is needed; it is the same state the
                // processed check above skips.
                action.setProcessingState(3);
                continue;
            }

            FeatureMember featureMember = action.getTargetFeatureMember();
            Feature feature = featureMember.getFeature();
            // The feature builds the message text from the target member and the action type code.
            // A null message means there is nothing to send, and the action's state is left
            // unchanged.
            StringSwitchMessage sm =
                (StringSwitchMessage) feature.getSwitchMessage(featureMember,
                    action.getActionTypeCode());


            if (sm == null)
            {
                Log.debug("C3CD00121-Null switch message for: " + action);
                continue;
            }

            // A message is split at its first ';' only. If that ';' is the last character, the
            // message is one command; otherwise the text up to and including the ';' and the
            // remainder become two commands. For example, "A;" gives one command, while "A;B;C;"
            // gives "A;" and "B;C;".
            if (feature.getCode().equals("DN"))
            {
                if ((
                    sm.getMessageString().indexOf(";") + 1)
                        ==
                    sm.getMessageString().length())
                {
                    System.out.println("CommandFactory-Single DN Command " + eventID);
                    cl.add(
                        new EWSDDNFeatureCommand(
                            sm.getMessageString(), action, eventID, eventDescription));
                }
                else
                {
                    System.out.println("CommandFactory-Double DN Command " + eventID);
                    // For DN, only the first part becomes an EWSDDNFeatureCommand, and the
                    // remainder is a plain EWSDFeatureCommand. A leading ';' drops the first part,
                    // so ";X;" yields only "X;". With no ';' at all, indexOf is -1 and this test
                    // passes, so the first part is the empty substring(0, 0) and the second part
                    // is the whole text.
                    if (sm.getMessageString().indexOf(";") != 0)
                    {
                        cl.add(
                            new EWSDDNFeatureCommand(
                                sm.getMessageString().substring(0,
                                    sm.getMessageString().indexOf(";") + 1),
                                action, eventID, eventDescription));
                    }

                    cl.add(
                        new EWSDFeatureCommand(
                            sm.getMessageString().substring(
                                sm.getMessageString().indexOf(";") + 1),
                            action, eventID, eventDescription));
                }
            }
            else
            {
                System.out.println("indexOf = " + (sm.getMessageString().indexOf(";") +
                                                   1) + " length = " +
                                   sm.getMessageString().length());

                // This uses the same first-';' split as DN, but without the leading-';' check:
                // ";X;" gives the two commands ";" and "X;".
                if ((
                    sm.getMessageString().indexOf(";") + 1)
                        ==
                    sm.getMessageString().length())
                {
                    System.out.println("CommandFactory-Single Feature Command " +
                                       eventID);
                    cl.add(
                        new EWSDFeatureCommand(
                            sm.getMessageString(), action, eventID, eventDescription));
                }
                else
                {
                    System.out.println("CommandFactory-Double Feature Command " +
                                       eventID);
                    cl.add(
                        new EWSDFeatureCommand(
                            sm.getMessageString().substring(0,
                                sm.getMessageString().indexOf(";") + 1),
                            action, eventID, eventDescription));
                    cl.add(
                        new EWSDFeatureCommand(
                            sm.getMessageString().substring(
                                sm.getMessageString().indexOf(";") + 1),
                            action, eventID, eventDescription));
                }
            }
        }
    }

    /**
     * Adds at most one OE change and one station-type change command. It skips the whole station
     * action when it is processed (state 3), and skips each sub-action that is itself in state 3.
     */
    public void getStationCommands(
        StationAction       stationAction
        ,SwitchCommandList  list)
    {
        // create station commands
        // ignore already processed station actions
        if (stationAction.getProcessingState() == 3)
        {
            return;
        }

        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();

        Log.debug("C3CD00122-EWSDCommandFactory.getStationCommands:getting OEAction");
        // handle OE change
        StationAction.OEAction oeAction = stationAction.getOEAction();

        // An OE action already in state 3 produces no command;
        // EWSDSwapStationCommand.adjustStations and revertStations set that state after a swap
        // step.
        if (oeAction != null)
        {
            if (oeAction.getProcessingState() != 3)
            {
                SwitchType st = SwitchTypeManager.getSwitchType(SWITCH_TYPE);
                // The EWSD switch type builds the message text, and the cast requires it to be a
                // StringSwitchMessage.
                StringSwitchMessage ssm = (StringSwitchMessage) st.
                    getChangeOECommand(
                        oeAction);
                list.add(new EWSDStationCommand(ssm.getMessageString(), oeAction,
                    eventID, eventDescription));

            }
        }

        // handle station type change
        StationAction.StationTypeAction typeAction = stationAction.
            getStationTypeAction();

        if (typeAction != null)
        {
            if (typeAction.getProcessingState() != 3)
            {

                SwitchType st = SwitchTypeManager.getSwitchType(SWITCH_TYPE);
                StringSwitchMessage ssm = (StringSwitchMessage) st.
                    getChangeStationTypeCommand(
                        typeAction);
                // Station-type changes are wrapped in EWSDChangeLCCCommand instead of
                // EWSDStationCommand.
                list.add(new EWSDChangeLCCCommand(ssm.getMessageString(),
                    typeAction, eventID, eventDescription));

            }
        }
    }

    /**
     * The rules apply in this order. An MLHG action is dropped when the same station action holds
     * a DN action whose type is not 3. Keep, processed and config-group actions need no command.
     * On a deactivated station, only DN needs one. On a modified station, a command is needed
     * unless an opposite, processed or keep action for the same feature exists and the feature
     * sits in the old group, or in a different new group, with unchanged properties. Every other
     * case needs a command.
     */
    protected boolean isCommandRequired(FeatureAction ftAction)
    {
        boolean commandRequired = true;
        StationAction stAct = ftAction.getStationAction();

        if (ftAction.getFeatureCode().equals("MLHG"))
        {
            Iterator i = stAct.getFeatureActions().iterator();

            while (i.hasNext())
            {
                FeatureAction fa = (FeatureAction) i.next();

                if (fa.getFeatureCode().equals("DN") &&
                    fa.getActionTypeCode() != 3)
                {
                    return false;
                }
            }

        }

        if (ftAction.isKeep() || ftAction.isProcessed() ||
            ftAction.isConfigGroup())
        {
            commandRequired = false;
            return commandRequired;
        }
        else if (stAct.isDeactivate())
        {
            if (ftAction.getFeatureCode().equals("DN"))
            {
                commandRequired = true;
            }
            else
            {
                commandRequired = false;
            }
            return commandRequired;
        }
        else if (stAct.isModify())
        {
            // The old group comes from the scheduled active station and the new group from the
            // target station. Either can be null, and the branches below test for that before
            // using them.
            ConfigurationGroup cfgGrp =
                stAct.getConfigurationGroup(stAct.getScheduledActiveStation().
                getConfigGroupSID());

            ConfigurationGroup cfgGrpNew =
                stAct.getConfigurationGroup(stAct.getTargetStation().getConfigGroupSID());

            // action type opposite to the current one
            int negState = -1;

            // negState is the type code treated as the opposite action: 2 for an activating
            // action, 0 for a deactivating one, and -1 otherwise. With -1, isFeatActPresent can
            // match only processed or keep actions.
            if (ftAction.isActivate())
            {
                negState = 2;
            }
            else if (ftAction.isDeactivate())
            {
                negState = 0;
            }

            if (!isFeatActPresent(ftAction, negState))
            {
                commandRequired = true;
            }
            else if (cfgGrp != null &&
                     cfgGrp.containsFeature(ftAction.getFeature().getCode()))
            {
                if (isCfgFeatPropertiesChanged(ftAction, negState))

                //test if current action properties are different from the opposite action
                {
                    //in the new and old station action after modification
                    commandRequired = true;
                }
                else
                {
                    commandRequired = false;
                }
            }
            else if (cfgGrpNew != null && cfgGrp != null &&
                     cfgGrpNew.getKey().configGroupSID !=
                     cfgGrp.getKey().configGroupSID &&
                     cfgGrpNew.containsFeature(ftAction.getFeatureCode()))

            //               test if feature is part of a changed new config group
            {
                // This is reached only when the feature is missing from the old group but present
                // in a new group with a different SID; the property comparison then decides as in
                // the branch above.
                if (isCfgFeatPropertiesChanged(ftAction, negState))

                //test if current action properties are different from the opposite action
                {
                    //in the new and old station action after modification
                    commandRequired = true;
                }
                else
                {
                    commandRequired = false;
                }
            }
            else
            {
                commandRequired = true;
            }


            return commandRequired;
        }

        return commandRequired;
    }

    /**
     * Returns true when any action in the same station action with the same feature code and type
     * negState has a property value that differs from featAct's. Properties are paired by
     * iteration order and compared only up to the shorter list, and two nulls count as equal. For
     * example, values [A, null] against [A, B] differ at the second pair, so the result is true.
     */
    protected boolean isCfgFeatPropertiesChanged(FeatureAction featAct,
        int negState)
    {
        Iterator ftActIter = featAct.getStationAction().getFeatureActions().
            iterator();

        while (ftActIter.hasNext())
        {
            FeatureAction ftAction = (FeatureAction) ftActIter.next();

            if (ftAction.getFeatureCode().equals(featAct.getFeatureCode()) &&

                ftAction.getActionTypeCode() == negState)
            {
                Iterator i = featAct.getFeatureMember().getProperties().
                    iterator();
                Iterator j = ftAction.getFeatureMember().getProperties().
                    iterator();

                while (i.hasNext() && j.hasNext())
                {
                    FeaturePropertyMember fp1 = (FeaturePropertyMember) i.next();
                    FeaturePropertyMember fp2 = (FeaturePropertyMember) j.next();

                    if (fp1.getValue() == null && fp2.getValue() != null)
                    {
                        return true;
                    }

                    if (fp1.getValue() != null && fp2.getValue() == null)
                    {
                        return true;
                    }

                    if (fp1.getValue() != null && fp2.getValue() != null &&

                        !fp1.getValue().equals(fp2.getValue()))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Matches any action with the same feature code that has the given type or is processed or
     * keep; featAct itself therefore matches when it is processed or keep.
     */
    public boolean isFeatActPresent(FeatureAction featAct, int actionType)
    {
        Iterator i = featAct.getStationAction().getFeatureActions().iterator();

        while (i.hasNext())
        {
            FeatureAction ftAction = (FeatureAction) i.next();

            if ((ftAction.getActionTypeCode() == actionType ||

                    ftAction.isProcessed() || ftAction.isKeep()) &&

                    featAct.getFeatureCode().equals(ftAction.getFeatureCode()))
            {
                return true;
            }
        }

        return false;
    }



    // Commands needed for swapping Station Configuration
    @Override
    public Collection            getStationSwapCommands(SwapAction action,
            String targetNEType)
    {
        // For example, with the swap list [A, B, C] the reversed copy is [C, B, A]. The commands
        // are, in order: C to a temporary OE; B to its future OE at C's location; A to its future
        // OE at B's location; and finally C to its future OE at A's location.
        ArrayList commands = new ArrayList();

        // process the swap list in reverse order
        LinkedList rlist = (LinkedList) action.getSwapList().clone();
        // clone makes a shallow copy, so reversing it leaves the order of the swap action's own
        // list unchanged. The cast requires getSwapList to return a LinkedList.
        Collections.reverse(rlist);

        String finalLocation = null;


        ListIterator iter = rlist.listIterator();
        while (iter.hasNext())
        {
            SwapActionLink sal = (SwapActionLink) iter.next();
            StationAction sa = sal.getStationAction();
            String nextLocation = "";

            // For each element after the first, the iterator steps back twice to read the location
            // of the element before it in reversed order, then steps forward twice to restore the
            // cursor. The first element keeps an empty location.
            if (iter.hasPrevious() && iter.previousIndex() != 0)
            {
                iter.previous();
                SwapActionLink sal1 = (SwapActionLink) iter.previous();
                StationAction nextSa = sal1.getStationAction();
                nextLocation = nextSa.getStationLocation();
                iter.next();
                iter.next();
            }

            // Set once, from the last element of the reversed list, which is the first station of
            // the original swap list; the parked station receives this location at the end.
            if (finalLocation == null)
            {
                SwapActionLink lsal = (SwapActionLink) rlist.getLast();
                StationAction lsa = lsal.getStationAction();
                finalLocation = lsa.getStationLocation();
            }


            // previousIndex 0 means the element just returned heads the reversed list, that is, it
            // is the last station of the swap list, and it is parked on a temporary OE.
            if (iter.previousIndex() == 0)
            {
                // first station is moved to a temporary OE
                commands.add(new EWSDSwapStationCommand(action, sa,
                        getTempLen(action, sa.getPkSwitch(),
                            sa.getOrder().getProcessingDateTime()), ""));
            }
            else
            {
                // change OE to final value
                commands.add(new EWSDSwapStationCommand(action, sa, sal.futureOE,
                        nextLocation));
            }
        }

        // The parked station moves last, from the temporary OE to its future OE, and takes the
        // final location. An empty swap list skips the loop, and getFirst then throws
        // NoSuchElementException.
        SwapActionLink firstSal = (SwapActionLink) rlist.getFirst();
        StationAction firstSa = firstSal.getStationAction();
        commands.add(new EWSDSwapStationCommand(action, firstSa, firstSal.futureOE,
                finalLocation));

        return commands;
    }

    /**
     * The temporary OE comes from StationAdminManager for the given switch and date, using the set
     * category of the first station in the swap list. When none exists, a NO_TMP_LEN message with
     * the first station action SID is added to the swap action, and IllegalStateException stops
     * command building.
     */
    private String getTempLen(SwapAction action, Integer pkSwitch, Date curDate)
    {
        try
        {

            return StationAdminManager.instance().getDMSTempLen(
                pkSwitch, (
                    (SwapActionLink) action.getSwapList().getFirst())
                .getStationAction().getSetCategory(), curDate
            );

        } catch (NoSuchBOException ex)
        {
            action.addMessage(new SwapActionMsg("NO_TMP_LEN",
                getStationActionSID(action)));
            throw new IllegalStateException("No Temp Len Found");
        }
    }

    /**
     * The SID of the first station action in the swap list is the key attached to swap messages.
     */
    private int getStationActionSID(SwapAction swapAction)
    {
        SwapActionLink sal = (SwapActionLink) swapAction.getSwapList()
        .getFirst();
        return sal.getStationAction().getKey().stationActionSID;
    }

}
