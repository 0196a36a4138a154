package strata.common.service.job;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.pswitch.BasicTableEditAction;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Unimplemented;

/** Common base for switch table-edit jobs.
 */
public abstract class AbstractTableEditJob extends SwitchJob {

    protected BasicTableEditAction action;

    /** Flag is set after a "modify" is attempted and the tuple is not found.  In
     * this case, the switch job proceeds to add the tuple.
     */
    protected boolean tupleNotFound = false;

    protected static final int PROCESSING_ERROR = 234;

    static final long serialVersionUID = -2610639584856671503L;

    public AbstractTableEditJob(BasicTableEditAction action) {
        //  Pass ctor NOT the PKSwitch object, but a pkswitch
        super( action.getPkSwitch() );
        setIsForeground(true);
        this.action = action;
    }


    /** Behavior gets switched based on what kind of action we are doing;
     * activate, modify or deactivate tuple.
     * @return String containing switch command.
    */
    public String getSwitchCommand() {
        StringBuffer buf = new StringBuffer(200);

        if (action.isActivate()) {
            //  Construct an add command
            buf.append( getAddCommand() );
        } else
        if (action.isModify()) {
            //  If the tuple was not found, execute ADD.  Otherwise
            //  execute MODIFY
            if (tupleNotFound) {
                buf.append( getAddCommand() );
            } else {
                buf.append( getModifyCommand() );
            }
        } else
        if (action.isDeactivate()) {
            //  Construct a delete command
            buf.append( getDeleteCommand() );
        }

        return buf.toString();
    }

    /** Does nothing.
     * @return Empty switch command StringBuffer.
     */
    public StringBuffer getModifyCommand() {
        return new StringBuffer();
    }

    /** Generates a DELETE switch command.
     * @return StringBuffer containing DELETE command.
     */
    public StringBuffer getDeleteCommand() {
        StringBuffer buf = new StringBuffer();
        buf.append("POS ").append( getKeyValue() ).append("; DELETE " );
        return buf;
    }

    /** Implemented by subclasses.
     * @return value of primary key of table.
     */
    abstract public String getKeyValue();

    /** Implemented by subclasses
     * @return name of the switch table
     */
    abstract public String getTableName();

    /** Generates an add switch command.
     * @return StringBuffer containing add command.
     */
    public StringBuffer getAddCommand() {
        StringBuffer buf = new StringBuffer();
        buf.append("ADD ");
        appendAttributes(buf);
        return buf;
    }

    /** Implemented by subclasses.
     * Called by {@link #getAddCommand()}.
     * @param buf StringBuffer to append attributes to.
     */
    abstract public void appendAttributes(StringBuffer buf);

    protected void executeCommonImpl(SessionSwitchConnection conn, String switchCommand)
                    throws IOException {

        if (!openTable(conn, getTableName()))
            return;

        setPercentComplete(20);
        conn.sendln( switchCommand );

        String resp = conn.expectPrompt();
        if (resp.indexOf("TUPLE TO BE") != -1) {
            conn.sendln("Y");
            resp = conn.expectPrompt();
            setPercentComplete(60);
            if (resp.indexOf("TUPLE ALREADY EXISTS") != -1) {
                conn.sendln("N");
                conn.expectPrompt();
                handleError( resp, "SW_TUPLE_EXISTS");
            } else if (resp.indexOf("WRITTEN TO JOURNAL FILE") == -1) {
                if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
                    conn.sendln("N");
                } else {
                    conn.sendln("abort");
                }
                conn.expectPrompt();
                handleError( resp );
            }

        } else if (resp.indexOf("TUPLE NOT FOUND") == -1) {
            conn.sendln("abort");
            conn.expectPrompt();
            if (action.isDeactivate()) {
                conn.sendln("abort");    // deactivation needs an additional abort
                conn.expectPrompt();
            }
            handleError( resp );
        }

        conn.sendln("quit all");
        conn.expectPrompt();
    }

    protected void abortAndHandleError(SessionSwitchConnection conn, String response) throws IOException {
        conn.sendln("abort");
        conn.sendln("quit all");
        handleError( response );
    }

    /** Performs Table command on switch connection object.
     * @param conn SessionSwitchConnection used to execute command on switch.
     * @param tblName name of the switch table.
     * @return true if table opened sucessfully, false otherwise.
     * @throws IOException if communication with the switch fails
     */
    protected boolean openTable(SessionSwitchConnection conn, String tblName)
                throws IOException {
        conn.sendln( "table " + tblName);
        String resp = conn.expectPrompt();

        //  A journal file record prompt means the table was not opened.
        if (resp.indexOf("JOURNAL FILE RECORD ID") != -1)
            return false;

        //  Table prompt not seen yet.
        if (resp.indexOf("TABLE:") == -1) {
            //  Wait around for a bit to see if we're coming back...
            try {
                resp = conn.expectPrompt();
                if (resp.indexOf("TABLE:") != -1)
                    return true;
            } catch (Exception ioe) {}

            conn.sendln("abort");
            conn.expectPrompt();
            handleError( resp );
            return false;
        }

        return true;
    }

    protected void handleError(String response) {
        handleError( response, "SW-JOB-ERROR" );
    }

    protected void handleError(String response, String sysMsgCode) {
        SystemMessage sysMsg = new SystemMessage(sysMsgCode);
        sysMsg.setRelayedMessage( response );
        emitSystemMessage(sysMsg);
        setExitStatus( PROCESSING_ERROR );
    }

    protected boolean requiresSpecificImpl() {
        return false;
    }

    /** Table Edit jobs don't implement executeSpecificImpl().
    */
    protected void executeSpecificImpl(SessionSwitchConnection conn)
                    throws IOException, RemoteException, InterruptedException,
                    SwitchUnavailable, BOException {
        throw new Unimplemented();
    }

    @Override
    public Properties getReqConnectionCapabilities(Integer pkswitch) {
        Properties switchJobCapabilities = new Properties();
        switchJobCapabilities.setProperty("canTableEdit", "Y");
        return switchJobCapabilities;
   }
}
