/*
 * Stores which users a published message targets, as AD_MSG_USER rows holding a user key and a
 * message key, read as children of a PublishedMessage. Inserts go through DBCustomerMessage.insert
 * with this table and column name, and delete matches both keys.
 */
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
import strata.common.bo.PublishedMessage;
import strata.common.bo.UserMessage;
import strata.common.bo.UserMessageBOKey;

/**
 * Persister of UserMessage: one AD_MSG_USER row naming a user a message board message
 * (PK_MESSAGE) targets; a child of its PublishedMessage.
 */
public class DBUserMessage extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_USER, PK_MESSAGE FROM AD_MSG_USER";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The base query has no WHERE, so this tail begins with one.
        return " WHERE PK_MESSAGE = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((PublishedMessage) parentBO).getKey().pkMessage, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            ret.add(new UserMessage(new UserMessageBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2))));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        UserMessageBOKey key = ((UserMessage) bo).getKey();
        // The table and user column are passed along with the key values, so the shared insert
        // targets AD_MSG_USER.
        DBCustomerMessage.insert("AD_MSG_USER", "PK_USER", key.pkUser, key.pkMessage);
    }

    /**
     * Both columns are the key, so there is nothing to change.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        UserMessageBOKey k = (UserMessageBOKey) key;
        // The values are ordered message first to match the WHERE clause, unlike the key's own
        // user-then-message order.
        DBStatements.execute("DELETE FROM AD_MSG_USER WHERE PK_MESSAGE = ? AND PK_USER = ?",
                new Object[] { k.pkMessage, k.pkUser }, "message");
    }
}
