package strata.pswitch.dms100;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.common.bo.BOException;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.job.AbstractTableEditJob;
import strata.pswitch.BasicTableEditAction;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * Provides support for executing actions that modify the the BNMCUST table.
 * 
 */
public class BNMCUSTTableEditJob extends AbstractTableEditJob {

    private CustomerGroup custGroup;

    /**
     * Creates a job that wraps a provided BNMCUST table edit action.
     * 
     * @param action the table edit action to wrap
     */

    public BNMCUSTTableEditJob(final BNMCUSTTableEditAction action) {
        super(action);
        this.custGroup = action.getCustomerGroup();
    }

    /**
     * @see strata.common.service.job.AbstractTableJob#getDeleteCommand()
     */
    public StringBuffer getDeleteCommand() {
        StringBuffer buf = new StringBuffer();

        // A modify deletes the tuple under the group's last captured value, because the current
        // value is the one about to be added.
        if (action.isModify()) {
            buf.append("POS ").append(getOldKeyValue());
            buf.append("; DELETE ");
        }
        else {
            buf.append("POS ").append(getKeyValue());
            buf.append("; DELETE ");
        }
        return buf;
    }

    /**
     * Not supported; a modify is executed as a delete followed by an add.
     */
    public StringBuffer getModifyCommand() {
        throw new Unimplemented();
    }

    /** @return the unique string value for this object (if applicable) */
    public String getKeyValue() {

        CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(
                custGroup.getPkCustomer());

        // The key is the BNM customer name, or the customer's name when that is empty, then a
        // space and the customer group. For example, name "CUST1" and group "G2" give "CUST1 G2".
        String bnmCustName = StringUtil.safeString(customerSummary.getBNMCustomerName());
        if (bnmCustName.length() == 0) {
            bnmCustName = customerSummary.getName();
        }

        return bnmCustName + " " + custGroup.getCustomerGroup();
    }

    public String getOldKeyValue() {

        CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(
                custGroup.getPkCustomer());

        String bnmCustName = StringUtil.safeString(customerSummary.getBNMCustomerName());
        if (bnmCustName.length() == 0) {
            bnmCustName = customerSummary.getName();
        }

        // Same key format as getKeyValue, but taken from the last captured state so that it
        // matches the tuple already on the switch.
        return bnmCustName + " " + custGroup.getLastCapturedState().getCustomerGroup();

    }

    public String getTableName() {
        return "BNMCUST";
    }

    public void appendAttributes(StringBuffer buf) {
        buf.append(getKeyValue());
    }

    /**
     * @see strata.common.service.job.AbstractTableEditJob#executeImpl()
     */
    protected Object executeImpl() throws IOException, java.rmi.RemoteException, InterruptedException, SwitchUnavailable,
            BOException {
        boolean success = false;

        SessionSwitchConnection conn = null;

        // Connect to the switch if this action requires a command to
        // be executed.
        boolean requiresSwitchUpdate = action.requiresSwitchUpdate();
        // A connection is opened only when the switch must be updated; otherwise conn stays null
        // and the finally block skips close.
        if (requiresSwitchUpdate)
            conn = getSwitchConnection();

        try {

            startCriticalSection();

            setPercentComplete(10);

            if (requiresSwitchUpdate) {
                emitSystemMessage("BNMCUST_PROCESS", new String[] {BasicTableEditAction.typeNames[action.getActionTypeCode()],
                        getSwitchID(), getKeyValue()});

                if (requiresSpecificImpl())
                    executeSpecificImpl(conn);
                else
                    executeCommonImpl(conn, getSwitchCommand());

            }

            // if no exception has been thrown during the execution of
            // the command and no I/O failure was recorded, the job is
            // considered successful.
            if (getExitStatus() != 234) {
                setExitStatus(0);
                success = true;
            }

        }
        catch (Exception e) {
            // Exceptions are printed and swallowed. success stays false, so the listener is told
            // the job failed.
            e.printStackTrace();
        }
        finally {

            // On every path, the listener is notified before the critical section ends and before
            // the connection closes.
            statusListener.setComplete(success, null);

            endCriticalSection();

            if (conn != null)
                try {
                    conn.close();
                }
                catch (Exception e) {
                    /* no need for exception handler */
                }
        }

        return null;
    }

    /**
     * Executes a modify of the BNMCUST table as a delete of the old tuple
     * followed by an add; other actions execute the switch command.
     * 
     * @param conn the switch session
     */
    protected void executeSpecificImpl(SessionSwitchConnection conn)
            throws IOException, java.rmi.RemoteException, InterruptedException, SwitchUnavailable, BOException {
        if (action.isModify()) {

            // The delete runs before the add. Each call opens the table and ends with its own
            // "quit all".
            executeCommonImpl(conn, getDeleteCommand().toString());
            executeCommonImpl(conn, getAddCommand().toString());

        }
        else {
            executeCommonImpl(conn, this.getSwitchCommand());
        }
    }

    /**
     * @return true if the action type specific implementation is to be used.
     */
    protected boolean requiresSpecificImpl() {

        return this.action.isModify();
    }

    /**
     * Executes the common implementation of commands and emits errors to the
     * wizard log.
     * 
     * @param switchCommand a table edit command (such as an add command)
     */
    protected void executeCommonImpl(SessionSwitchConnection conn, String switchCommand) throws IOException {
        // If the table cannot be opened, nothing is sent and no "quit all" follows.
        if (!openTable(conn, getTableName()))
            return;

        setPercentComplete(20);

        conn.sendln(switchCommand);
        String resp = conn.expectPrompt();

        // The switch asks for confirmation of the tuple; Y writes it.
        if (resp.indexOf("TUPLE TO BE") != -1) {
            conn.sendln("Y");

            resp = conn.expectPrompt();
            setPercentComplete(60);

            // An existing tuple is declined with N and is not reported as an error.
            if (resp.indexOf("TUPLE ALREADY EXISTS") != -1) {
                conn.sendln("N");
            conn.expectPrompt();
            }

            else

            if (resp.indexOf("WRITTEN TO JOURNAL FILE") == -1) {

                // Any reply other than a journal write is a failure: a confirm prompt is answered
                // N, anything else is aborted, and the response is reported.
                if (resp.indexOf("ENTER Y TO CONFIRM") != -1) {
                    conn.sendln("N");
                }
                else {
                    conn.sendln("abort");
                }
                conn.expectPrompt();
                handleError(resp);
            }
        }
        else

        if (resp.indexOf("TUPLE NOT FOUND") == -1) { // when a tuple is
            // detected to be not found,
            // the transaction is already
            // aborted by the switch;
            // there is no need to take
            // further action
            // make sure we abort the deactivate updates
            conn.sendln("abort");
            conn.expectPrompt();
            if (action.isDeactivate()) {
                conn.sendln("abort");
                conn.expectPrompt();
            }

            // The error is reported only after the aborts have returned the session to a prompt.
            handleError(resp);

        }
        // switch is still ready to accept commands
        conn.sendln("quit all");
        // Sent on every path that opened the table, including after errors.
        conn.expectPrompt();

    }

}
