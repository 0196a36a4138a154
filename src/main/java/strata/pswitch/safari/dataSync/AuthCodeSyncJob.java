/*
 * Runs the auth-code sync for one switch through the Safari service, after setting progress and
 * emitting a switch-data message. Every failure is logged, and an unavailable switch also emits a
 * message naming it, but nothing is rethrown, so the method returns null either way. interrupt is
 * forwarded to the parent unless ignoreInterrupt is set.
 */
package strata.pswitch.safari.dataSync;

import java.io.IOException;

import strata.common.service.StrataClient;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.pswitch.connection.SwitchUnavailable;
import strata.safari.service.SafariService;
import strata.util.Timeout;

public class AuthCodeSyncJob extends SwitchJob {
    /**
     * While true, interrupt calls are only logged at debug level and dropped.
     */
    boolean ignoreInterrupt = false;

    public AuthCodeSyncJob(String switchID) {
        super(switchID);
    }

    @Override
    protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable {
        setPercentComplete(20);
        try {
            setPercentComplete(30);
            emitSystemMessage("SWITCH_DATA");
            SafariService safariServ = (SafariService)StrataClient.getService("Safari");
            safariServ.executeAuthCodeSyncJob(pkSwitch);
        } catch (InterruptedException exp) {
            Log.error(exp, "Data Sync Interrupted for switch "+getSwitchID());
        } catch (SwitchUnavailable e) {
            Log.error(e, "Switch Unavailable For DataSyncJob");
            emitSystemMessage("SW_NOT_AVA", new String[] { getSwitchID() });
        } catch (Exception e) {
            Log.error(e, "Data Sync Failed for switch "+getSwitchID());
        }
        return null;
    }

    @Override
    public void interrupt() {
        if (!ignoreInterrupt) {
            super.interrupt();
        } else {
            Log.debug("safari.AuthCodeSyncJob temporarily ignoring interrupts.");
        }
    }


}
