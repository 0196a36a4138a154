package strata.pswitch.ewsd;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.service.job.SwitchJob;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * Processes a batch of auth code actions over one switch session. Actions that fail on the switch
 * are removed from the batch, so only the rest get their status set and stored.
 */
public class EWSDBulkAuthCodeJob extends SwitchJob implements EWSDSyncConstants {

    private BOCollection actions;

    public static final int PROCESSING_ERROR = 234;

    // command base strings
    private static final String CREATE_BASE_CMD = "CRCXAUTC:";
    private static final String DISCONN_BASE_CMD = "CANCXAUTC:";
    private static final String MODIFY_BASE_CMD = "MODCXAUTC:";
    // string constants used to build commands and process command responses
    private static final String FRL = "FRL";
    private static final String CODE_LEN = "CODLEN";
    /**
     * These texts, together with "COMMAND NOT ALLOWED", are searched for in the switch response to
     * detect a failed command.
     */
    private static final String CODE_LEN_ALREADY_EXISTS = "CODLEN ALREADY EXISTS";
    private static final String CODE_LEN_IS_AMBIGUOUS = "CODLEN INDICATED IS AMBIGUOUS";
    private static final String CODE_LEN_INVALID_PARAMETER_VALUE = "CODLEN INVALID PARAMETER VALUE";
    private static final String BAD_VALUES = "THE FOLLOWING DATA ARE OUT OF RANGE";

    /**
        Constructor for EWSDBulkAuthCodeJob.
        @param	actions Actions to process
    */
    public EWSDBulkAuthCodeJob(BOCollection actions) {
        // The switch for the whole job comes from the first action. The collection must hold at
        // least one AuthCodeAction, and every action is assumed to target that switch.
        super(((AuthCodeAction)actions.get(0)).getAuthCode().getPKSwitch());

        setIsForeground(true);

        // Save actions to be performed
        this.actions = actions;
    }

    
    /**
     * Gets set of AuthCodes with the same leading digit and same length.
     * 
     * @param code  AuthCode 
     * @return    Set of String objects containg AuthCodes with same leading
     * digit and length.
     */
    private Set getSetOfAuthCodes(AuthCode code) throws BOException, NoSuchBOException {
        // Figure the first digit and length of the auth code
        char authCodeStart = (code.getAuthCode() + "").charAt(0);
        // The code is compared as text. For example, 4123 gives leading digit '4' and length 4.
        int lengthOfAuthCode = ((code.getAuthCode() + "").length());

        // Search for all codes in this GRP with the same leading digit and same length
        Set authCodes = new TreeSet();
        // quotes are doubled so values cannot break out of the SQL literals
        BOCollection authCodesForGrp = BO.readCollection(AuthCode.class,
                "a.AUTH_GRP='" + String.valueOf(code.getAuthGroupCode()).replace("'", "''") + "'" +
                " AND a.PK_SWITCH = '" + String.valueOf(code.getPKSwitch()).replace("'", "''") + "'");
        // Find and create the set.
        for (Iterator iterator = authCodesForGrp.iterator(); iterator.hasNext();) {
            AuthCode authCode = (AuthCode) iterator.next();
            String authCodeStr = authCode.getAuthCode() + "";

            // check for the same leading digit and length.
            if (authCodeStr.charAt(0) == authCodeStart &&
                    authCodeStr.length() == lengthOfAuthCode) {
                // Callers only use the size, so the TreeSet's ordering and de-duplication do not
                // change the outcome.
                authCodes.add(authCodeStr);
            }
        }

        return authCodes;
    } // getSetOfAuthCodes

