/*
 * Sends one SS5E form command string over a pooled session connection and turns the switch replies
 * into system messages on the action. send wraps the string for the connection protocol and sends
 * each piece. It strips line breaks from each reply and classifies the reply as error, warning or
 * OK. On an error it collects the message text and aborts the form. Error text is mapped to
 * message codes by substring matching, and each code becomes one SystemMessage that carries the
 * command string. hasErrors is reset at each send and set when messages are mapped or an exception
 * is reported. The action's processing state ends at 3 on success and at 0 on failure.
 */
package strata.pswitch.ss5e;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.MessageContainer;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.util.Timeout;

public class SS5ECommand extends SwitchCommand {
    protected static final String RESPONSE = "RESPONSE";
    protected static final String FEATURE_EXISTS_ON_SWITCH = "Feature entries must be unique";
    /**
     * Return codes of getResponseType. "?E" takes precedence over "OK" or "?W", and text
     * containing none of these is unknown.
     */
    protected static final int SWITCH_ERROR_RESPONSE = 1;
    protected static final int UNKNOWN_RESPONSE = 2;
    protected static final int OK_RESPONSE = 3;
    protected SS5EBaseForm bfo;
    /**
     * Copied from the form once at construction, so later changes to the form are not seen. It
     * becomes the commandString parameter of the mapped messages.
     */
    protected String commandString;
    protected String eventID;
    protected String eventDescription;
    protected boolean hasErrors = false;
    public Action action;
    protected FeatureMember featureMember;

    public SS5ECommand(SS5EBaseForm bfo, FeatureMember fm, Action action, String eventID, String eventDescription) {
        super(action);
        this.bfo = bfo;
        featureMember = fm;
        commandString = bfo.getCommand();
        this.action = action;
        this.eventID = eventID;
        this.eventDescription = eventDescription;
        hasErrors = false;
    }

