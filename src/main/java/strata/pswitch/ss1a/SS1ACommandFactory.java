/*
 * Turns a station action into 1AESS commands. First come an OE change and a station type change,
 * each when present and not complete. Then comes one command per feature action still to do, with
 * DN features getting their own command class. All commands go into one list, sorted by
 * SS1ACommandSort and returned as a single command. Nothing is built for a station action already
 * complete. A swap gives one swap-station command per station, in swap list order.
 */
package strata.pswitch.ss1a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.BaseSwitchCommandFactory;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandList;
import strata.pswitch.SwitchType;

/**
 * Builds the 1AESS recent-change messages of a station action: the station's OE and type changes,
 * then one message per feature action, in SS1ACommandSort order.
 */
public class SS1ACommandFactory extends BaseSwitchCommandFactory
{
    public Command[] getSwitchCommands(StationAction stationAction)
    {
        Log.debug("C3CD00111-SS1ACommandFactory.getSwitchCommand: generating commands");
        SwitchCommandList cl = new SwitchCommandList();
        getStationCommands(stationAction, cl);
        getFeatureCommands(stationAction, cl);
        // Collections.sort is stable, so commands the sort ranks as equal keep their
        // station-then-feature order.
        Collections.sort(cl, new SS1ACommandSort());
        Log.debug("C3CD00115-SS1ACommandFactory: sorted commands\n" + cl.dump());
        return new Command[] { cl };
    }

    void getFeatureCommands(StationAction stationAction, SwitchCommandList cl)
    {
        if (stationAction.getProcessingState() == StationAction.PROC_STATE_COMPLETE) {
            return;
        }
        // The event ID and description are the same for every command of this station action.
        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();
        for (Iterator it = stationAction.getFeatureActions().iterator(); it.hasNext();) {
            FeatureAction action = (FeatureAction) it.next();
            // Keeps and processed actions need nothing.
            if (action.getActionTypeCode() == FeatureAction.ACTION_TYPE_KEEP || action.getProcessingState() == FeatureAction.PROC_STATE_COMPLETE) {
                continue;
            }
            FeatureMember featureMember = action.getTargetFeatureMember();
            Feature feature = featureMember.getFeature();
            // The feature must build a StringSwitchMessage; a message of another kind fails this
            // cast.
            StringSwitchMessage sm = (StringSwitchMessage) feature.getSwitchMessage(featureMember, action.getActionTypeCode());
            // A feature with no message, or with an empty one, gives no command.
            if (sm == null || sm.getMessageString().length() == 0) {
                continue;
            }
            // The comparison ignores case, so "dn" also gets the DN command class.
            if (feature.getCode().equalsIgnoreCase("DN")) {
                cl.add(new SS1ADNFeatureCommand(sm.getMessageString(), action, eventID, eventDescription));
            } else {
                cl.add(new SS1AFeatureCommand(sm.getMessageString(), action, eventID, eventDescription));
            }
        }
    }

    protected void getStationCommands(StationAction stationAction, SwitchCommandList cl)
    {
        if (stationAction.getProcessingState() == StationAction.PROC_STATE_COMPLETE) {
            return;
        }
        String eventID = "" + stationAction.getKey().stationActionSID;
        String eventDescription = stationAction.getStationDescription();
        // Station-level messages come from the 1AESS switch type, not from a feature.
        SwitchType st = SwitchTypeManager.getSwitchType("1AESS");
        StationAction.OEAction oeAction = stationAction.getOEAction();
        // An absent OE action, or one already complete, gives no command; the same holds for the
        // type action below.
        if (oeAction != null && oeAction.getProcessingState() != StationAction.PROC_STATE_COMPLETE) {
            StringSwitchMessage ssm = (StringSwitchMessage) st.getChangeOECommand(oeAction);
            cl.add(new SS1ACommand(ssm.getMessageString(), oeAction, eventID, eventDescription));
        }
        StationAction.StationTypeAction typeAction = stationAction.getStationTypeAction();
        if (typeAction != null && typeAction.getProcessingState() != StationAction.PROC_STATE_COMPLETE) {
            StringSwitchMessage ssm = (StringSwitchMessage) st.getChangeStationTypeCommand(typeAction);
            cl.add(new SS1ACommand(ssm.getMessageString(), typeAction, eventID, eventDescription));
        }
    }

    /**
     * One OE change (OE to IOE) per station of the swap, in swap list order.
     */
    public Collection getStationSwapCommands(SwapAction action, String requestCode)
    {
        ArrayList commands = new ArrayList();
        for (Iterator i = action.getSwapList().iterator(); i.hasNext();) {
            SwapActionLink sal = (SwapActionLink) i.next();
            StationAction sa = sal.getStationAction();
            // Each command carries the swap, the station action, its future OE and its current
            // station location.
            commands.add(new SS1ASwapStationCommand(action, sa, sal.futureOE, sa.getStationLocation()));
        }
        return commands;
    }
}
