package strata.pswitch.safari.dataSync;

import java.io.IOException;

import strata.common.bo.AVSConfig;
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
     * With this constructor config stays null, and that null is still passed to every group sync.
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
        // Every exception is logged and swallowed, so the null result never tells success from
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
                    safariServ.executeGroupSyncJob("HG", 
                        pkSwitch, config);
                } else if (
                        "Simring Group".equalsIgnoreCase(type)
                        || "SIMRNG".equalsIgnoreCase(type)) {
                    safariServ.executeGroupSyncJob("SIMRNG", 
                            pkSwitch, config);
                } else if (
                        "Call Pickup Group".equalsIgnoreCase(type)
                        || "CPU".equalsIgnoreCase(type)) {
                    safariServ.executeGroupSyncJob("CPU", 
                            pkSwitch, config);
                }
        } catch (InterruptedException exp) {
            Log.error(exp, "Safari Group Sync Interrupted for switch "+getSwitchID());
        } catch (SwitchUnavailable e) {
            // This case is caught before the general handler so that it can also emit a message
            // naming the switch.
            Log.error(e, "Switch Unavailable For Safari Group Sync");
            emitSystemMessage("SW_NOT_AVA", new String[] { getSwitchID() });
        } catch (Exception e) {
            Log.error(e, "Safari Group Sync Failed for switch "+getSwitchID());
        }
        return null;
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
