/*
 * Processes a batch of auth code actions for one switch in a single connection session, then
 * stores the codes that were not rejected. executeImpl first flags each code's database
 * modification and decides whether any action needs the switch. If one does, a single SwitchTask
 * sends one command line per switch-bound action and emits a message for each action. Actions
 * whose reply lacks the journal file record ID are removed from the shared actions collection, so
 * the final loop stores only the rest. Command text follows the single-code job, except that a
 * modify's delete and add are joined with " ; " into one line.
 */
package strata.pswitch.dms100;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Properties;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.job.SwitchJob;
import strata.common.service.pswitch.SwitchTask;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

public class DMS100BulkAuthCodeJob extends SwitchJob
{
    /**
     * The task and the store loop share this collection. Failed actions are removed from it in
     * place, so after the task it holds only the actions that get stored.
     */
    private BOCollection actions;

    static final long serialVersionUID = -205202294394258050L;

    public DMS100BulkAuthCodeJob(BOCollection actions)
    {
        // Every action is sent to the switch of the first action's code, so the collection needs
        // at least one action.
        super(((AuthCodeAction)actions.get(0)).getAuthCode().getPKSwitch());
        setIsForeground(true);
        this.actions = actions;
    }

    private String getSwitchCommand(AuthCodeAction action, AuthCode code)
    {
        StringBuffer buf = new StringBuffer(200);

        if ( action.isActivate() )
        {
            buf = getAddCommand(code);
        }
        else if ( action.isModify() )
        {
            // The delete and add are joined with " ; " so that a modify goes out as one line and
            // gets one reply.
            buf.append( getDeleteCommand(code));
            buf.append(" ; ");
            buf.append( getAddCommand(code) );
        }
        else if ( action.isDeactivate() )
        {
            buf.append( getDeleteCommand(code) );
        }

        return buf.toString();
    }

    private StringBuffer getDeleteCommand(AuthCode code)
    {
        StringBuffer buf = new StringBuffer();

        // Builds "DEA $ <group> <code> y ", with a trailing space.
        buf.append("DEA $ ")
                .append(code.getAuthGroupCode() + " ")
                .append(code.getAuthCode() + " y ")
                ;

        return buf;
    }

    private StringBuffer getAddCommand(AuthCode code)
    {
        StringBuffer buf = new StringBuffer();

        buf.append("ADA $ ")
                .append(code.getAuthGroupCode() + " ")
                .append(code.getAuthCode()+" ")
                .append(code.getFormat()+" ")
                ;

        // The layout matches the single-code job. EXEMPT codes get today's date as DDMM; other
        // formats get the NCOS, the account-code flag, the security code or " $ ", and the type or
        // SUPAC.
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

        buf.append(" y");

        return buf;
    }


    @Override
    protected Object executeImpl() throws IOException,RemoteException,InterruptedException,SwitchUnavailable,BOException
    {
        // The flag is an OR over all actions, so a single switch-bound action is enough to open
        // the session. When none needs the switch, no messages are emitted and the codes are only
        // stored.
        boolean requiresSwitchUpdate = false;
        Iterator iter = actions.iterator();
        while( iter.hasNext() )
        {
            AuthCodeAction action = (AuthCodeAction)iter.next();
            AuthCode code = action.getAuthCode();
            code.setIsModified(action.requiresDatabaseUpdate());
            requiresSwitchUpdate = requiresSwitchUpdate || action.requiresSwitchUpdate();
        }

        try
        {

            setPercentComplete(10);

            if ( requiresSwitchUpdate )
            {

                SwitchTask task = new SwitchTask(pkSwitch, getReqConnectionCapabilities())
                {

                    @Override
                    public Object run(SessionSwitchConnection conn) throws IOException,InterruptedException,Timeout, SwitchUnavailable
                    {
                        StringBuffer messages = new StringBuffer();
                        Iterator iter = actions.iterator();
                        while( iter.hasNext() )
                        {
                            AuthCodeAction action = (AuthCodeAction)iter.next();
                            AuthCode code = action.getAuthCode();

                            // This message is emitted for every action, including those that need
                            // no switch work.
                            emitSystemMessage("ATH_CODE_PROC",
                                    new String[]{action.getAuthCode().getAuthCode(),
                                            getSwitchID()} );

                            if ( action.requiresSwitchUpdate() )
                            {
                                conn.sendln( getSwitchCommand(action,code) );

                                String resp = conn.expectPrompt();
                                // A missing tuple is reported, but the action stays in the
                                // collection, so its code is still stored. Any other reply without
                                // the record ID removes the action through the iterator, which
                                // keeps the loop's iteration valid.
                                if( resp.indexOf("Cannot find the tuple in table AUTHCDE") > -1 )
                                {
                                    emitSystemMessage(new SystemMessage("AUTHCODE_NOT_ON_SW",
                                            new String[]{code.getAuthCode()}));
                                    messages.append("AuthCode: " + code.getAuthCode() + " doesn't exist on Switch.\n");
                                }
                                else if ( resp.indexOf("JOURNAL FILE RECORD ID") == -1  )
                                {
                                    emitSystemMessage(new SystemMessage("AUTHCODE_FAILED",
                                            new String[]{code.getAuthCode()}));
                                    messages.append("AuthCode: " + code.getAuthCode() + " failed to process.\n");
                                    iter.remove();
                                }
                                else
                                {
                                    emitSystemMessage(new SystemMessage("AUTHCODE_PROCESSED",
                                            new String[]{code.getAuthCode()}));
                                }
                            }
                            else if ( action.requiresDatabaseUpdate() )
                            {

                                emitSystemMessage(new SystemMessage("AUTHCODE_PROCESSED",
                                        new String[]{code.getAuthCode()}));

                            }
                            else
                            {
                                emitSystemMessage(new SystemMessage("AUTHCODE_NO_ACTION",
                                        new String[]{code.getAuthCode()}));
                            }
                        }

                        return messages.toString();
                    }
                };

                task.execute().toString();

            }

            /* store the codes of the actions that were not removed as failed */
            Iterator iter2 = actions.iterator();
            while( iter2.hasNext() )
            {
                AuthCodeAction action = (AuthCodeAction)iter2.next();
                // store() runs for every remaining action, whether or not its code was flagged as
                // modified.
                action.getAuthCode().store();
            }

            // The exit status is 0 even when some actions failed on the switch; those failures
            // show only in the emitted messages.
            setExitStatus(0);
        }
        catch( Exception e )
        {
        }

        return null;
    }


    /**
     * A new Properties object is built on each call, requesting canServord set to Y for the
     * SwitchTask's connection.
     */
    public Properties getReqConnectionCapabilities()
    {
        Properties switchJobCapabilities = new Properties();
        switchJobCapabilities.setProperty("canServord", "Y");
        return switchJobCapabilities;
    }


}
