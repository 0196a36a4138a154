package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageInstance;

/**
 * Persister of the messages of an order's actions: one row of the subclass's table per message,
 * with the SID of its action, its system message code and its relayed text (as SA_ORD_LOG keeps
 * an order log entry's message).
 */
public abstract class DBActionMsg extends PersisterImpl {

    /** The table, its SID column and the column of the action's SID (then a column of the message's own, if any). */
    protected abstract String[] getColumns();

    /** The value of the message's own column. */
    protected int getExtra(SystemMessage msg) {
        return 0;
    }

    protected void setExtra(SystemMessage msg, int value) {
    }

    private String extraColumn() {
        return getColumns().length > 3 ? ", " + getColumns()[3] : "";
    }

    protected abstract int getSID(SystemMessage msg);

    protected abstract void setSID(SystemMessage msg, int sid);

    protected abstract int getActionSID(SystemMessage msg);

    protected abstract SystemMessage newMessage(int actionSID);

    /** The SID of the parent action the messages are read for. */
    protected abstract int getParentSID(BO parentBO);

    @Override
    protected String getBaseReadQuery() {
        String[] c = getColumns();
        return "SELECT " + c[1] + ", " + c[2] + ", SYSTEM_MESSAGE_CODE, RELAYED_MESSAGE" + extraColumn() + " FROM " + c[0];
    }

    @Override
    protected String getChildReadQueryTail() {
        String[] c = getColumns();
        return " WHERE " + c[2] + " = ? ORDER BY " + c[1];
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(getParentSID(parentBO)), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SystemMessage msg = newMessage(rset.getInt(2));
            setSID(msg, rset.getInt(1));
            String code = rset.getString(3);
            if (code != null) {
                msg.p_systemMessageInstance = new SystemMessageInstance(code);
            }
            msg.relayedMessage = rset.getString(4);
            if (extraColumn().length() > 0) {
                setExtra(msg, rset.getInt(5));
            }
            ret.add(msg);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SystemMessage msg = (SystemMessage) bo;
        if (getSID(msg) == 0) {
            setSID(msg, createSID());
        }
        String[] c = getColumns();
        DBStatements.execute("INSERT INTO " + c[0] + " (" + c[2] + ", SYSTEM_MESSAGE_CODE, RELAYED_MESSAGE"
                + extraColumn() + ", " + c[1] + ") VALUES (?, ?, ?, " + (c.length > 3 ? "?, " : "") + "?)", params(msg), c[0]);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        String[] c = getColumns();
        DBStatements.execute("UPDATE " + c[0] + " SET " + c[2] + " = ?, SYSTEM_MESSAGE_CODE = ?, RELAYED_MESSAGE = ?"
                + (c.length > 3 ? ", " + c[3] + " = ?" : "") + " WHERE " + c[1] + " = ?", params((SystemMessage) bo), c[0]);
    }

    private Object[] params(SystemMessage msg) {
        if (getColumns().length > 3) {
            return new Object[] { new Integer(getActionSID(msg)), msg.getCode(), msg.relayedMessage,
                    new Integer(getExtra(msg)), new Integer(getSID(msg)) };
        }
        return new Object[] { new Integer(getActionSID(msg)), msg.getCode(), msg.relayedMessage,
                new Integer(getSID(msg)) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        String[] c = getColumns();
        SystemMessage msg = newMessage(0);
        msg.setBOKey(key);
        DBStatements.execute("DELETE FROM " + c[0] + " WHERE " + c[1] + " = ?",
                new Object[] { new Integer(getSID(msg)) }, c[0]);
    }
}
