/*
 * Sends the add, delete or delete-then-add command lines for one auth code action to a switch and
 * sets the code's status from the replies. executeImpl builds the command through getSwitchCommand
 * inside a SwitchTask and sends each newline-separated line. A reply without the journal file
 * record ID text counts as a failure: it rolls the status code back and marks the job with
 * PROCESSING_ERROR, which suppresses the success update that follows the task. Failed replies go
 * through addMessage, which classifies them with getSystemMessageCode against the snippets table
 * and attaches a SystemMessage to the action. commandString and hasErrors are state written during
 * execution and classification and read later by addMessage and hasErrors().
 */
package strata.pswitch.dms100;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.JobListener;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * The job runs in the foreground on the switch that owns the action's auth code. Exit status 0
 * means both the switch step and the status update completed; PROCESSING_ERROR means they did not.
 */
public class DMS100AuthCodeJob extends SwitchJob
{
    /**
     * Only getSystemMessageCode writes this, and it does so on most paths. The warning paths, the
     * note path and the plain record-ID success path leave it as it was, so a value can carry over
     * from an earlier reply.
     */
    protected boolean hasErrors = false;

    /**
    *   The command sent to the switch.
    */
    protected String commandString;
    /**
    *   the action
    */
    private AuthCodeAction action;

    /** generic error, returned by the process to demote the authcode **/
    private static final int PROCESSING_ERROR = 234;


    static final long serialVersionUID = -205202294394258050L;

    /**
    *
    *   Constructor.
    *   @param action the auth code action to process
    */
    public DMS100AuthCodeJob(AuthCodeAction action)
    {
        // The job is bound to the switch of the action's auth code, so both the action and its
        // code must be non-null here.
        super(action.getAuthCode().getPKSwitch());
        setIsForeground(true);
        this.action =  action;
    }

    /**
     * Works like the one-argument constructor, and also registers the listener and sets the job
     * priority.
     */
    public DMS100AuthCodeJob(AuthCodeAction action, int priority, JobListener listener )
    {
        super(action.getAuthCode().getPKSwitch());
        setIsForeground(true);
        this.action =  action;
        addListener(listener);
        setPriority(priority);
    }

    /**
    *   generate switch command string
    *   @returns the command string
    */
    private String getSwitchCommand(AuthCode code)
    {
        // The buffer stays empty when the action is none of activate, modify or deactivate, so the
        // result is then an empty string. The checks run in this order, so activate wins if
        // several flags are set.
        StringBuffer buf = new StringBuffer(200);

        if ( action.isActivate() )
        {
            buf = getAddCommand(code);
        }
        else if ( action.isModify() )
        {
            buf = getModifyCommand(code);
        }
        else if ( action.isDeactivate() )
        {
            buf.append( getDeleteCommand(code) );
        }

        return buf.toString();
    }

    /**
     * a modify is a deletion followed by an add,
     * each on its own line
     */
    private StringBuffer getModifyCommand(AuthCode code)
    {
        // For group G and code 123 this gives "DEA $ G 123 y \n ADA $ G 123 ...". executeImpl
        // splits on the newline and sends the delete first, then the add, as separate commands.
        StringBuffer buf = new StringBuffer();

        buf.append( getDeleteCommand(code) );
        buf.append(" \n ");
        buf.append( getAddCommand(code) );

        return buf;
    }

    private StringBuffer getDeleteCommand(AuthCode code)
    {
        StringBuffer buf = new StringBuffer();

        buf.append("DEA $ ")
            .append(code.getAuthGroupCode() + " ")
            .append(code.getAuthCode() + " y")
            ;

        return buf;
    }

    private StringBuffer getAddCommand(AuthCode code)
    {
        StringBuffer buf = new StringBuffer();

        // The add line starts "ADA $ <group> <code> <format> ", and the rest depends on the
        // format.
        buf.append("ADA $ ")
            .append(code.getAuthGroupCode() + " ")
            .append(code.getAuthCode()+" ")
            .append(code.getFormat()+" ")
            ;

        // EXEMPT codes take only today's date as DDMM after the format, so 5 March gives "0503".
        // Calendar months start at 0, hence the +1. getFormat() must be non-null at this point.
        if ( code.getFormat().equals("EXEMPT"))
        {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date());
            String day = c.get(Calendar.DAY_OF_MONTH)+"";
            String month = (c.get(Calendar.MONTH)+1)+"";
            if ( day.length() < 2 ) day = "0"+day;
            if ( month.length() < 2 ) month = "0"+month;
            buf.append(day+month);
        }
        else
        {
            // Other formats take the NCOS, then the DBUtil yes/no form of useAccountCode. Next
            // comes the security code, or " $ " when it is null or empty. Last comes the type, or
            // SUPAC when the type is null or empty, followed by " $ ".
            buf.append(code.getNCOS()+" ")
                .append( DBUtil.getYesNo(code.useAccountCode()) +" ");

            if ( code.getSecurityCode() == null
                 ||
                 code.getSecurityCode().equals("")
               )
            {
                buf.append(" $ ");
            }
            else
            {
                buf.append(code.getSecurityCode());
            }

            if ( code.getType() == null
                 ||
                 code.getType().equals("")
               )
            {
                buf.append(" SUPAC $ ");
            }
            else
            {
                buf.append(" "+code.getType()+" $ ");
            }
        }

