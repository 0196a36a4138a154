/*
 * Abstract job that applies the AVS configuration held by an AVSConfigAction to a switch and then
 * stores it. executeImpl asks the action whether the switch must be touched, opens a connection
 * only in that case, and runs either the specific or the common command path. The config is stored
 * unless handleError has set exit status 234. The status listener, the critical section and the
 * connection are closed in every case. checkResponse lets command paths match reply fields to
 * config attributes.
 */
package strata.pswitch;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.BOException;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SystemMessage;
import strata.common.service.job.AbstractTableEditJob;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.pswitch.dms100.avs.UnrecognizedFieldException;
import strata.util.StringUtil;

/**
 * This class performs the actual attribute/configuration updates at the switch
 * using commands defined in the AVSConfig class.
 *
 *@see strata.common.bo.AVSConfig for describing the attributes
 */

public abstract class AVSConfigJob extends AbstractTableEditJob {
    protected AVSConfigAction action;

    protected AVSConfig avsConfig;

    static final long serialVersionUID = -2610639584856671503L;

    public AVSConfigJob(AVSConfigAction action) {
        super(action);

        this.action = action;
        avsConfig = action.getAVSConfig();
    }

    @Override
    public void appendAttributes(StringBuffer buf) {
        appendConfigAttributes(buf);
    }

    @Override
    public String getKeyValue() {
        return "";
    }

    /**
     * Used in append attributes to set the value of this AVSConfig
     */
    public void appendConfigAttributes(StringBuffer buf) {
        // Appends each property value followed by one space, in iteration order, so values A and B
        // give "A B " with a trailing space; no properties append nothing.
        Iterator iter = avsConfig.getProperties().iterator();
        ConfigAttribute attr;
        while (iter.hasNext()) {
            attr = (ConfigAttribute) iter.next();
            buf.append(attr.getValue());
            buf.append(" ");
        }
    }

    /**
     * Executes the AVS configuration at the switch.
     */
    @Override
    protected Object executeImpl() throws IOException, RemoteException, InterruptedException, SwitchUnavailable, BOException {
        AVSConfig avsConfig = action.getAVSConfig();

        // The modified flag is set before store runs further down, from whether the action needs a
        // database update.
        avsConfig.setIsModified(action.requiresDatabaseUpdate());

        boolean requiresSwitchUpdate = action.requiresSwitchUpdate();
        SessionSwitchConnection conn = null;
        // A database-only modify leaves conn null, so no connection is opened and the finally
        // block skips closing it.
        if (requiresSwitchUpdate) {
            conn = getSwitchConnection();
        }

        boolean success = false;
        try {
            startCriticalSection();
            setPercentComplete(10);

            if (requiresSwitchUpdate) {
                emitSystemMessage("AVS_PROCESS", new String[] { avsConfig.getConfigCode(),
                        getSwitchID() });

                if (requiresSpecificImpl()) {
                    executeSpecificImpl(conn);
                } else {
                    executeCommonImpl(conn, getSwitchCommand());
                }
            } else {
                emitSystemMessage("GEN_JOB_PROCESSING", new String[] {
                        "AVS " + avsConfig.getConfigCode() + " to database only."
                });
                setPercentComplete(60);
            }

            // 234 is the error exit status set by handleError
            if (getExitStatus() != 234) {
                // Reached only when no error was recorded; otherwise success stays false and is
                // reported as such to the listener below.
                action.getAVSConfig().store();
                setExitStatus(0);
                success = true;
            }
        }
        finally {
            // Runs even when an exception escapes, so the listener always hears the outcome and
            // the critical section started above is ended.
            statusListener.setComplete(success, action.getAVSConfig());
            endCriticalSection();

            if (conn != null) {
                try {
                    // Close failures are swallowed so they cannot hide the job result or an
                    // exception already propagating.
                    conn.close();
                }
                catch (Exception e) {
                    //ignored
                }
            }
        }

        return null;
    }

    @Override
    protected void handleError(String response) {
        SystemMessage sysMsg = new SystemMessage("SW-JOB-ERROR");
        sysMsg.setRelayedMessage(response);
        // The switch response is attached to the config's messages, and the exit status is set to
        // 234, the value executeImpl checks to skip storing.
        avsConfig.getConfig().addMessage(sysMsg, true);
        emitSystemMessage("SW-JOB-ERROR");
        setExitStatus(234);
    }

    protected void checkResponse(ConfigAttribute cfgAttr, String responseField)
    throws UnrecognizedFieldException {
        // The part before the first colon must equal the attribute name, or else its second line
        // must; for attribute NAME, a field "X\nNAME:5" passes because "X\nNAME" splits into X and
        // NAME.
        String[] strArr = StringUtil.split(responseField, ":" );

        if(!cfgAttr.getName().equals(strArr[0])) {
            String[] cmd = strArr[0].split( "\n" );
            if(cmd.length < 2 || !cfgAttr.getName().equals(cmd[1]))
                throw new UnrecognizedFieldException (responseField);
        }
    }

}
