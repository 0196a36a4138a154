/*
 * Runs an add, modify or delete of a Safari group config on a switch as a switch job. executeImpl
 * gets the Safari service, maps the job's "Type" parameter to a group code and lets the service
 * carry out the action. A zero result stores the config and reports success; any other result
 * reports each of the config's messages and a failed completion. The action's config is returned
 * on every path.
 */
package strata.pswitch.safari.avs;

import java.io.IOException;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.connection.SwitchUnavailable;
import strata.safari.service.SafariService;
import strata.util.NumberUtil;
import strata.util.Timeout;

/**
 * SafariGroupJob Executes Add, modify and delete operations for Safari Group Configs
 * i.e. SimRng, CPU, HG.
 * 
 */
public class SafariGroupJob extends SwitchJob {

    static final long serialVersionUID = -205202294394258050L;

    SwitchSummary swSummary;

    protected AVSConfigAction action;

    protected AVSConfig avsConfig;

    /**
     * The job is keyed to the action's switch, and the action's config is kept for executeImpl.
     */
    public SafariGroupJob(AVSConfigAction action) {
        super(action.getPkSwitch());

        this.action = action;
        this.avsConfig = action.getAVSConfig();
    }

    @Override
    protected Object executeImpl() throws Timeout, InterruptedException, IOException,
                    SwitchUnavailable, BOException {

        emitSystemMessage("SAFARI_GROUP_PROCESS", new String[] { avsConfig.getConfigCode(),
                getSwitchID() });

        SafariService safariServ = null;
        try {

            // Without the service nothing can run, so the job reports a failed completion and
            // returns the config as it was.
            safariServ = (SafariService) StrataClient.getService("Safari");

        } catch (ServiceException e) {
            Log.error(e);
            emitSystemMessage("SW-JOB-ERROR");
            statusListener.setComplete(false, action.getAVSConfig());
            return action.getAVSConfig();
        }

        // Each group type is accepted under several spellings, compared without case; "Hunt
        // Group", "HG" and "HUNT_GROUP" all become "HG".
        String type = (String) getParameters().get("Type");

        Object retval = null;

        // Match the type of group to handle

        if ("Hunt Group".equalsIgnoreCase(type) || "HG".equalsIgnoreCase(type)
                        || "HUNT_GROUP".equalsIgnoreCase(type)) {

            // call to execute an add, modify or delete
            retval = safariServ.executeGroupAction("HG", pkSwitch, avsConfig,
                            action);

        } else if ("Simring Group".equalsIgnoreCase(type) || "SIMRNG".equalsIgnoreCase(type) ) {

            retval = safariServ.executeGroupAction("SIMRNG", pkSwitch, avsConfig,
                            action);

        } else if ("Call Pickup Group".equalsIgnoreCase(type) || "CPU".equalsIgnoreCase(type)) {

            retval = safariServ.executeGroupAction("CPU", pkSwitch, avsConfig, action);

        } else {
            // An unrecognized type leaves retval null, so the failure branch below also runs.
            emitSystemMessage("SW-JOB-ERROR");
            statusListener.setComplete(false, action.getAVSConfig());
        }

        // Success needs a non-null result that reads as zero; the config is stored before success
        // is reported, so a store failure still ends as a failed completion.
        if (retval != null && NumberUtil.getInt(retval) == 0) {

            // Store the config, then report completion

            try {

                action.getAVSConfig().store();
                statusListener.setComplete(true, action.getAVSConfig());
                exitStatus = 0;

            } catch (BOException e) {

                // A store failure is logged and reported as a failed completion; exitStatus is
                // left unchanged.
                Log.error(e, "Exception storing Safari Group");
                statusListener.setComplete(false, action.getAVSConfig());

            }
        }

        else {

            // Only the codes of the messages held on the config are emitted, one per message.
            Iterator messages = action.getAVSConfig().getMessages().iterator();

            while (messages.hasNext()) {
                SystemMessage sm = (SystemMessage) messages.next();
                emitSystemMessage(sm.getCode());
            }

            statusListener.setComplete(false, action.getAVSConfig());

        }

        return action.getAVSConfig();

    }

}
