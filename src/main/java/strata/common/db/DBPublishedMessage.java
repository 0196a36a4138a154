/*
 * Stores message board messages in AD_PUB_MSG and their recipient links in AD_MSG_CUST and
 * AD_MSG_USER. A read builds each message from its row and then loads its customer and user
 * recipients through readChildren. Create takes a fresh key from the C3_SID sequence and sets the
 * current time when no date is given. Update and delete both clear the link rows first through
 * deleteRecipients, and update then re-inserts the persistent ones; the private execute helper
 * binds the same seven values for INSERT and UPDATE.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerMessage;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PublishedMessage;
import strata.common.bo.PublishedMessageBOKey;
import strata.common.bo.UserMessage;

/**
 * Persister of PublishedMessage, a message board message: one AD_PUB_MSG row keyed by PK_MESSAGE
 * from C3_SID; its recipients are the CustomerMessage (AD_MSG_CUST) and UserMessage (AD_MSG_USER)
 * children, which a delete removes with it.
 */
public class DBPublishedMessage extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_MESSAGE, SUBJECT, DESCRIPTION, MESSAGE_DATE, PK_USER, TARGET_ALL_USERS, MESSAGE_TYPE FROM AD_PUB_MSG";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException, BOException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            PublishedMessage message = new PublishedMessage(new PublishedMessageBOKey(DBUtil.getInteger(rset, 1)));
            message.subject = rset.getString(2);
            message.description = rset.getString(3);
            Timestamp date = rset.getTimestamp(4);
            // The timestamp becomes a plain Date, and SQL NULL leaves messageDate null.
            message.messageDate = date == null ? null : new Date(date.getTime());
            message.pkUser = DBUtil.getInteger(rset, 5);
            // Only the exact string Y counts as true; N, NULL or any other value reads as false.
            message.targetAllUsers = "Y".equals(rset.getString(6));
            // getInt returns 0 for SQL NULL, so 0 is treated as unset and the message keeps the
            // type it was constructed with.
            if (rset.getInt(7) != 0) {
                message.setMessageType(rset.getInt(7));
            }
            ret.add(message);
        }
        // Recipients are loaded only after all rows have been read, with one pair of readChildren
        // calls per message.
        for (Iterator i = ret.iterator(); i.hasNext();) {
            PublishedMessage message = (PublishedMessage) i.next();
            message.customerMessages = readChildren(message, CustomerMessage.class);
            message.userMessages = readChildren(message, UserMessage.class);
        }
        return ret;
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        return readSingle(" WHERE PK_MESSAGE = " + DBUtil.q(((PublishedMessageBOKey) key).pkMessage));
    }

    @Override
    public void create(BO bo) throws PersisterException {
        PublishedMessage message = (PublishedMessage) bo;
        // Any key already on the message is overwritten by the next C3_SID value.
        message.getKey().pkMessage = Integer.valueOf(DBUtil.getNextInSequence("C3_SID", getJDBCConnection()));
        if (message.messageDate == null) {
            message.messageDate = new Date();
        }
        execute("INSERT INTO AD_PUB_MSG (SUBJECT, DESCRIPTION, MESSAGE_DATE, PK_USER, TARGET_ALL_USERS, MESSAGE_TYPE, PK_MESSAGE) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)", message);
    }

    /**
     * Writes the message and drops the recipients no longer in its collections: the stored ones
     * are written again, the new ones are created afterwards as children.
     */
    @Override
    public void update(BO bo) throws PersisterException {
        PublishedMessage message = (PublishedMessage) bo;
        execute("UPDATE AD_PUB_MSG SET SUBJECT = ?, DESCRIPTION = ?, MESSAGE_DATE = ?, PK_USER = ?, "
                + "TARGET_ALL_USERS = ?, MESSAGE_TYPE = ? WHERE PK_MESSAGE = ?", message);
        // All links are deleted and rebuilt, so a recipient removed from the collections is gone
        // after this call; only entries that are already persistent are re-inserted here.
        deleteRecipients(message.getKey().pkMessage);
        for (Iterator i = message.getCustomerMessages().iterator(); i.hasNext();) {
            CustomerMessage m = (CustomerMessage) i.next();
            if (m.isPersistent()) {
                DBCustomerMessage.insert("AD_MSG_CUST", "PK_CUSTOMER", m.getKey().pkCustomer, message.getKey().pkMessage);
            }
        }
        for (Iterator i = message.getUserMessages().iterator(); i.hasNext();) {
            UserMessage m = (UserMessage) i.next();
            if (m.isPersistent()) {
                DBCustomerMessage.insert("AD_MSG_USER", "PK_USER", m.getKey().pkUser, message.getKey().pkMessage);
            }
        }
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Integer pkMessage = ((PublishedMessageBOKey) key).pkMessage;
        // The links go first so that none remains for a deleted message.
        deleteRecipients(pkMessage);
        DBStatements.execute("DELETE FROM AD_PUB_MSG WHERE PK_MESSAGE = ?", new Object[] { pkMessage }, "message");
    }

    private static void deleteRecipients(Integer pkMessage) throws PersisterException {
        DBStatements.execute("DELETE FROM AD_MSG_CUST WHERE PK_MESSAGE = ?", new Object[] { pkMessage }, "message");
        DBStatements.execute("DELETE FROM AD_MSG_USER WHERE PK_MESSAGE = ?", new Object[] { pkMessage }, "message");
    }

    /**
     * The seven values line up with both SQL texts: six data columns in INSERT or UPDATE SET
     * order, then PK_MESSAGE last as the final column or the WHERE key; targetAllUsers is bound as
     * a Boolean and the type as an Integer.
     */
    private void execute(String qry, PublishedMessage message) throws PersisterException {
        DBStatements.execute(qry, new Object[] { message.subject, message.description, message.messageDate, message.pkUser,
                Boolean.valueOf(message.targetAllUsers), Integer.valueOf(message.getMessageType()), message.getKey().pkMessage },
                "message");
    }
}
