/*
 * Builds DMS100 switch commands for a station action and for a swap action. getSwitchCommands
 * appends station-level commands and then feature commands to one list, sorts it with
 * MapCommandSort, and splits it into runs of equal process location. Feature generation records
 * where CEPTPW, CEPT, AR and SCWID commands sit in that list and inserts related commands relative
 * to those spots, so the order in which feature actions arrive matters. Swap generation picks a
 * strategy by station type and, when the switch is to be updated, puts forbidden-feature commands
 * with actionType 2 before the swap commands and with actionType 0 after them.
 */
package strata.pswitch.dms100;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import strata.common.bo.Action;
import strata.common.bo.ConfigurationActionBO;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.SwapActionMsg;
import strata.common.bo.SwitchFeature;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.BaseSwitchCommandFactory;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommand;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.SwitchType;
import strata.pswitch.atd.ATDCommand;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.pswitch.voicemail.VoicemailCommand;
import strata.util.EndPointParser;

/**
 * Has no fields of its own; every method works on local values and on the lists passed to it.
 */
public class DMS100MapCommandFactory extends BaseSwitchCommandFactory
{
    /**
     * Station commands are added before feature commands, so the feature code's position counter,
     * which starts at cl.size(), already counts them.
     */
    public Command[] getSwitchCommands(StationAction stationAction)
    {

        Log.debug("C3CD00111-DMS100MapCommandFactory.getSwitchCommand: generating commands");
        final SwitchCommandList cl = new SwitchCommandList();

        Log.debug("C3CD00112-DMS100MapCommandFactory.getSwitchCommand: generating station commands");
        getStationCommands(stationAction, cl);

        Log.debug("C3CD00113-DMS100MapCommandFactory.getSwitchCommand: generating feature commands");

        getFeatureCommands(stationAction, cl);

        Log.debug("C3CD00115-DMS100MapCommandFactory: UNsorted commands\n" + cl.dump());

        Log.debug("C3CD00114-**** sorting commands ***");

        // Collections.sort is stable, so commands the comparator treats as equal keep the order
        // set by the generation and insertion steps above.
        Collections.sort(cl, new MapCommandSort());

        Log.debug("C3CD00115-DMS100MapCommandFactory: sorted commands\n" + cl.dump());

        Log.debug("C3CD00114-**** parsing commands ***");

        // Commands with the same process location form one collection only if they are next to
        // each other after the sort.
        final SwitchCommandList[] collections = parseSwitchCollections(cl);

        Log.debug("C3CD00115-DMS100MapCommandFactory: parsed commands\n");
        for (int i = 0; i < collections.length; i++)
        {
            Log.debug("** collection " + i + " **");
            Log.debug(collections[i].dump() + "\n");
        }

        // Each SwitchCommandList in the array is returned as a single Command to the caller.
        return collections;
    }

