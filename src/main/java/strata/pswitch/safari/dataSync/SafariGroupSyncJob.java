package strata.pswitch.safari.dataSync;

import java.io.IOException;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.service.StrataClient;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.pswitch.connection.SwitchUnavailable;
import strata.safari.service.SafariService;
import strata.util.Timeout;

public class SafariGroupSyncJob extends SwitchJob {
    boolean ignoreInterrupt = false;
    private AVSConfig config;
    
    /**
     * The schedule's job: with no config it syncs each group of its Type the switch holds.
     */
    public SafariGroupSyncJob(String switchID) {
        super(switchID);
    }
    
    public SafariGroupSyncJob(AVSConfig config, String switchID) {
        super(switchID);
        this.config = config;
    }

    @Override
    protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable {
        setPercentComplete(20);
        // Every exception is logged and then passed on, so the caller can tell success from
        // failure.
        try {
            setPercentComplete(30);
            emitSystemMessage("SWITCH_DATA");
            SafariService safariServ = (SafariService)StrataClient.getService("Safari");
                String type = (String) getParameters().get(
                    "Type");
                // Trimming lets padded values such as " HG " match. A null type matches no branch
                // below, so nothing is synced.
                if (type != null) {
                    type = type.trim();
                }
                // Accept either the full group name or its abbreviation; unknown types are ignored
                if ("Hunt Group".equalsIgnoreCase(type)
                        || "HG".equalsIgnoreCase(type)) {
                    // Both spellings collapse to the abbreviation, the only form the service
                    // receives.
                    sync(safariServ, "HG", "HUNT_GROUP");
                } else if (
                        "Simring Group".equalsIgnoreCase(type)
                        || "SIMRNG".equalsIgnoreCase(type)) {
                    sync(safariServ, "SIMRNG", "SIMRNG");
                } else if (
                        "Call Pickup Group".equalsIgnoreCase(type)
                        || "CPU".equalsIgnoreCase(type)) {
                    sync(safariServ, "CPU", "CPU");
                }
        } catch (InterruptedException exp) {
            Log.error(exp, "Safari Group Sync Interrupted for switch "+getSwitchID());
            throw exp;
        } catch (SwitchUnavailable e) {
            // This case is caught before the general handler so that it can also emit a message
            // naming the switch.
            Log.error(e, "Switch Unavailable For Safari Group Sync");
            emitSystemMessage("SW_NOT_AVA", new String[] { getSwitchID() });
            throw e;
        } catch (Exception e) {
            Log.error(e, "Safari Group Sync Failed for switch "+getSwitchID());
            // A Timeout is an IOException, so it is passed on unchanged here too.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException("Safari Group Sync Failed for switch "+getSwitchID(), e);
        }
        return null;
    }

    /**
     * Syncs the job's group, or with none each of the switch's groups of the config code.
     */
    private void sync(SafariService safariServ, String type, String configCode)
            throws BOException, Timeout, InterruptedException, IOException, SwitchUnavailable {
        if (config != null) {
            safariServ.executeGroupSyncJob(type, pkSwitch, config);
            return;
        }
        for (Iterator i = BO.readCollection(AVSConfig.class, "PK_SWITCH = " + pkSwitch).iterator(); i.hasNext();) {
            AVSConfig group = (AVSConfig) i.next();
            if (configCode.equals(group.getConfigCode())) {
                safariServ.executeGroupSyncJob(type, pkSwitch, group);
            }
        }
    }

    @Override
    public void interrupt() {
        if (!ignoreInterrupt) {
            super.interrupt();
        } else {
            Log.debug("SafariGroupSyncJob temporarily ignoring interrupts.");
        }
    }
}