    /**
     * Sends this SwitchCommand to the supplied SwitchConnection.
     */
    public void send(SwitchConnection con_) {
        SessionSwitchConnection con = (SessionSwitchConnection) con_;
        boolean multiCommandOperation = false;
        // Reset on every call, so hasErrors reflects only the latest send.
        hasErrors = false;
        String[] commands = null;

        // Clears switch-error and error messages left by an earlier send, so only this attempt's
        // messages stay on the action.
        if (action instanceof MessageContainer) {
            MessageContainer mc = (MessageContainer) action;
            mc.removeMessages("SWTCMERR");
            mc.removeMessages("ERROR");
        }
        action.setProcessingState(1);

        try {
            Log.debug("C3CD00110-SS5ECommand.send sending: " + commandString);

            // replace space chars with NUL chars
            String tmp = commandString.replace(' ', (char) 0);

            // default to the case of no failures
            boolean failed = false;

            // get # of commands in the command string
            int commandPromptOccurrences = StringUtil.countOccurrences(commandString, '!');

            // more than one command means a multi-command operation
            multiCommandOperation = (commandPromptOccurrences > 1);

            // determine switch protocol and create corresponding command strings
            SS5EConnection ss5eConn = null;
            // Loopback connections and protocol-1 SS5E connections are type 1; any other protocol
            // is type 2. ss5eConn stays null for loopback, which causes no problem because only
            // type-2 code dereferences it. Type 1 passes a wrap length of 255 and type 2 a length
            // of 5000.
            int connectionType = 1;
            if (((PooledSessionConnection) con).getInternalConnection() instanceof SS5ELoopback)
            {
                connectionType = 1;
            } else {
                // If the internal connection is not an SS5EConnection, the cast fails. The generic
                // catch then sets state 0 and adds a generic message.
                ss5eConn = (SS5EConnection) ((PooledSessionConnection) con).getInternalConnection();
                if (ss5eConn.getConnectionProtocol() == 1) {
                    connectionType = 1;
                } else {
                    connectionType = 2;
                }
            }
            if (connectionType == 1) {
                commands = StringUtil.getWrappedString(tmp, 255, ',', '!');
            } else if (connectionType == 2) {
                commands = StringUtil.getWrappedString(tmp, 5000, ',', '!');
            }

            for (int i = 0; i < commands.length; i++) {
                String result = "";

                con.send(commands[i]);
                // Pieces are sent and answered one at a time. Type 2 reads until either reply
                // terminator pattern, and type 1 reads until the session prompt.
                if (connectionType == 2) {
                    result = ss5eConn.expect(new String[]{"\n: ", ":\n: "});
                } else {
                    result = con.expectPrompt();
                }

                // strip line break chars from result
                result = stripString(result);

                // determine if response is an error
                if (isError(result)) {
                    // errors build up message list
                    getMessages(con, result);
                    // abort command string invokation upon error
                    processAbort(con);
                    // break out of the command string iterator upon error
                    // resilient errors bear their multi-command processing failure independent of normal errors
                    if (!isResilient(con, result)) {
                        // Every error reply reaches this point, because isResilient returns false
                        // in this class. An override that returns true would skip this block, go
                        // on to the next piece, and let the run end in state 3 despite the
                        // recorded messages.
                        action.setProcessingState(0);
                        failed = true;
                        break;
                    }
                } else if (isWarning(result)) {
                    // Warnings pass isResultOK, so they arrive here rather than in the error
                    // branch. IGN! is then sent and its reply is checked like the original, and
                    // only an error in that second reply fails the action.
                    con.send("IGN!");
                    String ignResult = con.expectPrompt();
                    // strip line break chars from result
                    ignResult = stripString(ignResult);

                    if (isError(ignResult)) {
                        // errors build up message list
                        getMessages(con, ignResult);
                        processAbort(con);
                        if (!isResilient(con, ignResult)) {
                            action.setProcessingState(0);
                            failed = true;
                            break;
                        }
                    }

                }
            }

            // if the processing completed successfully
            if (!failed) {
                // State 3 is set even when earlier pieces raised warnings. An error stops the
                // loop, so later pieces are never sent.
                action.setProcessingState(3);
                return;
            }

            // if this is a multi-command operation,
            // add generic message of processing failure
            if (multiCommandOperation) {
                // The generic multi-command message is added only when the original string held
                // more than one '!'; for example, "a,b!c,d!" has two. A single failed command
                // relies only on the messages mapped from the reply.
                if (action instanceof MessageContainer) {
                    SystemMessage smsg = new SystemMessage("", "SW-MULTI-CMD-FAIL", new String[0]);
                    ((MessageContainer) action).addMessage(smsg);
                }
            }
        } catch (Timeout e) {
            // Timeouts from sending, from reading, or rethrown by processAbort end here with a
            // generic SW-TIMEOUT message instead of mapped reply text.
            Log.error(e, "C3CE00595-Timeout waiting for command response.");
            action.setProcessingState(0);
            // put generic error in message list
            if (action instanceof MessageContainer) {
                SystemMessage smsg = new SystemMessage("", "SW-TIMEOUT", new String[0]);
                ((MessageContainer) action).addMessage(smsg);
            }
            error("Timeout waiting for command response: " + e);
        } catch (IOException e) {
            Log.error(e, "C3CE00596-IO exception  while sending prompt");
            action.setProcessingState(0);
            // Both SW-TERM and RESPONSE go through addMessage, and neither word matches any
            // pattern in getSystemMessageCode. Each therefore yields one SW-GEN message whose text
            // is that literal word.
            if (e.toString().indexOf("Fatal error in switch command") != -1) {
                addMessage("SW-TERM");
            } else {
                addMessage(SS5ECommand.RESPONSE);
            }
            error("Error reading response: " + e);
        } catch (Exception e) {
            // Other exceptions set state 0, add a generic message and set hasErrors.
            action.setProcessingState(0);
            Log.error(e, "Exception during command proccessing");
            addMessage(SS5ECommand.RESPONSE);
            error("Exception during command processing: " + e);
        }
    }