    /**
     * Returns the swap commands in execution order; the type string chooses between the IBN,
     * ISDNKSET and general strategies.
     */
    public Collection getStationSwapCommands(SwapAction action, String type)
    {

        final ArrayList commands = new ArrayList();
        // The IBN command is used only when no temp LEN exists for the switch at the order's
        // processing date; an IBN swap that has a temp LEN falls through to the general branch
        // with isIBN set.
        if (type.equalsIgnoreCase("IBN") && getTempLen(action, action.getSwitchSID(), action.getOrder().getProcessingDate()) == null)
        {
            if (action.getUpdateSwitch())
                commands.addAll(getFeatureCommandsForSwap(action, type, 2));

            // A swap of 33 stations throws here after the pre-swap feature commands were already
            // put in the local list, so those are discarded along with it.
            if (action.getSwapList().size() > 32)
                throw new IllegalArgumentException("Max 32 Stations in Swap: " + action.getSwapList().size());

            commands.add(new DMS100IBNSwapStationCommand(action));

            if (action.getUpdateSwitch())
                commands.addAll(getFeatureCommandsForSwap(action, type, 0));
        }

        else if (type.equalsIgnoreCase("ISDNKSET"))
        {
            if (action.getUpdateSwitch())
                commands.addAll(getFeatureCommandsForSwap(action, type, 2));

            // For each link, column 0 holds the future terminal and column 1 the terminal the
            // station is on, which findISDNCommands updates as it pairs stations.
            final String temp[][] = new String[action.getSwapList().size()][2];
            int count = 0;
            for (Iterator i = action.getSwapList().iterator(); i.hasNext();)
            {
                final SwapActionLink sal = (SwapActionLink) i.next();
                final StationAction sa = sal.getStationAction();
                temp[count][0] = sal.getFutureTerminalID();
                temp[count][1] = sa.getTerminalID();
                count++;
            }

            boolean done = false;
            while (!done)
            {
                findISDNCommands(action, commands, action.getSwapList(), temp);

                // The loop ends once every station of the swap list has
                // reached its future terminal. A station that already sits on
                // its future terminal is not given a command.
                done = true;
                for (int i = 0; i < action.getSwapList().size(); i++)
                {
                    if (!temp[i][0].equals(temp[i][1]))
                        done = false;
                }
            }

            if (action.getUpdateSwitch())
                commands.addAll(getFeatureCommandsForSwap(action, type, 0));
        }
        else
        {
            boolean isIBN = false;
            if (type.equalsIgnoreCase("IBN"))
            {
                isIBN = true;
            }

            if (action.getUpdateSwitch())
                commands.addAll(getFeatureCommandsForSwap(action, type, 2));

            // The clone is reversed so that the last station is handled first, and the action's
            // own swap list keeps its order.
            final LinkedList rlist = (LinkedList) action.getSwapList().clone();
            Collections.reverse(rlist);

            String finalLocation = null;

            // For the original list [A,B,C], rlist is [C,B,A], and the loop below yields C to temp
            // LEN, B to B.futureOE at C's location, and A to A.futureOE at B's location; C then
            // moves to C.futureOE at A's location after the loop.
            for (final ListIterator iter = rlist.listIterator(); iter.hasNext();)
            {

                final SwapActionLink sal = (SwapActionLink) iter.next();
                final StationAction sa = sal.getStationAction();

                String nextLocation = "";
                if (iter.hasPrevious())
                {
                    // After next(), previousIndex() is the index of the element just returned; for
                    // any element but the first, the code steps back twice to read the element
                    // before it in reversed order and forward twice to restore the cursor.
                    if (iter.previousIndex() != 0)
                    {
                        iter.previous();
                        final SwapActionLink sal1 = (SwapActionLink) iter.previous();
                        final StationAction nextSa = sal1.getStationAction();
                        nextLocation = nextSa.getStationLocation();
                        iter.next();
                        iter.next();
                    }
                }

                // Set on the first pass only; rlist.getLast() is the first station of the original
                // list, whose location the last command uses.
                if (finalLocation == null)
                {
                    final SwapActionLink lsal = (SwapActionLink) rlist.getLast();
                    final StationAction lsa = lsal.getStationAction();
                    finalLocation = lsa.getStationLocation();
                }

                // The first station in reversed order is parked on the temp LEN to free its
                // terminal for the next station.
                if (iter.previousIndex() == 0)
                {
                    // first one
                    final String tempLen = getTempLen(action, sa.getPkSwitch(), sa.getOrder().getProcessingDateTime());
                    if (tempLen == null)
                    {
                        // The message is added to the action before the throw, so it remains on
                        // the action after the exception.
                        action.addMessage(new SwapActionMsg("NO_TMP_LEN", getStationActionSID(action)));
                        throw new IllegalStateException("No Temp Len Found");
                    }

                    commands.add(new DMS100MBSSwapStationCommand(action, sa, tempLen, "", isIBN));
                }
                else
                {
                    commands.add(new DMS100MBSSwapStationCommand(action, sa, sal.futureOE, nextLocation, isIBN));
                }
            }

            // This closing command moves the parked station from the temp LEN to its future OE, at
            // the location of the first station of the original list.
            final SwapActionLink firstSal = (SwapActionLink) rlist.getFirst();
            final StationAction firstSa = firstSal.getStationAction();
            commands.add(new DMS100MBSSwapStationCommand(action, firstSa, firstSal.futureOE, finalLocation, isIBN));

            if (action.getUpdateSwitch())
                commands.addAll(getFeatureCommandsForSwap(action, type, 0));
        }

        return commands;
    }