    // #CRCXAUTC: CXGRP=<cx-group>,CXAUTC=<cx-auth-code>,FRL=<f>,CODLEN=<n>-<l>;
    private String getSwitchCommand(AuthCodeAction action) {
        StringBuffer buffer = new StringBuffer(200);          
        AuthCode code = action.getAuthCode();

        if (action.isActivate()) {
            Set setOfAuthCodes = new TreeSet();
            try {
                // If the lookup fails, the set stays empty and the command will carry CODLEN.
                setOfAuthCodes = getSetOfAuthCodes(code);
            }
            catch (Exception e) {
                // ignore
            }
            // #CRCXAUTC: CXGRP=<cx-group1>,CXAUTC=<cx-auth-code1>,FRL=<f>[,CODLEN=<n>-<l>]; 
            // Goal "CRCXAUTC: CXGRP=AUTHGRP,CXAUTC=ACODEa,FRL=1[,CODLEN=<n>-<l>];
            buffer.append(CREATE_BASE_CMD).append("CXGRP").append("=")
                .append(code.getAuthGroupCode()).append(",")
                .append("CXAUTC").append("=").append(code.getAuthCode())
                .append(",").append(FRL).append("=")
                .append(code.getFRL());

            // Include CODLEN when no code in this GRP has the same leading digit and length.
            if (setOfAuthCodes.size() == 0) {
                //get the leading digit and number of digits in this code
                char authCodeStart =  (code.getAuthCode() + "").charAt(0);
                // authCodeStart + "-" is string concatenation, not char arithmetic. For code 4123
                // this yields CODLEN=4-4.
                int lengthOfAuthCode = (code.getAuthCode() + "").length();

                buffer
                    .append(",").append(CODE_LEN).append("=")
                    .append(authCodeStart + "-" + lengthOfAuthCode)
                    .append(";");
            }
            else {
                // Every create command ends with ";", with or without CODLEN.
                buffer.append(";");
            }
        }
        else if (action.isModify()) {
            // the new FRL followed by the original FRL, separated by "/".
            String newFRL =  new StringBuffer(50).append(code.getFRL()).append("/").append
                (action.getOriginalAuthCode().getFRL()).toString();

            // The FRL value is "new/original". For example, a change from 1 to 3 sends FRL=3/1.
            buffer.append(MODIFY_BASE_CMD)
                .append( "CXGRP" ).append( "=" ).append( code.getAuthGroupCode() ).append( "," )
                .append( "CXAUTC" ).append( "=" ).append( code.getAuthCode() ).append( "," )
                .append( FRL ).append( "=" )
                .append( newFRL )
                .append( ";" );
        }
        else if (action.isDeactivate()) {
            // A cancel sends only the group and the code, with no FRL or CODLEN.
            buffer.append(DISCONN_BASE_CMD)
                .append("CXGRP").append("=")
                .append(code.getAuthGroupCode())
                .append(",")
                .append("CXAUTC").append("=")
                .append(code.getAuthCode())
                .append(";");
        }

        // An action that is none of activate, modify or deactivate yields an empty string.
        return buffer.toString();
    } // getSwitchCommand

    
    /**
        Process the EWSDBulkAuthCodeJob.

        @exception	BOException If a BO error occurs

        @exception    InterruptedException If the Switch Task fails to run
            due to current thread being interrupted.

        @exception    IOException  if an I/O error occurs.

        @exception	RemoteException If a remote error occurs

        @exception	SwitchUnavailable If a SwitchUnavailable error occurs
     */
    @Override
    protected Object executeImpl() throws IOException, RemoteException,
                                          InterruptedException, SwitchUnavailable, BOException {
        // The switch session is opened only if at least one action needs a switch update.
        boolean requiresSwitchUpdate = false;

        // Iterate over authcodes and determine if we have any work to do.
        AuthCodeAction action;
        // The first pass does no switch I/O. It only flags which codes need storing and whether a
        // session is needed.
        for (Iterator iter = actions.iterator(); iter.hasNext();) {
            action = (AuthCodeAction)iter.next();
            AuthCode code = action.getAuthCode();

            // mark the code modified if the action still needs database update
            code.setIsModified(action.requiresDatabaseUpdate());

            // note whether any action still needs switch update
            requiresSwitchUpdate = (requiresSwitchUpdate || action.requiresSwitchUpdate());

        } // end iterator

        // calculate percent complete
        setPercentComplete(10);

        // Process the list, send switch updates to switch
        if (requiresSwitchUpdate) {
                // Send the switch command for each auth code
                SwitchTask task = new SwitchTask(pkSwitch) {
                     // This runs over the same actions collection as the job. Removals made here
                     // decide which actions the final loop updates and stores.
                     @Override
                     public Object run(SessionSwitchConnection conn)
                         throws IOException, InterruptedException, Timeout, SwitchUnavailable
                     {
                        StringBuffer messages = new StringBuffer();
                        AuthCodeAction action;

                        for (Iterator iter = actions.iterator(); iter.hasNext();) {
                              action = (AuthCodeAction)iter.next();
                              AuthCode code = action.getAuthCode();

                              // emit system message
                              EWSDBulkAuthCodeJob.this.emitSystemMessage("ATH_CODE_PROC",
                                  new String[]{code.getAuthCode(), EWSDBulkAuthCodeJob.this.getSwitchID()});

                            // if the action still needs switch update
                            if (action.requiresSwitchUpdate()) {

                                // Send the commands
                                conn.sendln(getSwitchCommand(action));

                                // The whole response up to "END JOB" is read before it is checked.
                                String resp = conn.expect("END JOB");
                                //test successful complete or failure
                                if (resp.indexOf("COMMAND NOT ALLOWED") > 0   ||
                                    resp.indexOf(CODE_LEN_ALREADY_EXISTS) > 0 ||
                                    resp.indexOf(BAD_VALUES) > -1             ||
                                    resp.indexOf(CODE_LEN_INVALID_PARAMETER_VALUE) > 0 ||
                                    resp.indexOf(CODE_LEN_IS_AMBIGUOUS) > 0) {
                                        //emit failed system message
                                        EWSDBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_FAILED",
                                                new String[] {code.getAuthCode()}));

                                        action.addMessage(
                                                new SystemMessage("AUTHCODE_FAILED",
                                                new String[] {code.getAuthCode(), resp}));

                                        // record the failure and remove the action
                                        messages.append("AuthCode: " + code.getAuthCode() + " failed to process.\n");
                                        // Removing the failed action keeps the final loop from
                                        // setting its status and storing it. The collection's
                                        // iterator must support remove.
                                        iter.remove();
                                }
                                else {
                                        //emit success system message
                                        EWSDBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_PROCESSED",
                                                new String[] {code.getAuthCode()}));
                                }

                                // prepare for next cmd
                                conn.sendln();
                                // A blank line brings back the prompt so the next command starts
                                // from a clean state.
                                conn.expectPrompt();
                            } // requires switch update
                            else {
                                if (action.requiresDatabaseUpdate()) {
                                    // only a database update is needed, so just emit msg
                                    EWSDBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_PROCESSED",
                                            new String[] {code.getAuthCode()}));
                                }
                                else { //no database update required and no switch update required
                                    // The action needs neither a switch nor a database update, so
                                    // it is only reported.
                                    EWSDBulkAuthCodeJob.this.emitSystemMessage(new SystemMessage("AUTHCODE_NO_ACTION",
                                            new String[] {code.getAuthCode()}));
                                }
                            }
                        } // iterate actions
                        // messages for the actions that failed
                        return messages.toString();
                    }
                };  // task

                // run the switch task
                task.execute().toString();

        } // requires switch update

        // At this point we have either sent all updates to database
        // and switch (if required). Iterate through actions and update the fields + states
        for (Iterator iter = actions.iterator(); iter.hasNext();) {
            // All remaining actions are handled here, including ones that needed no switch update,
            // and each one is stored.
            action = (AuthCodeAction)iter.next();

            // if this code is a disconnect set as disconnect else set as activated.
            if( action.actionTypeCode == 2 ) {
                // Action type 2 maps to status 2. Every other type, including modify, gets status
                // 1.
                action.getAuthCode().setStatusCode(2);
            } else {
                action.getAuthCode().setStatusCode(1);
            }

            // mark that we've successfully processed this action
            action.setProcessingState(3);

            // save the authcode
            action.getAuthCode().store();
        } // end iterator

        // job finished successfully
        setExitStatus(0);
        // The exit status is 0 even when some actions failed. Those failures show only in their
        // messages, and those actions are no longer in the collection.
        return null;
    } // executeImpl

} // EWSDBulkAuthCodeJob