    /**
     * "?E" is checked first, so a reply holding both "?E" and "OK" is an error. getMessages relies
     * on this result to choose between relaying the reply and querying the message list.
     */
    public int getResponseType(String result) {
        if (result.indexOf("?E") != -1) {
            return SS5ECommand.SWITCH_ERROR_RESPONSE;
        } else if (result.indexOf("OK") != -1 || result.indexOf("?W") != -1) {
            return SS5ECommand.OK_RESPONSE;
        } else {
            return SS5ECommand.UNKNOWN_RESPONSE;
        }
    }

    /**
     * Uses the same classification as getResponseType, folded to a boolean. Unknown replies are
     * not OK, so isError treats them as errors.
     */
    public boolean isResultOK(String result) {

        //SwitchErrors contain ?E
        if (result.indexOf("?E") != -1) {

            return false;
        } else if (result.indexOf("OK") != -1 || result.indexOf("?W") != -1) {

            return true;
        } else {
            System.out.println("NOT AN ERROR NOR An OK");
            return false;
        }

    }

    /**
     * Drops line feeds and carriage returns (octal 15 is the carriage return, already excluded)
     * and copies every other character unchanged, spaces included. For example, "OK\r\n" becomes
     * "OK".
     */
    protected String stripString(String text) {
        StringBuffer strippedBuffer = new StringBuffer();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int c = (int) chars[i];
            String octal = Integer.toOctalString(c);
            if (chars[i] != '\n' && chars[i] != '\r' && !octal.equals("15")) {
                if (octal.equals("40")) {
                    strippedBuffer.append(' ');
                } else {
                    strippedBuffer.append(chars[i]);
                }
            }
        }