    /**
     * Finds the feature commands for the features that are forbidden during a
     * swap of the given station type.
     */
    private Collection getFeatureCommandsForSwap(SwapAction swaction, String type, int actionType)
    {

        // IBN swaps check two feature codes, and all other types check ten.
        final ArrayList badFeatures = new ArrayList();
        if (type.equalsIgnoreCase("IBN"))
        {
            badFeatures.add("CPU");
            badFeatures.add("SSAC");
        }
        else
        {
            badFeatures.add("AR");
            badFeatures.add("ACB");
            badFeatures.add("BLF");
            badFeatures.add("CFDVT");
            badFeatures.add("COT");
            badFeatures.add("CPU");
            badFeatures.add("DRING");
            badFeatures.add("SLU");
            badFeatures.add("SSAC");
            badFeatures.add("UCD");
        }

        final ArrayList commands = new ArrayList();

        for (final Iterator i = swaction.getSwapList().iterator(); i.hasNext();)
        {
            final SwapActionLink sal = (SwapActionLink) i.next();
            final StationAction stationAction = sal.getStationAction();

            for (final Iterator it = stationAction.getFeatureActions().iterator(); it.hasNext();)
            {
                final FeatureAction action = (FeatureAction) it.next();

                // Only modify, keep and activate actions are checked, and the match is on the
                // target feature member's code.
                if (action.isModify() || action.isKeep() || action.isActivate())
                {
                    final FeatureMember fm = action.getTargetFeatureMember();
                    if (badFeatures.contains(fm.getFeatureCode()))
                    {

                        // One command per matching feature action of every station in the swap
                        // list; actionType tells the command whether it runs before (2) or after
                        // (0) the swap.
                        final Command comm = new DMS100SwapRelatedFeatureCommand(action, swaction, actionType);
                        commands.add(comm);
                    }
                }
            }

        }
        return commands;
    }

    /**
     * Returns the temp LEN of switch pkSwitch valid at curDate, or null when the manager has no
     * record.
     */
    private String getTempLen(SwapAction action, Integer pkSwitch, Date curDate)
    {

        // the set category of the first station in the swap selects the temp LEN

        try
        {
            return StationAdminManager.instance().getDMSTempLen(pkSwitch,
                    ((SwapActionLink) action.getSwapList().getFirst()).getStationAction().getSetCategory(),
                    curDate);
        }
        catch (final NoSuchBOException e)
        {
            // null is handled by the callers
            return null;
        }
    }

    /**
     * Gives the SID of the first station action in the swap list, which is attached to the
     * NO_TMP_LEN message.
     */
    private int getStationActionSID(SwapAction swapAction)
    {
        final SwapActionLink sal = (SwapActionLink) swapAction.getSwapList().getFirst();

        return sal.getStationAction().getKey().stationActionSID;
    }

