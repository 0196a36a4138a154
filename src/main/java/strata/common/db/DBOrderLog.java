/*
 * Reads and appends order log entries in SA_ORD_LOG, read as children of an Order, oldest first. A
 * read builds every entry from its row, then calls DBActionMsg.readInstance for each. Create
 * assigns a SID when the key holds 0 and has DBActionMsg store the message instance. It then
 * inserts the row with the instance SID and the database's current time.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Order;
import strata.common.bo.OrderLog;
import strata.common.bo.OrderLogBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SystemMessageInstance;

/**
 * Persister of OrderLog: one SA_ORD_LOG row, an entry of its Order's log, stamped with the time
 * it is stored; its message's parameters are in the instance its SYS_MSG_INST_SID names.
 */
public class DBOrderLog extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // There is no WHERE here; the child tail supplies it.
        return "SELECT ORDER_LOG_SID, ORDER_SID, TRANSACTION_TYPE, PK_USER, USERID, J2EE_USERID, J2EE_ROLES, "
                + "RELAYED_MESSAGE, SYSTEM_MESSAGE_CODE, SYS_MSG_INST_SID, ENTRY_DATE_TIME FROM SA_ORD_LOG";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Entries come in order of time, with the SID deciding between entries of the same time.
        return " WHERE ORDER_SID = ? ORDER BY ENTRY_DATE_TIME, ORDER_LOG_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(((Order) parentBO).getKey().orderSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            OrderLogBOKey key = new OrderLogBOKey();
            key.orderLogSID = rset.getInt(1);
            key.orderSID = rset.getInt(2);
            OrderLog log = new OrderLog(key);
            log.transactionType = rset.getString(3);
            log.pkUser = rset.getInt(4);
            log.userID = rset.getString(5);
            log.j2eeUserID = rset.getString(6);
            log.j2eeRoles = rset.getString(7);
            log.relayedMessage = rset.getString(8);
            // A null code leaves p_systemMessageInstance null; otherwise an instance is built from
            // the code alone, before readInstance runs for the entry.
            String code = rset.getString(9);
            if (code != null) {
                log.p_systemMessageInstance = new SystemMessageInstance(code);
            }
            // getInt returns 0 for a SQL NULL.
            log.systemMessageInstanceSID = rset.getInt(10);
            log.entryDateTime = rset.getTimestamp(11);
            ret.add(log);
        }
        // Second pass over the collected entries, after the result set has been walked to its end.
        for (int i = 0; i < ret.size(); i++) {
            DBActionMsg.readInstance((OrderLog) ret.get(i));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        OrderLog log = (OrderLog) bo;
        // A key of 0 means no SID yet; a nonzero SID is inserted as given.
        if (log.getKey().orderLogSID == 0) {
            log.getKey().orderLogSID = createSID();
        }
        // The instance is stored before the row that refers to it through SYS_MSG_INST_SID.
        DBActionMsg.storeInstance(log);
        String code = log.p_systemMessageInstance == null ? null : log.p_systemMessageInstance.systemMessageCode;
        // ENTRY_DATE_TIME is set from SYSDATE, the database clock, so the object's entryDateTime
        // is not written.
        DBStatements.execute("INSERT INTO SA_ORD_LOG (ORDER_LOG_SID, ORDER_SID, TRANSACTION_TYPE, PK_USER, USERID, "
                + "J2EE_USERID, J2EE_ROLES, RELAYED_MESSAGE, SYSTEM_MESSAGE_CODE, SYS_MSG_INST_SID, ENTRY_DATE_TIME) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE)", new Object[] { new Integer(log.getKey().orderLogSID),
                new Integer(log.getKey().orderSID), log.transactionType, new Integer(log.pkUser), log.userID,
                log.j2eeUserID, log.j2eeRoles, log.relayedMessage, code, DBActionMsg.instanceSID(log) },
                "order log");
    }

    /**
     * A log entry is not changed once written.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // The log SID alone identifies the row.
        DBStatements.execute("DELETE FROM SA_ORD_LOG WHERE ORDER_LOG_SID = ?",
                new Object[] { new Integer(((OrderLogBOKey) key).orderLogSID) }, "order log");
    }
}
