/*
 * Applies one authorization code action to an SS5E switch and records the outcome on the action.
 * When the action needs a switch update, executeImpl sends the form 4v18 command built by
 * getSwitchCommand, treats a reply without "OK" as failure, drains up to ten follow-up error
 * messages with "msg!", and hands the collected text to addMessage. addMessage maps that text to
 * system message codes through getSystemMessageCode and attaches one message per code to the
 * action. Without a failure, executeImpl sets the auth code status, clears messages, marks the
 * action processed and stores it.
 */
package strata.pswitch.ss5e;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.job.SwitchJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;

public class SS5EAuthCodeJob extends SwitchJob
{
    /**
     * Supplies the auth code, the switch key, the command verb to send and the action type used
     * for status codes.
     */
    private AuthCodeAction action;
    /**
     * Exit status set when the switch rejects the command; executeImpl checks it to skip the
     * success path and store.
     */
    public static final int PROCESSING_ERROR = 234;
    static final long serialVersionUID = -205202294394258050L;
    /**
     * Set by getSystemMessageCode, so it turns true once any error message has been added through
     * addMessage.
     */
    private boolean hasErrors = false;
    protected static final String RESPONSE = "RESPONSE";
    protected static final int SWITCH_ERROR_RESPONSE = 1;
    protected static final int UNKNOWN_RESPONSE = 2;
    protected static final int OK_RESPONSE = 3;

    public SS5EAuthCodeJob(AuthCodeAction action)
    {
        super(action.getAuthCode().getPKSwitch());
        setIsForeground(true);
        this.action = action;
    }

    private String getSwitchCommand(AuthCode code)
    {
        // Activating group G1, code 1234, mfcos 5 and afcos 6 gives
        // form="4v18"&"new",athgrp="G1",athcode="1234",mfcos="5",afcos="6",new! ; modify uses chg,
        // deactivate uses out and omits both COS fields, and with no flag set the command is
        // empty.
        StringBuffer buf = new StringBuffer(200);

        if (this.action.isActivate())
        {
            buf.append("form=\"4v18\"&\"new\",").append("athgrp=\"").append(code.getAuthGroupCode()).append("\",").append("athcode=\"").append(code.getAuthCode()).append("\",").append("mfcos=\"").append(code.getMFCOS()).append("\",").append("afcos=\"").append(code.getAFCOS()).append("\",").append("new!");
        }
        else if (this.action.isModify())
        {
            buf.append("form=\"4v18\"&\"chg\",").append("athgrp=\"").append(code.getAuthGroupCode()).append("\",").append("athcode=\"").append(code.getAuthCode()).append("\",").append("mfcos=\"").append(code.getMFCOS()).append("\",").append("afcos=\"").append(code.getAFCOS()).append("\",").append("chg!");
        }
        else if (this.action.isDeactivate())
            buf.append("form=\"4v18\"&\"out\",").append("athgrp=\"").append(code.getAuthGroupCode()).append("\",").append("athcode=\"").append(code.getAuthCode()).append("\",").append("out!");
        return (buf.toString());
    }