    /**
     * Appends feature commands to cl; cmdCnt predicts the index each appended command gets, and
     * the recorded locations feed the position-based insertions in the placement chain.
     */
    void getFeatureCommands(StationAction stationAction, SwitchCommandList cl)
    {
        if (stationAction.getProcessingState() == 3)
            return;

        final String eventID = "" + stationAction.getKey().stationActionSID;

        final String eventDescription = stationAction.getStationDescription();

        if (Log.isDebugging())
        {
            Log.debug("C3CD00116-DMS100MapCommandFactory: Number of feature Actions:"
                    + stationAction.getFeatureActions().size());
            Log.debug("C3CD00117-DMS100MapCommandFactory: Feature Actions");
            Log.debug("-----------------------------------------------");
            Log.debug("C3CD00118-" + stationAction.getFeatureActions().dumpAll());
            Log.debug("-----------------------------------------------");
        }

        // addedQlenSw keeps the query command to one per call, and a location of -1 means that
        // feature has not been seen yet.
        boolean addedQlenSw = false;
        boolean isCeptPwActivate = false;
        boolean isScwidDeactivate = false;
        int cmdCnt = cl.size();
        int ceptPwLocation = 0;
        int ceptLocation = -1;
        int arLocation = -1;
        int scwidLocation = -1;
        String[] addressFeatureCommand = null;
        String[] addressFeatureCommand2 = null;
        int msg_count = 0;
        FeatureAction action;
        for (final Iterator it = stationAction.getFeatureActions().iterator(); it.hasNext();)
        {
            action = (FeatureAction) it.next();
            // Action type code 3 is skipped, matching the KEEP label in the log.
            if (action.getActionTypeCode() == 3)
            {
                if (Log.isDebugging())
                    Log.debug("C3CD00119-DMS100MapCommandFactory ignoring KEEP: " + action);

                continue;
            }
            // Make sure the PROCESSED actions are not processed again
            if (action.getProcessingState() == 3)
            {
                if (Log.isDebugging())
                    Log.debug("C3CD00120-DMS100MapCommandFactory ignoring PROCESSED: " + action);

                continue;
            }
            final FeatureMember featureMember = action.getTargetFeatureMember();

            final Feature feature = featureMember.getFeature();

            feature.setCurSwitchCmdCnt(0);

            // The loop runs at least once even when getRequiredSwitchCmds() is 0; a value of 3
            // runs i = 0, 1, 2.
            for (int i = 0; (i == 0) || (i < feature.getRequiredSwitchCmds()); i++)
            {
                Object sm;
                // VOICEMAIL and ATD take the message object as it is for their own command types,
                // while the other branches cast the message to StringSwitchMessage.
                if (feature.getCode().equals("VOICEMAIL"))
                    sm = feature.getSwitchMessageObject(featureMember, action.getActionTypeCode());
                else if (feature.getCode().equals("ATD"))
                    sm = feature.getSwitchMessageObject(featureMember, action.getActionTypeCode());
                else if (feature.getCode().equals("ADDRESS"))
                    sm = (feature.getSwitchMessage(featureMember, action.getActionTypeCode()));
                else
                    sm = (feature.getSwitchMessage(featureMember, action.getActionTypeCode()));

                // A null message skips to the next i without advancing cmdCnt, because the
                // increment sits at the end of the loop body.
                if (sm == null)
                {
                    // no switch message for this feature
                    if (Log.isDebugging())
                    {
                        Log.debug("C3CD00121-Null switch message for: " + action);
                    }

                    continue;
                }

                Object o = null;
                // Remember where the CEPTPW, CEPT, AR and SCWID commands are placed
                if (feature.getCode().equals("CEPTPW") && action.getActionTypeCode() == 0)
                {
                    isCeptPwActivate = true;
                    ceptPwLocation = cmdCnt;
                }
                else if (feature.getCode().equals("CEPT")
                    && (action.getActionTypeCode() == 0
                        || action.getActionTypeCode() == 2))
                {
                    ceptLocation = cmdCnt;
                }
                else if (feature.getCode().equals("AR")
                    && (action.getActionTypeCode() == 0
                        || action.getActionTypeCode() == 2))
                {
                    arLocation = cmdCnt;
                }
                else if (feature.getCode().equals("SCWID") && action.getActionTypeCode() == 2)
                {
                    isScwidDeactivate = true;
                    scwidLocation = cmdCnt;
                }

                if (feature.getCode().equals("DN"))
                {
                    o = new DMS100DNFeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID,
                        eventDescription);
                }
                else if (feature.getCode().equals("MLH"))
                {
                    o = new DMS100DNFeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID,
                        eventDescription);
                }
                else if (feature.getCode().equals("DLH"))
                {
                    o = new DMS100DNFeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID,
                        eventDescription);
                }
                else if (feature.getCode().equals("CWT"))
                {
                    o = new DMS100CWTFeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID,
                        eventDescription);
                }
                else if (feature.getCode().equals("VOICEMAIL"))
                {
                    o = new VoicemailCommand(sm, action, eventID, eventDescription);
                }
                else if (feature.getCode().equals("ATD"))
                {
                    o = new ATDCommand(sm, action, eventID, eventDescription);
                }
                else if (feature.getCode().equals("USERID"))
                {
                    o = new DMS100USERIDFeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action,
                        eventID, eventDescription);
                }
                else if (feature.getCode().equals("CFB")
                    || feature.getCode().equals("CFD")
                    || feature.getCode().equals("CFU")
                    || feature.getCode().equals("CFK")
                    || feature.getCode().equals("CFB_MBS_STATUS")
                    || feature.getCode().equals("CFD_MBS_STATUS")
                    || feature.getCode().equals("CFK_MBS_STATUS"))
                {
                    o = new DMS100ChangeCFXMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID,
                        eventDescription
                    );

                }
                else if (((SwitchFeature) feature).getFeature() instanceof SIPSimpleFeature)
                {
                    o = new DMS100SIPCommand(action);
                }
                else
                {
                    if (feature.getFeatureCode().equals("SIP_DATA"))
                    {
                        o = new DMS100SipDataCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID, eventDescription);
                    }
                    else

                    // ADDRESS messages may hold several commands separated by "<>"
                    if (feature.getFeatureCode().equals("ADDRESS"))
                    {
                       // A message such as "X<>Y<>Z" yields three commands appended at once with
                       // cmdCnt advanced by 3; when getCode() is also ADDRESS, the placement chain
                       // below breaks out of the loop, so nothing is added twice and later
                       // required commands for this action are not generated.
                       if(sm.toString().indexOf("<>")!=-1)
                       {
                          addressFeatureCommand = ((sm.toString()).split("<>"));
                          msg_count = addressFeatureCommand.length;
                          for(int j = 0; j<msg_count; j++)
                          {
                              o = new DMS100FeatureMapCommand(addressFeatureCommand[j], action, eventID, eventDescription);
                              cl.add(o);
                              cmdCnt++;
                          }
                       }
                       else
                       {
                          msg_count= 1;
                          o = new DMS100FeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID, eventDescription);
                          cl.add(o);
                          cmdCnt++;
                       }
                    }
                    else
                    {
                       o = new DMS100FeatureMapCommand(((StringSwitchMessage) sm).getMessageString(), action, eventID,
                        eventDescription);
                    }

                }
                // For call-forward features on switches supporting the core API, a non-deactivate
                // action needs the station's LEN, found from its OE or by a query command, and
                // this happens once per action on the first pass.
                if (((SwitchFeature) feature).isCfxFeature() &&
                        (stationAction.getAvailableStation().getSwitchSummary()).supportsCoreAPI()
                        && action.isDeactivate() == false)
                {
                    if (i == 0) {
                        Station station = stationAction.getTargetStation();

                        OE oe = null;
                        if(station != null)
                        {
                            oe = station.getOE();
                        }

                        EndPointParser endpointParser;
                        String lenEndPoint = null;
                        if(oe != null)
                        {
                            // When the OE code carries an endpoint, its alternate LEN is used
                            // instead of the code itself.
                            endpointParser = new EndPointParser(oe.code);
                            if(endpointParser.hasEndpoint())
                            {
                                // OE has an appended endpoint, use the alternate LEN
                                lenEndPoint = oe.alternateLen;
                            }
                            else
                            {
                                lenEndPoint = oe.code;
                            }

                        }
                        if(lenEndPoint != null)
                        {
                            // Use the code explicitly in the station action
                            stationAction.setLEN(lenEndPoint.trim());
                        }
                        else if (!addedQlenSw)
                        {
                            // The query works on a duplicate of the action, so the original
                            // feature action is not changed; ISDNKSET stations get a QLT query and
                            // all others a QLEN query.
                            SwitchCommand queryCmd = null;
                            FeatureAction fa1 = (FeatureAction) action.duplicate();
                            fa1.setStationAction(action.getStationAction()); // backpointer so can get to Pkswitch and
                                                                             // stationCode
                            if (station != null && station.getStationTypeCode().equals("ISDNKSET"))
                            {
                                queryCmd = new DMS100QLTMapCommand(((StringSwitchMessage) sm).getMessageString(),
                                    fa1, eventID, eventDescription);
                            }
                            else
                            {
                                queryCmd = new DMS100QLENMapCommand(((StringSwitchMessage) sm).getMessageString(),
                                    fa1, eventID, eventDescription);
                            }
                            // The query is appended without advancing cmdCnt.
                            cl.add(queryCmd);
                            addedQlenSw = true;
                        }
                    }

                    String fc = feature.getFeatureCode();

                    // Later commands of a feature (i > 0) and _MBS_STATUS codes get process
                    // location 0 unless the action type is 2, which places them in a separate
                    // collection once the list is split.
                    if (((i > 0) || fc.endsWith("_MBS_STATUS")) &&
                        action.getActionTypeCode() != 2)
                    {
                        ((SwitchCommand) o).setProcessLocation(0);
                    }
                }

                    // Place the PW command and its data in the proper order
                    if (isCeptPwActivate && feature.getCode().equals("ILR")
                        && action.getActionTypeCode() == 0)
                    {
                        // Inserting at the CEPTPW position puts the ILR command just before CEPTPW
                        // and moves CEPTPW down one place.
                        cl.add(ceptPwLocation, o);
                    }
                    else if (feature.getCode().equals("AR")
                        && action.getActionTypeCode() == 0
                        && ceptLocation != -1)
                    {
                        // Together with the next case, this keeps CEPT before AR on activation
                        // whichever comes first: AR goes just after CEPT, or CEPT takes AR's place
                        // and pushes AR down.
                        cl.add(ceptLocation + 1, o);
                    }
                    else if (feature.getCode().equals("CEPT")
                        && action.getActionTypeCode() == 0
                        && arLocation != -1)
                    {
                        cl.add(arLocation, o);
                    }
                    else if (feature.getCode().equals("AR")
                        && action.getActionTypeCode() == 2
                        && ceptLocation != -1)
                    {
                        // AR is put before CEPT, and ceptLocation follows CEPT to its new index;
                        // with CEPT at 4, AR takes 4 and ceptLocation becomes 5.
                        cl.add(ceptLocation, o);
                        ceptLocation++;

                    }
                    else if (feature.getCode().equals("DDN")
                        && action.getActionTypeCode() == 2
                        && scwidLocation != -1)
                    {
                        // DDN is put before SCWID, and scwidLocation follows SCWID down one place.
                        cl.add(scwidLocation, o);
                        scwidLocation++;
                    }
                    else if ((feature.getCode().equals("DDN")
                        || feature.getCode().equals("IWUC")
                        || feature.getCode().equals("I3WC")
                        || feature.getCode().equals("CFB")
                        || feature.getCode().equals("CFD")
                        || feature.getCode().equals("CFU")
                        || feature.getCode().equals("CFK") || feature.getCode().equals("CFB_MBS_STATUS")
                        || feature.getCode().equals("CFD_MBS_STATUS")
                        || feature.getCode().equals("CFK_MBS_STATUS"))
                        && action.getActionTypeCode() == 2 && ceptLocation != -1)
                    {
                        // Each of these deactivations goes just before CEPT, and ceptLocation is
                        // advanced so later inserts still land before CEPT.
                        cl.add(ceptLocation, o);
                        ceptLocation++;
                    }
                    else if ((feature.getCode().equals("CWT") || feature.getCode().equals("CWI"))
                        && action.getActionTypeCode() == 2)
                    {

                        if (scwidLocation != -1 && ceptLocation != -1)
                        {
                            // With both SCWID and CEPT seen, the command goes before whichever of
                            // the two comes earlier.
                            cl.add(Math.min(scwidLocation, ceptLocation), o);
                        }
                        else if (isScwidDeactivate && scwidLocation != -1)
                        {
                            cl.add(scwidLocation, o);
                            scwidLocation++;
                        }
                        else if (ceptLocation != -1)
                        {
                            cl.add(ceptLocation, o);
                            ceptLocation++;
                        }
                        else
                        {
                            cl.add(o);
                        }

                    }
                    else if ((feature.getCode().equals("ICWT") || feature.getCode().equals("SCWID"))
                        && action.getActionTypeCode() == 2)
                    {
                        // ICWT and SCWID deactivations go to the head of the list, ahead of the
                        // station commands too.
                        cl.add(0, o);
                    }
                    else if (feature.getCode().equals("ADDRESS"))
                    {
                        // ADDRESS commands were already appended and counted above, so the loop
                        // ends here instead of adding o again.
                        break;
                    }
                    else
                    {
                        cl.add(o);
                    }

                // Counts the command just placed, whether it was appended or inserted.
                cmdCnt++;

            }
        }

        Log.debug("------------------ DMS100MAPCommand List -----------------------------");
        for (int i = 0; i < cl.size(); i++)
        {
            // Every element of cl must be a SwitchCommand, or this cast throws ClassCastException.
            final SwitchCommand command = (SwitchCommand) cl.get(i);
            String msg = "";
            if (command.getAction() instanceof ConfigurationActionBO)
            {
                msg = ((ConfigurationActionBO) command.getAction()).getTypeName();
            }
            else
            {
                msg = command.getAction().getClass().getName();
            }
            if (command.getAction() instanceof FeatureAction)
            {
                msg += " Feature: " + ((FeatureAction) command.getAction()).getFeatureCode();
            }
            Log.debug(i + " " + msg);
        }
        Log.debug("------------------ End DMS100MAPCommand List -----------------------------");
    }

    /**
     * Adds the base commands first, then an OE change command and a station type change command,
     * each only if that sub-action is not yet in processing state 3.
     */
    protected void getStationCommands(StationAction stationAction, SwitchCommandList cl)
    {
        // first check and be sure we have not already run the step
        if (stationAction.getProcessingState() == 3)
            return;

        super.getStationCommands(stationAction, cl);

        final String eventID = "" + stationAction.getKey().stationActionSID;

        final String eventDescription = stationAction.getStationDescription();

        Log.debug("C3CD00122-DMS100MapCommandFactory.getStationCommands: getting OEAction");

        // look for the OE action
        final StationAction.OEAction oeAction = stationAction.getOEAction();
        if (oeAction != null)
        {

            if (oeAction.getProcessingState() != 3)
            {
                // The DMS100 switch type is looked up by name to build the OE change message.
                final SwitchType st = SwitchTypeManager.getSwitchType("DMS100");

                final StringSwitchMessage ssm = (StringSwitchMessage) st.getChangeOECommand(oeAction);

                cl.add(new DMS100StationMapCommand(ssm.getMessageString(), oeAction, eventID, eventDescription));
            }
        }

        // look for the station type action
        final StationAction.StationTypeAction typeAction = stationAction.getStationTypeAction();
        if (typeAction != null)
        {
            if (typeAction.getProcessingState() != 3)
            {
                final SwitchType st = SwitchTypeManager.getSwitchType("DMS100");
                final StringSwitchMessage ssm = (StringSwitchMessage) st.getChangeStationTypeCommand(typeAction);

                cl.add(new DMS100ChangeLCCCommand(ssm.getMessageString(), typeAction, eventID, eventDescription));
            }
        }
    }

    /**
     * Makes one pass that pairs each out-of-place station with the next out-of-place one, adds a
     * swap command for the pair and exchanges their current terminals in temp; count follows the
     * iterator, so temp rows match links.
     */
    private void findISDNCommands(Action action, ArrayList commands, Collection swapList, String temp[][])
    {

        int count = 0;
        int secondCount = 0, firstCount = 0;

        // Checks the 2 way terminals to find the correct
        // order to do swaps on.
        for (final Iterator i = swapList.iterator(); i.hasNext();)
        {
            final SwapActionLink firstsal = (SwapActionLink) i.next();
            final StationAction firstsa = firstsal.getStationAction();
            if (temp[count][0].equals(temp[count][1]))
            {
                count++;
                continue;
            }
            // Future/current pairs (T1,T2), (T2,T1), (T3,T4), (T4,T3) give swaps of links 0 and 1
            // and of links 2 and 3 in one pass, leaving every row equal.
            firstCount = count++;

            StationAction secondsa = null;
            while (secondsa == null && i.hasNext())
            {
                final SwapActionLink secondsal = (SwapActionLink) i.next();
                if (temp[count][0].equals(temp[count][1]))
                {
                    count++;
                    continue;
                }
                secondsa = secondsal.getStationAction();
                secondCount = count++;
            }

            // A lone out-of-place station left at the end of the list gets no command in this
            // pass.
            if (firstsa != null && secondsa != null)
            {
                final Command comm = new DMS100ISDNSwapStationCommand((SwapAction) action, firstsa, secondsa);
                commands.add(comm);
                final String tmp = temp[firstCount][1];
                temp[firstCount][1] = temp[secondCount][1];
                temp[secondCount][1] = tmp;
            }

        }
    }

    /**
     * Starts a new collection whenever the process location changes, so locations [1,1,0,0,1]
     * become [[1,1],[0,0],[1]]; an empty input yields one empty collection.
     */
    private SwitchCommandList[] parseSwitchCollections(SwitchCommandList cl)
    {

        int prevLoc = -1;
        final Vector colls = new Vector();
        Collection newColl = new SwitchCommandList();
        for (final Iterator iter = cl.iterator(); iter.hasNext();)
        {
            final SwitchCommand cmd = (SwitchCommand) iter.next();
            final int loc = cmd.getProcessLocation();
            if (loc != prevLoc)
            {
                if (prevLoc > -1)
                {
                    colls.add(newColl);
                    newColl = new SwitchCommandList();
                }

                prevLoc = loc;
            }

            newColl.add(cmd);
        }

        // get last one
        colls.add(newColl);

        return (SwitchCommandList[]) colls.toArray(new SwitchCommandList[0]);
    }
}