        return strippedBuffer.toString();
    }

    protected boolean isError(String result) {

        if (isResultOK(result)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called in send only after isError returned false, so a reply holding both ?E and ?W never
     * reaches the warning branch.
     */
    protected boolean isWarning(String result) {
        if (result.indexOf("?W") != -1) {
            return true;
        } else {
            return false;
        }
    }

    void error(String err) {
        hasErrors = true;
        Log.error(err);

    }

    /**
     * @return boolean
     */
    public boolean hasErrors() {
        return hasErrors;
    }

    /**
     * Maps switch error text to message codes by substring search. The independent checks can each
     * add a code, while each else-if chain adds at most one code, and its order decides
     * precedence. The specific MSAAD, IDP and MSS feature checks come before the generic "Feature
     * /... insert or cross checks" rule, and the TN-plus-optional-key check comes before the bare
     * optional-key rule. For example, text with both the one-digit speed calling sentence and
     * "Feature entries must be unique" yields ONE-SC1 then SW-UNQ. Text that matches nothing
     * yields SW-GEN alone.
     */
    private Vector getSystemMessageCode(String relayedMessage) {
        Vector codes = new Vector();

        // Any mapping, even one that ends in SW-GEN, marks the command as having errors. This is
        // how failed replies set hasErrors without calling error().
        hasErrors = true;

        // A line may have only one 1-digit speed calling feature
        if (relayedMessage.indexOf("A line may have only one 1-digit speed calling feature") != -1) {
            codes.add("ONE-SC1");
        }

        // A line may have only one 2-digit speed calling feature
        if (relayedMessage.indexOf("A line may have only one 2-digit speed calling feature") != -1) {
            codes.add("ONE-SC2");
        }

        if ((relayedMessage.indexOf("Feature /MSAAD's insert or cross checks") != -1 &&
                relayedMessage.indexOf("The name '") != -1 &&
                relayedMessage.indexOf("' does not exist") != -1)) {
            codes.add("MSAAD-GROUP");
        } else if (relayedMessage.indexOf("insert or cross checks") != -1 &&
                relayedMessage.indexOf("Only 1 TGSR feature") != -1) {
            codes.add("ONE-TGSR");
        } else if (relayedMessage.indexOf("Feature /IDP's insert or cross checks of parameters failed") != -1 &&
                relayedMessage.indexOf("Given IDP requires that a DPAT category be specified") != -1) {
            codes.add("IDP-DPAT");
        } else if (relayedMessage.indexOf("Feature /MSAAD's cross checks failed") != -1 &&
                relayedMessage.indexOf("MSS feature with Attendant Coverage requires an SCA, SCF or VOICE CF feature") != -1) {
            codes.add("MSS-REQ");
        } else if (relayedMessage.indexOf("insert or cross checks") != -1 &&
                relayedMessage.indexOf("Only 1 MW fature with flash = y") != -1) {
            codes.add("ONE-FLASH");
        } else if (relayedMessage.indexOf("insert or cross checks") != -1 &&
                relayedMessage.indexOf("filtering options cannot overlap within any fwdcond") != -1) {
            codes.add("ONE-CO-Y");
        } else if (relayedMessage.indexOf("Feature /") != -1 &&
                relayedMessage.indexOf("'s insert or cross checks of parameters failed") != -1) {
            codes.add("CANNOT_ADD");
        }

        if (relayedMessage.indexOf("When TERMTYP is entered and not 'TYPEE', CSV or CSD must be 1 or 2") != -1) {
            codes.add("TERMTYPE-NOT-E");
        }

        if (relayedMessage.indexOf("When CSV is 0 or blank, CSV CHL must be blank or NO") != -1) {
            codes.add("CSV-0");
        }

        if (relayedMessage.indexOf("MAXB CHL defaulted to 0 - No CKT/ODB B-channel usage specified") != -1) {
            codes.add("MAXB-CHL-DEFAULT");
        }

        // cycle through errors recognized generically
        if (relayedMessage.indexOf("Form not found") != -1) {
            codes.add("SW-STA-NF");
        } else if (relayedMessage.indexOf("NPA-OFFCOD") != -1 &&
                relayedMessage.indexOf("has not been defined") != -1) {
            codes.add("SW-TN");
        } else if (relayedMessage.indexOf("DATA BASE SYSTEM ERROR") != -1 &&
                (relayedMessage.indexOf("Insert of line/DSL data has failed") != -1 ||
                        relayedMessage.indexOf("Read of line or DSL data has failed") != -1)) {
            codes.add("SW-DB");
        } else if (relayedMessage.indexOf("RC/V session aborted with signal") != -1) {
            codes.add("SW-IO");
        } else if (relayedMessage.indexOf("Feature entries must be unique") != -1) {
            codes.add("SW-UNQ");
        } else if (relayedMessage.indexOf("CFV has AC=Y but no authorization feature is present") != -1) {
            codes.add("NO-AUTH");
        } else if (relayedMessage.indexOf("TN is in error:") != -1 &&
                relayedMessage.indexOf("TN: Invalid") != -1 &&
                relayedMessage.indexOf("At least one optional key") != -1) {
            codes.add("SW-TN");
        } else if (relayedMessage.indexOf("At least one optional key") != -1) {
            codes.add("SW-NO-STA");
        } else if (relayedMessage.indexOf("FATAL USER ERROR APTXT") != -1) {
            codes.add("SW-IO");
        } else if (relayedMessage.indexOf("CONFIG GRP has not been defined") != -1) {
            codes.add("NO-CFG-DEF");
        }

        // generic failure code
        if (codes.isEmpty()) {
            codes.add("SW-GEN");
        }

        return codes;
    }

    /**
     * In send this is reached only for replies that are not OK, so the type is either switch error
     * or unknown. Unknown replies are relayed whole, and switch errors are read from the switch's
     * message list.
     */
    protected void getMessages(SwitchConnection con, String result) {
        if (getResponseType(result) == SS5ECommand.UNKNOWN_RESPONSE) {
            getMessages(result, commandString);
        } else {
            getMessages(con, result, commandString);
        }
    }

    private void getMessages(String result, String cmd) {
        addMessage(result, cmd);
    }

    private void getMessages(SwitchConnection con_, String result, String cmd) {
        SessionSwitchConnection con = (SessionSwitchConnection) con_;
        int i = 0;

        // i points three characters past the last "?E", or past the last "?W" when there is no
        // "?E". For a reply ending in "?E 2 more", i lands on "2" and j on the following space, so
        // two messages are requested.
        if (result.lastIndexOf("?E") == -1) {
            i = result.lastIndexOf("?W") + 3;
        } else {
            i = result.lastIndexOf("?E") + 3;
        }
        int j = result.indexOf(" ", i);
        if (j == -1)
            j = result.length();

        // no error count given: relay the inline message text
        if (i >= result.length() || !Character.isDigit(result.charAt(i))) {
            String msg = result.substring(result.indexOf(" ?"));
            addMessage(msg, cmd);
            return;
        }

        // Number of errors
        int num = (new Integer(result.substring(i, j))).intValue();
        String msgStr = "msg!";
        StringBuffer messages = new StringBuffer();

        // Each msg! round trip fetches one message and keeps the text after "msg! ". The texts are
        // joined with no separator and mapped as one message. A RemoteException, which is an
        // IOException subtype, is caught first; either kind is only logged, and that message is
        // skipped.
        for (i = 0; i < num; i++) {
            try {
                con.send(msgStr); // request the next error message

                String err = con.expectPrompt();
                String msg = err.substring(err.indexOf("msg! ") + 5);

                messages.append(msg); // add msg over and over
            } catch (RemoteException e) {
                Log.debug("Remote Exception while getting error messages");
            } catch (IOException e) {
                Log.debug("IO Exception while getting error messages");
            }
        } // adding messages

        addMessage(messages.toString(), cmd);
    }

    /**
     * Each code mapped from msg becomes a separate message on the action, carrying the full msg
     * text and the command string as its commandString parameter. When the action is not a
     * MessageContainer nothing is recorded, but hasErrors is still set.
     */
    public void addMessage(String msg) {
        Vector systemMessageCodes = getSystemMessageCode(msg);

        Iterator i = systemMessageCodes.iterator();
        while (i.hasNext()) {
            String systemMessageCode = (String) i.next();

            if (systemMessageCode.equals("GEN-OKAY")) {
                return;
            } else if (action instanceof MessageContainer) {
                BOCollection args = new BOCollection(1);
                args.add(new SystemMessageParameter("commandString", commandString));
                SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
                ((MessageContainer) action).addMessage(smsg);
            }
        }
    }

    /**
     * Same as addMessage(String), but uses the caller's command text as the parameter.
     */
    public void addMessage(String msg, String cmd) {
        Vector systemMessageCodes = getSystemMessageCode(msg);

        Iterator i = systemMessageCodes.iterator();
        while (i.hasNext()) {
            String systemMessageCode = (String) i.next();

            if (systemMessageCode.equals("GEN-OKAY")) {
                return;
            } else if (action instanceof MessageContainer) {
                BOCollection args = new BOCollection(1);
                args.add(new SystemMessageParameter("commandString", cmd));
                SystemMessage smsg = new SystemMessage(msg, systemMessageCode, args);
                ((MessageContainer) action).addMessage(smsg);
            }
        }
    }

    /**
     * Failures in getting the registry or firing the event are logged and swallowed, so callers
     * never see them.
     */
    protected void fireEvent(String eventName, ParamSet params) {
        try {
            EventRegistry er = EventRegistry.getEventRegistry();
            er.fireEvent(eventName, params);
        } catch (Exception e) {
            Log.error(e, "C3CE00597-Couldn't get reference to event service");
        }
    }

    /**
     * After abortform!, waits for the session prompt within the connection's response time.
     * Timeout and IOException propagate to send's handlers, and other exceptions are only logged.
     * The method returns true whenever it does not throw.
     */
    public boolean processAbort(SwitchConnection _con) throws IOException {
        SessionSwitchConnection con = (SessionSwitchConnection) _con;

        // abort the current form
        con.send("abortform!");

        try {
            con.expect(con.getPrompt(), con.getResponseMillis());
        } catch (Timeout e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Log.error(e, "C3CE01025-Error sending ABORT to Switch Connection.");
        }

        // assume that it worked
        return true;
    }

    /**
     * Hook for subclasses: returning true lets send continue after an error reply instead of
     * failing the action.
     */
    protected boolean isResilient(SessionSwitchConnection con, String result) {
        return false;
    }
}
