/*
 * Maps the customer recipients of a message between AD_MSG_CUST rows and CustomerMessage objects.
 * Reads are assembled by the PersisterImpl base from the base query and the child tail, with the
 * parent PublishedMessage's message key bound to the tail's only placeholder. Each result row
 * becomes one object keyed by customer and message. Writes go through the static insert helper,
 * which this class shares with the user recipient table, while delete removes the row by both key
 * columns.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerMessage;
import strata.common.bo.CustomerMessageBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PublishedMessage;

/**
 * Persister of CustomerMessage: one AD_MSG_CUST row naming a customer whose users a message board
 * message (PK_MESSAGE) targets; a child of its PublishedMessage.
 */
public class DBCustomerMessage extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_CUSTOMER, PK_MESSAGE FROM AD_MSG_CUST";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PK_MESSAGE = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the tail's single placeholder to the parent message's key, so only that message's
        // recipient rows are read.
        setObject(ps, 1, ((PublishedMessage) parentBO).getKey().pkMessage, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read in select order, customer first and message second, and both
            // together form the key.
            ret.add(new CustomerMessage(new CustomerMessageBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2))));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CustomerMessageBOKey key = ((CustomerMessage) bo).getKey();
        // Arguments follow insert's signature, recipient before message, even though the statement
        // writes PK_MESSAGE first.
        insert("AD_MSG_CUST", "PK_CUSTOMER", key.pkCustomer, key.pkMessage);
    }

    /**
     * Both columns are the key, so there is nothing to change.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        CustomerMessageBOKey k = (CustomerMessageBOKey) key;
        // The parameter array lists message before customer to match the order of the placeholders
        // in the WHERE clause.
        DBStatements.execute("DELETE FROM AD_MSG_CUST WHERE PK_MESSAGE = ? AND PK_CUSTOMER = ?",
                new Object[] { k.pkMessage, k.pkCustomer }, "message");
    }

    /**
     * Adds the recipient row (table AD_MSG_CUST or AD_MSG_USER, recipient column) of a message.
     */
    static void insert(String table, String column, Integer recipient, Integer pkMessage) throws PersisterException {
        // Table and column are joined into the SQL text rather than bound, while the two values
        // are bound in the statement's column order, message first.
        DBStatements.execute("INSERT INTO " + table + " (PK_MESSAGE, " + column + ") VALUES (?, ?)",
                new Object[] { pkMessage, recipient }, "message");
    }
}
