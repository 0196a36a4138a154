/*
 * Applies one auth code action to a Safari switch as a foreground switch job. When the action
 * needs a switch update, the job sends an add, delete or update of the authCode object with the
 * code's four attributes. A missing reply or a non-zero status records an AUTHCODE_FAILED message
 * and exit status PROCESSING_ERROR, which skips the store. Otherwise the code's status is set, the
 * action is marked processed and the code is stored.
 */
package strata.pswitch.safari;

import java.io.IOException;

import com.cedarpointcom.safariview2.server.oss.config.SVAttribute;
import com.cedarpointcom.safariview2.server.oss.config.SVConfigResp;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.pswitch.connection.SwitchUnavailable;
import strata.safari.service.SafariLimitedTrySwitchTask;
import strata.util.Timeout;

/**
 * Switch job that applies one AuthCodeAction to a Safari switch: an add, update or delete of an
 * object of type authCode (its code, description, auth level and group) through the config service
 * of the switch's element manager, where the auth code sync reads them back.
 */
public class SafariAuthCodeJob extends SwitchJob
{
    /**
     * Exit status that marks a refused or unanswered switch update; the store step checks for it.
     */
    public static final int PROCESSING_ERROR = 234;

    private AuthCodeAction action;

    public SafariAuthCodeJob(AuthCodeAction action)
    {
        super(action.getAuthCode().getPKSwitch());
        setIsForeground(true);
        this.action = action;
    }

    @Override
    protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable, BOException
    {
        AuthCode code = action.getAuthCode();
        code.setIsModified(action.requiresDatabaseUpdate());
        try
        {
            startCriticalSection();
            setPercentComplete(10);
            if (action.requiresSwitchUpdate())
            {
                emitSystemMessage("ATH_CODE_PROC", new String[] { code.getAuthCode(), getSwitchID() });
                // Activate maps to add, deactivate to delete, and any other action to update.
                String operation = action.isActivate() ? "add" : action.isDeactivate() ? "delete" : "update";
                SVConfigResp resp = (SVConfigResp) new SafariLimitedTrySwitchTask(pkSwitch, 2, operation, "authCode",
                        new SVAttribute[] { new SVAttribute("authCode", code.getAuthCode()),
                                new SVAttribute("description", code.getDescription()),
                                new SVAttribute("authLevel", code.getAuthLevel()),
                                new SVAttribute("authGroup", code.getAuthGroupCode()) }).execute();
                // A null reply counts as a failure too, and is reported as "no answer".
                if (resp == null || resp.getStatus() != 0)
                {
                    String msg = resp == null ? "no answer" : resp.getMessage();
                    Log.info("SafariAuthCodeJob:Auth Code not processed-" + msg);
                    action.addMessage(new SystemMessage("AUTHCODE_FAILED", new String[] { code.getAuthCode(), msg }));
                    setExitStatus(PROCESSING_ERROR);
                }
            }
            endCriticalSection();
            // Also reached when no switch update was needed, so a database-only action is stored
            // the same way.
            if (getExitStatus() != PROCESSING_ERROR)
            {
                // Status 2 only when the action type code is 2; every other type gives 1.
                code.setStatusCode(action.actionTypeCode == 2 ? 2 : 1);
                action.setProcessingState(3);
                code.store();
                setExitStatus(0);
            }
        }
        finally
        {
            endCriticalSection();
        }
        // The outcome is carried by the exit status and the action's messages, not by the return
        // value.
        return null;
    }
}
