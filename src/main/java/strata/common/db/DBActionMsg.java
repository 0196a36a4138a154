package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageInstance;
import strata.common.bo.SystemMessageInstanceBOKey;

/**
 * Persister of the messages of an order's actions: one row of the subclass's table per message,
 * with the SID of its action, its system message code and its relayed text (as SA_ORD_LOG keeps
 * an order log entry's message), and the instance holding its parameters (SYS_MSG_INST_SID).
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
        return "SELECT " + c[1] + ", " + c[2] + ", SYSTEM_MESSAGE_CODE, RELAYED_MESSAGE" + extraColumn() + ", SYS_MSG_INST_SID FROM " + c[0];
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
            msg.systemMessageInstanceSID = rset.getInt(extraColumn().length() > 0 ? 6 : 5);
            ret.add(msg);
        }
        for (int i = 0; i < ret.size(); i++) {
            readInstance((SystemMessage) ret.get(i));
        }
        return ret;
    }

    /** Reads the instance holding a message's parameters, if it has one (its SYS_MSG_INST_SID). */
    static void readInstance(SystemMessage msg) throws PersisterException {
        if (msg.systemMessageInstanceSID != 0) {
            try {
                msg.p_systemMessageInstance = (SystemMessageInstance) PersisterCache.getPersister(SystemMessageInstance.class)
                        .read(new SystemMessageInstanceBOKey(msg.systemMessageInstanceSID));
            } catch (BOException e) {
                throw new PersisterException(e, "message");
            }
        }
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SystemMessage msg = (SystemMessage) bo;
        if (getSID(msg) == 0) {
            setSID(msg, createSID());
        }
        storeInstance(msg);
        String[] c = getColumns();
        DBStatements.execute("INSERT INTO " + c[0] + " (" + c[2] + ", SYSTEM_MESSAGE_CODE, RELAYED_MESSAGE"
                + extraColumn() + ", SYS_MSG_INST_SID, " + c[1] + ") VALUES (?, ?, ?, " + (c.length > 3 ? "?, " : "") + "?, ?)",
                params(msg), c[0]);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        storeInstance((SystemMessage) bo);
        String[] c = getColumns();
        DBStatements.execute("UPDATE " + c[0] + " SET " + c[2] + " = ?, SYSTEM_MESSAGE_CODE = ?, RELAYED_MESSAGE = ?"
                + (c.length > 3 ? ", " + c[3] + " = ?" : "") + ", SYS_MSG_INST_SID = ? WHERE " + c[1] + " = ?",
                params((SystemMessage) bo), c[0]);
    }

    /**
     * A message with parameters ("{0} of {1} needs a value.") keeps them in its instance, a reference the storer
     * does not walk, stored once with its parameters (SYS_MSG_INST, SYS_MSG_PARAM).
     */
    static void storeInstance(SystemMessage msg) throws PersisterException {
        SystemMessageInstance inst = msg.p_systemMessageInstance;
        if (inst != null && !inst.isPersistent() && inst.getParameters() != null && !inst.getParameters().isEmpty()) {
            DBSwitchEntityConfig.storeConfigTree(inst, "message");
            inst.setIsPersistent(true);
        }
        msg.systemMessageInstanceSID = inst != null && inst.isPersistent() ? inst.getKey().systemMessageInstanceSID : 0;
    }

    private Object[] params(SystemMessage msg) {
        if (getColumns().length > 3) {
            return new Object[] { new Integer(getActionSID(msg)), msg.getCode(), msg.relayedMessage,
                    new Integer(getExtra(msg)), instanceSID(msg), new Integer(getSID(msg)) };
        }
        return new Object[] { new Integer(getActionSID(msg)), msg.getCode(), msg.relayedMessage, instanceSID(msg),
                new Integer(getSID(msg)) };
    }

    static Integer instanceSID(SystemMessage msg) {
        return msg.systemMessageInstanceSID == 0 ? null : new Integer(msg.systemMessageInstanceSID);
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