    @Override
    protected Object executeImpl() throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException
    {
        AuthCode code = this.action.getAuthCode();
        code.setIsModified(this.action.requiresDatabaseUpdate());
        boolean requiresSwitchUpdate = this.action.requiresSwitchUpdate();

        SessionSwitchConnection conn = null;
        // A connection is opened only for switch-updating actions; otherwise conn stays null and
        // the finally block skips closing.
        if (requiresSwitchUpdate)
        {
            conn = getSwitchConnection();
        }
        try
        {
            startCriticalSection();
            setPercentComplete(10);

            if (requiresSwitchUpdate)
            {
                emitSystemMessage("ATH_CODE_PROC", new String[] { code.getAuthCode(), getSwitchID() });

                conn.send(getSwitchCommand(code));
                String resp = conn.expectPrompt();
                StringBuffer errMsg = new StringBuffer();
                StringBuffer relayedMsg = new StringBuffer();

                // Success means the reply contains "OK", also accepted when split across a line
                // break as "O\nK".
                if ((resp.indexOf("OK") == -1) && (resp.indexOf("O\nK") == -1))
                {
                    emitSystemMessage("SW-JOB-ERROR");
                    errMsg.append(resp + "\n");
                    relayedMsg.append(getSwitchCommand(code));
                    // At most ten "msg!" requests are sent, stopping at "no more error messages"
                    // or any reply containing "OK"; each message text runs from after "msg! " to
                    // two characters before the first colon.
                    for (int i = 0; i < 10; ++i)
                    {
                        conn.send("msg!");
                        String err = conn.expectPrompt();

                        if ((err.indexOf("no more error messages") != -1) || (err.indexOf("OK") != -1))
                            break;
                        String msg = err.substring(err.indexOf("msg! ") + 5, err.indexOf(":") - 2);
                        emitSystemMessage("SS5E_MSG_DETAIL", new String[] { msg });
                        errMsg.append(msg + "\n");
                        relayedMsg.append("");
                    }

                    addMessage(errMsg.toString(), relayedMsg.toString());
                    // After a failure, action type 2 gets status 1 and type 0 gets status 0, while
                    // other types keep their current status.
                    if (this.action.actionTypeCode == 2)
                    {
                        this.action.getAuthCode().setStatusCode(1);
                    }
                    else if (this.action.actionTypeCode == 0)
                    {
                        this.action.getAuthCode().setStatusCode(0);
                    }
                    setExitStatus(PROCESSING_ERROR);
                }
            }

            endCriticalSection();
            // Only a failure in this run sets PROCESSING_ERROR, so actions needing no switch
            // update always take this path; here type 2 gets status 2 and every other type status
            // 1.
            if (getExitStatus() != PROCESSING_ERROR)
            {
                if (this.action.actionTypeCode == 2)
                {
                    this.action.getAuthCode().setStatusCode(2);
                }
                else
                {
                    this.action.getAuthCode().setStatusCode(1);
                }

                this.action.removeAllMessages();
                this.action.setProcessingState(3);
                this.action.store();
                setExitStatus(0);
            }
        }
        finally
        {
            // Ends the critical section on every exit and closes the connection, swallowing any
            // exception from close.
            endCriticalSection();
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                }
            }

        }
        return (null);
    }

    public boolean hasErrors()
    {
        return this.hasErrors;
    }

    private Vector getSystemMessageCode(String relayedMessage)
    {
        // Speed-calling and TERMTYP/CSV/MAXB checks add codes independently, while the feature
        // cross-check chain and the form/TN/database chain each add at most the first code
        // matched; for example, text holding both "Form not found" and "RC/V session aborted"
        // yields only SW-STA-NF.
        Vector codes = new Vector();
        this.hasErrors = true;

        if (relayedMessage.indexOf("A line may have only one 1-digit speed calling feature") != -1)
        {
            codes.add("ONE-SC1");
        }

        if (relayedMessage.indexOf("A line may have only one 2-digit speed calling feature") != -1)
        {
            codes.add("ONE-SC2");
        }

        if ((relayedMessage.indexOf("Feature /MSAAD's insert or cross checks") != -1) && (relayedMessage.indexOf("The name '") != -1) && (relayedMessage.indexOf("' does not exist") != -1))
        {
            codes.add("MSAAD-GROUP");
        }
        else if ((relayedMessage.indexOf("insert or cross checks") != -1) && (relayedMessage.indexOf("Only 1 TGSR feature") != -1))
        {
            codes.add("ONE-TGSR");
        }
        else if ((relayedMessage.indexOf("Feature /IDP's insert or cross checks of parameters failed") != -1) && (relayedMessage.indexOf("Given IDP requires that a DPAT category be specified") != -1))
        {
            codes.add("IDP-DPAT");
        }
        else if ((relayedMessage.indexOf("Feature /MSAAD's cross checks failed") != -1) && (relayedMessage.indexOf("MSS feature with Attendant Coverage requires an SCA, SCF or VOICE CF feature") != -1))
        {
            codes.add("MSS-REQ");
        }
        else if ((relayedMessage.indexOf("insert or cross checks") != -1) && (relayedMessage.indexOf("Only 1 MW fature with flash = y") != -1))
        {
            codes.add("ONE-FLASH");
        }
        else if ((relayedMessage.indexOf("insert or cross checks") != -1) && (relayedMessage.indexOf("filtering options cannot overlap within any fwdcond") != -1))
        {
            codes.add("ONE-CO-Y");
        }
        else if ((relayedMessage.indexOf("Feature /") != -1) && (relayedMessage.indexOf("'s insert or cross checks of parameters failed") != -1))
        {
            codes.add("CANNOT_ADD");
        }

        if (relayedMessage.indexOf("When TERMTYP is entered and not 'TYPEE', CSV or CSD must be 1 or 2") != -1)
        {
            codes.add("TERMTYPE-NOT-E");
        }

        if (relayedMessage.indexOf("When CSV is 0 or blank, CSV CHL must be blank or NO") != -1)
        {
            codes.add("CSV-0");
        }

        if (relayedMessage.indexOf("MAXB CHL defaulted to 0 - No CKT/ODB B-channel usage specified") != -1)
        {
            codes.add("MAXB-CHL-DEFAULT");
        }

        if (relayedMessage.indexOf("Form not found") != -1)
        {
            codes.add("SW-STA-NF");
        }
        else if ((relayedMessage.indexOf("NPA-OFFCOD") != -1) && (relayedMessage.indexOf("has not been defined") != -1))
        {
            codes.add("SW-TN");
        }
        else if ((relayedMessage.indexOf("DATA BASE SYSTEM ERROR") != -1) && ((relayedMessage.indexOf("Insert of line/DSL data has failed") != -1) || (relayedMessage.indexOf("Read of line or DSL data has failed") != -1)))
        {
            codes.add("SW-DB");
        }
        else if (relayedMessage.indexOf("RC/V session aborted with signal") != -1)
        {
            codes.add("SW-IO");
        }
        else if (relayedMessage.indexOf("Feature entries must be unique") != -1)
        {
            codes.add("SW-UNQ");
        }
        else if (relayedMessage.indexOf("CFV has AC=Y but no authorization feature is present") != -1)
        {
            codes.add("NO-AUTH");
        }
        else if ((relayedMessage.indexOf("TN is in error:") != -1) && (relayedMessage.indexOf("TN: Invalid") != -1) && (relayedMessage.indexOf("At least one optional key") != -1))
        {
            codes.add("SW-TN");
        }
        else if (relayedMessage.indexOf("At least one optional key") != -1)
            codes.add("SW-NO-STA");
        else if (relayedMessage.indexOf("FATAL USER ERROR APTXT") != -1)
            codes.add("SW-IO");
        else if (relayedMessage.indexOf("CONFIG GRP has not been defined") != -1)
        {
            codes.add("NO-CFG-DEF");
        }

        // An unmatched message falls back to SW-GEN, so at least one code is always returned.
        if (codes.isEmpty())
        {
            codes.add("SW-GEN");
        }

        return (codes);
    }

    public void addMessage(String msg, String cmd)
    {
        // Each code becomes a SystemMessage carrying the full error text, with the command passed
        // as its commandString parameter.
        Vector systemMessageCodes = getSystemMessageCode(msg);

        Iterator i = systemMessageCodes.iterator();
        while (i.hasNext())
        {
            String systemMessageCode = (String)i.next();

            // A GEN-OKAY code stops the loop, so no message for it or any later code is added.
            if (systemMessageCode.equals("GEN-OKAY")) {
                return;
            }

            BOCollection args = new BOCollection(1);
            args.add(new SystemMessageParameter("commandString", cmd));

            SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
            this.action.addMessage(smsg);
        }
    }
}