        // Every add line ends with " y", like the delete line.
        buf.append(" y");

        return buf;
    }


    /**
    *   do job
    *
    */
    @Override
    protected Object executeImpl() throws IOException,RemoteException,InterruptedException,SwitchUnavailable,BOException
    {
        // The database-modified flag is set before any switch work, so it holds even when the
        // switch step fails or is skipped.
        AuthCode code = action.getAuthCode();
        code.setIsModified(action.requiresDatabaseUpdate());
        boolean requiresSwitchUpdate = action.requiresSwitchUpdate();


        try
        {

            setPercentComplete(10);

            // When no switch update is needed, the task is skipped. The code then goes straight to
            // its final status, unless the exit status is already PROCESSING_ERROR.
            if ( requiresSwitchUpdate )
            {
                emitSystemMessage("ATH_CODE_PROC",
                                  new String[]{code.getAuthCode(), getSwitchID()} );

                SwitchTask task = new SwitchTask(pkSwitch, getReqConnectionCapabilities())
                {

                    @Override
                    public Object run(SessionSwitchConnection conn)
                        throws IOException,InterruptedException,Timeout, SwitchUnavailable

                    {
                        // The command is built at run time and kept in commandString so that
                        // addMessage can quote it. A modify yields two lines; activate and
                        // deactivate yield one.
                        DMS100AuthCodeJob.this.commandString = getSwitchCommand(code);
                        String[] commands = StringUtil.split(DMS100AuthCodeJob.this.commandString,"\n");
                        StringBuffer totalResponse = new StringBuffer();
                        for (int commandCount=0; commandCount < commands.length; commandCount ++) {
                            conn.sendln( commands[commandCount] );
                            String resp = conn.expectPrompt();
                            totalResponse.append(resp + "\n");
                            // A reply without the journal record ID counts as failed unless it
                            // answers a DEA that has another command after it. In a modify, a
                            // failed delete (commandCount 0 of 2) is tolerated and only the
                            // following ADA reply decides. A failed line does not stop the loop.
                            if( resp.indexOf(RECORD_ID) == -1 && (commands[commandCount].indexOf("DEA") == -1 || commands.length <= commandCount + 1) )
                            {
                                emitSystemMessage("SW-JOB-ERROR");
                             // Log the command and response here
                                addMessage(totalResponse.toString());
                                // On failure, action type 2 goes to status code 1 and type 0 goes
                                // to 0; other types keep their code. The PROCESSING_ERROR exit
                                // status then blocks the success update below.
                                if ( action.actionTypeCode == 2 )
                                    action.getAuthCode().setStatusCode(1);
                                else if ( action.actionTypeCode == 0 )
                                    action.getAuthCode().setStatusCode(0);
                                setExitStatus(PROCESSING_ERROR);
                            }
                        }
                        return totalResponse.toString();



                    }
                };

                 task.execute();

            }

            /* set the final status if the switch accepted the commands */
            if ( getExitStatus() != PROCESSING_ERROR) {
                // On success, type 2 actions get status code 2 and all others get 1. The action's
                // processing state becomes 3 and the exit status is reset to 0.
                if ( action.actionTypeCode == 2 )
                    action.getAuthCode().setStatusCode(2);
                else
                    action.getAuthCode().setStatusCode(1);

                action.setProcessingState(3);
                setExitStatus(0);
            }
        }
        catch( Exception e )
        {
            // Exceptions are logged and the job is marked with the processing error. The status
            // block above is skipped and the method still returns null.
            Log.error(e, "Error processing AuthCode");
            setExitStatus(PROCESSING_ERROR);
        }

        // The method returns null in every case. Outcomes are reported only through the exit
        // status, the auth code's status and the action's messages.
        return null;
    }


    public void addMessage(String msg)
    {
        // Classifying the reply also updates hasErrors. A reply classified as GEN-OKAY adds no
        // message.
        String systemMessageCode = getSystemMessageCode(msg);
        if (systemMessageCode.equals("GEN-OKAY"))
            return;
        StringBuffer messageBuf = new StringBuffer(50);
        // The message quotes the whole commandString (both lines for a modify), followed by the
        // accumulated replies.
        messageBuf.append("Sent:\n").append(commandString).append("\n");
        messageBuf.append("Rcvd:\n").append(msg);

        BOCollection args = new BOCollection(1);
        args.add(new SystemMessageParameter("commandString", commandString));
        SystemMessage smsg = new SystemMessage(messageBuf.toString(), systemMessageCode,args);

        action.addMessage(smsg);
    }

    /**
     * Return a constant string indicating the type of error.
     *
     * @param relayedMessage the response from the switch
     * @return the error code
     */
    protected String getSystemMessageCode(String relayedMessage)
    {
        // snippets.length stands for "no match", which falls through to the default case.
        // messageIndex starts past the end of the text, so any real match is earlier.
        int snippetIndex = snippets.length;
        String switchMessage = relayedMessage.toUpperCase();
        int messageIndex = switchMessage.length() + 1;

        // The loop picks the snippet whose first occurrence comes earliest in the uppercased
        // reply. On equal positions the lower index wins because the test is strict, and a match
        // at index 0 ends the search. For "WARNING: ERROR IN LINE", WARNING is found at 0 and
        // ERROR at 9, so index 4 is chosen and case 4 then returns SW-GEN.
        for ( int i = 0; i < snippets.length; i ++ )
        {
            int index = switchMessage.indexOf(snippets[i]);
            if ( index < messageIndex && index != -1)
            {
                messageIndex = index;
                snippetIndex = i;
                if ( snippetIndex == 0 ) break;
            }
        }

        // Case numbers are positions in snippets, so reordering that array changes every mapping
        // below.
        switch( snippetIndex )
        {
        case 0: case 1:
            hasErrors = false;
            return "GEN-OKAY";

        case 2:
            // For a record-ID reply, the rest of the text decides. ADD FAILED, OPTIONS NOT UPDATED
            // or a KSETLINE failure make it an error, the line-return texts make it only a
            // warning, and anything else counts as success.
            if ( switchMessage.indexOf(ADD_FAILED) != -1 )
            {
                //if add of the code failed, this is an error.
                hasErrors = true;
                return "SW-GEN";
            }
            else if ( switchMessage.indexOf(NOT_UPDATED) == -1 )
            {
                //no errors accured
                if ( switchMessage.indexOf(LINE_RETURN1) != -1
                   ||switchMessage.indexOf(LINE_RETURN2) != -1
                   ||switchMessage.indexOf(LINE_RETURN3) != -1
                   )
                {

                    //this is just a warning, but still interesting
                    return "SW-WARN";
                }
                else if ( switchMessage.indexOf( KSET_FAIL ) != -1 ) {
                    hasErrors = true;
                    return "SW-GEN";
                }
                else
                {
                    return "GEN-OKAY";
                }
            }
            //options not updated
            else
            {
                hasErrors = true;
                return "SW-GEN";
            }


        case 3:
            if ( switchMessage.lastIndexOf(RECORD_ID) > snippetIndex )
            {
                return "SW-NOTE";
            }
            else //file record not created
            {
                hasErrors = true;
                return "SW-GEN";
            }
        case 4:
            // A WARNING becomes SW-GEN when the reply also mentions improper line state or ERROR
            // anywhere in the text.
            if ( switchMessage.indexOf(IMPROPER_LINE_STATE) != -1 )
            {
                hasErrors = true;
                return "SW-GEN";
            }
            else if ( switchMessage.indexOf(ERROR) != -1)
            {
                hasErrors = true;
                return "SW-GEN";
            }
            return "SW-WARN";

        case 5: case 6: case 7://WARNING
            return "SW-WARN";

        case 8: //ERROR
            hasErrors = true;
            return "SW-GEN";

        case 9://machines are out of sync
            hasErrors = true;
            return "SW-MCHSYNC";

        case 10: //inactive journal file
            hasErrors = true;
            return "SW-JFILE";

        case 11: //invalid
            hasErrors = true;
            return "SW-INVAL";

        case 12: //could not
            hasErrors = true;
            return "SW-GEN";

        case 13: //cannot
            hasErrors = true;
            return "SW-GEN";

        case 14: //ioerror
            hasErrors = true;
            return "SW-IO";

        case 15: //unexpected response
            hasErrors = true;
            return "SW-RESPONS";

        case 16: //fail
            hasErrors = true;
            return "SW-GEN";

        case 17: //improper line state
            hasErrors = true;
            return "SW-GEN";

        case 18: // MADN MEMBERS PER LINE SUBGROUP EXCEEDED
        case 19: // MADN OPTION NOT ALLOWED
            hasErrors = true;
            return "SW-GEN";

        case 20: // journal file record not created
            hasErrors = true;
            return "SW-GEN";

        case 21: // add failed
            hasErrors = true;
            return "SW-GEN";

        case 22:    // cicm success

        hasErrors = false;
            return "GEN-OKAY";

        case 24: // scapi success
            hasErrors = false;
            return "GEN-OKAY";

        case 25: // invalid deletion, auth code assigned to DN as SSAC
            hasErrors = true;
            return "GEN-OKAY";

        // The default case is reached when nothing matched, and for positions that have no case of
        // their own, such as 23.
        default:
            hasErrors = true;
            return "SW-GEN";
        }
    }

    /**
     * A new Properties object is built on each call, requesting canServord set to Y. It is handed
     * to the SwitchTask constructor in executeImpl.
     */
    public Properties getReqConnectionCapabilities()
    {
        Properties switchJobCapabilities = new Properties();
        switchJobCapabilities.setProperty("canServord", "Y");
        return switchJobCapabilities;
    }

    public boolean hasErrors()
    {
        return hasErrors;
    }

    /**
     * GEN-OKAY, SW-NOTE and SW-WARN count as non-errors. Calling this also rewrites hasErrors
     * through getSystemMessageCode.
     */
    public boolean isError(String relayedMessage)
    {
        String messageCode = getSystemMessageCode(relayedMessage);
        if ( messageCode.equals("GEN-OKAY") ||
             messageCode.equals("SW-NOTE") ||
             messageCode.equals("SW-WARN")
            )
        return false;

        return true;
    }

    /**
    *   need to check which errors may apear and handle them
    *   based on mssages. . . ugly
    */
    protected static final String RECORD_ID = "JOURNAL FILE RECORD ID";
    protected static final int RECORD_ID_INDEX = 0;
    protected static final String LINE_RETURN1 = "FAILED TO RETURN LINE TO SERVICE";
    protected static final String LINE_RETURN2 = "RETURN TO SERVICE FAILED";
    protected static final String LINE_RETURN3 = "FAILED TO BE SEIZED, WILL REQUIRE MANUAL RTS";
    protected static final String NOT_UPDATED = "OPTIONS NOT UPDATED";
    protected static final String NOTE = "NOTE";
    protected static final String WARNING = "WARNING";
    protected static final String ERROR = "ERROR";
    protected static final String OUT_OF_SYNC = "MACHINES ARE OUT OF SYNC";
    protected static final String INACTIVE = "JOURNAL FILE IS INACTIVE";
    protected static final String IMPROPER_LINE_STATE = "IMPROPER LINE STATE";
    protected static final String INVALID = "INVALID";
    protected static final String COULD_NOT = "COULD NOT";
    protected static final String INVALID_DELETE = INVALID + " DELETION -- AUTH CODE ASSIGNED TO DN AS SSAC";
    protected static final String CANNOT = "CANNOT";
    protected static final String IOERROR = "IOERROR";
    protected static final String RESPONSE = "RESPONSE";
    protected static final String FAIL = "FAIL";
    protected static final String MADN_LINE_SUBGROUP = "MADN MEMBERS PER LINE SUBGROUP EXCEEDED";
    protected static final String MADN_OPT_NOT_ALLOWED = "MADN OPTION NOT ALLOWED";
    protected static final String JOURNAL_FILE_RECORD_NOT_CREATED = "JOURNAL FILE RECORD NOT CREATED";
    protected static final String ADD_FAILED = "ADD FAILED";
    protected static final String CICM_SUCCESS = "SERVICE INFORMATION SUCCESSFULLY";
    protected static final String SCAPI_SUCCESS = "SUCCESS - ";
    protected static final String SCAPI_FAILURE_SERVICE_NOT_ACTIVATED = "FAILURE - SERVICE_NOT_ACTIVATED";
    protected static final String SCAPI_FAILURE_SERVICE_ALREADY_ACTIVATE = "FAILURE - SERVICE_ALREADY_ACTIVE";
    protected static final String KSET_FAIL = "FAILED TO CREATE KSETLINE";

    /**
     * The order matters in two ways. It breaks ties when two snippets start at the same position,
     * and each index is a case label in getSystemMessageCode. Matching runs against the uppercased
     * reply, so every entry is upper case.
     */
    protected static final String[] snippets =
    {
        SCAPI_FAILURE_SERVICE_NOT_ACTIVATED,
        SCAPI_FAILURE_SERVICE_ALREADY_ACTIVATE,
        RECORD_ID,
        NOTE,
        WARNING,
        LINE_RETURN1,
        LINE_RETURN2,
        LINE_RETURN3,
        ERROR,
        OUT_OF_SYNC,
        INACTIVE,
        INVALID,
        COULD_NOT,
        CANNOT,
        IOERROR,
        RESPONSE,
        FAIL,
        IMPROPER_LINE_STATE,
        MADN_LINE_SUBGROUP,
        MADN_OPT_NOT_ALLOWED,
        JOURNAL_FILE_RECORD_NOT_CREATED,
        ADD_FAILED,
        CICM_SUCCESS,
        KSET_FAIL,
        SCAPI_SUCCESS,
        INVALID_DELETE
    };

}
