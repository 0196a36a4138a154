package strata.pswitch.safari;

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
import strata.pswitch.BaseSwitchCommandFactory;
import strata.pswitch.Feature;
import strata.pswitch.SwitchCommandList;

/**
 * Builds the Safari commands of a station action: one per feature action, carrying the PCSP
 * objects its feature builds (put, modify or delete on the Safari server), in SafariCommandSort
 * order. A Safari station has no switch commands of its own, and swaps give none.
 */
public class SafariCommandFactory extends BaseSwitchCommandFactory
{
    public Command[] getSwitchCommands(StationAction stationAction)
    {
        SwitchCommandList cl = new SwitchCommandList();
        if (stationAction.getProcessingState() != StationAction.PROC_STATE_COMPLETE) {
            String eventID = "" + stationAction.getKey().stationActionSID;
            String eventDescription = stationAction.getStationDescription();
            for (Iterator it = stationAction.getFeatureActions().iterator(); it.hasNext();) {
                FeatureAction action = (FeatureAction) it.next();
                if (action.getActionTypeCode() == FeatureAction.ACTION_TYPE_KEEP || action.getProcessingState() == FeatureAction.PROC_STATE_COMPLETE) {
                    continue;
                }
                FeatureMember featureMember = action.getTargetFeatureMember();
                Feature feature = featureMember.getFeature();
                Object commandObject = feature.getSwitchMessageObject(featureMember, action.getActionTypeCode());
                if (commandObject == null) {
                    continue;
                }
                // a feature builds one PCSP object; the command sends them as an array, and the DN's
                // disconnect as the key of the service the Safari server deletes
                if (action.isDeactivate() && action.getFeatureCode().equals("DN")) {
                    com.packetcable.www.pcsp.i01.PcspArg arg = new com.packetcable.www.pcsp.i01.PcspArg();
                    arg.setEntityName("PcspService");
                    arg.setKey(feature.getDirectoryNumber(featureMember));
                    commandObject = new com.packetcable.www.pcsp.i01.PcspArg[] { arg };
                } else if (commandObject instanceof com.packetcable.www.pcsp.i01.PcspObj) {
                    commandObject = new com.packetcable.www.pcsp.i01.PcspObj[] { (com.packetcable.www.pcsp.i01.PcspObj) commandObject };
                }
                cl.add(new SafariDNFeatureCommand(commandObject, action, eventID, eventDescription));
            }
        }
        Collections.sort(cl, new SafariCommandSort());
        Log.debug("SafariCommandFactory: sorted commands\n" + cl.dump());
        return new Command[] { cl };
    }

    public Collection getStationSwapCommands(SwapAction swapAction, String requestCode)
    {
        return new ArrayList();
    }
}
