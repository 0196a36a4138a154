/*
 * Stores the customer links of line restrictions; each row is one three-part key of switch, line
 * class code and customer. A LineRestriction read pulls its list through the child tail and
 * parameter setter here, keyed by the parent's switch and code. Other callers read by a free
 * condition, which read(String) wraps in WHERE. Create and delete bind the same three values in
 * the same order.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionCust;
import strata.common.bo.LineRestrictionCustBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of LineRestrictionCust: one IN_LINE_RESTRICT_CUST row, a customer that may use its line
 * restriction. The row is all key, so an update has nothing to change.
 */
public class DBLineRestrictionCust extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_SWITCH, LCC, PK_CUSTOMER FROM IN_LINE_RESTRICT_CUST";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Begins with a space and WHERE because this base query ends at the table name. Rows come
        // back in customer order.
        return " WHERE PK_SWITCH = ? AND LCC = ? ORDER BY PK_CUSTOMER";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        LineRestriction lcc = (LineRestriction) parentBO;
        // Binds the parent's switch key first and its code second, matching the two placeholders
        // of the child tail.
        setObject(ps, 1, lcc.getKey().pkSwitch, Types.INTEGER);
        setObject(ps, 2, lcc.getKey().lineRestriction, Types.VARCHAR);
    }

    /**
     * The customer sheet's line restriction panel reads by a condition ("pk_customer = ...").
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The caller passes a bare condition. For "pk_customer = 5", the inherited read receives "
        // WHERE pk_customer = 5" to append to the base query.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            LineRestrictionCust cust = new LineRestrictionCust();
            // Columns 1 to 3 fill the three key fields of the new customer's key; the row carries
            // no other data.
            LineRestrictionCustBOKey key = (LineRestrictionCustBOKey) cust.getBOKey();
            key.pkSwitch = DBUtil.getInteger(rset, 1);
            key.lineRestriction = rset.getString(2);
            key.pkCustomer = DBUtil.getInteger(rset, 3);
            ret.add(cust);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_LINE_RESTRICT_CUST (PK_SWITCH, LCC, PK_CUSTOMER) VALUES (?, ?, ?)",
                keyParams((LineRestrictionCustBOKey) bo.getBOKey()), "line restriction customer");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    /**
     * The order switch, code, customer matches both the INSERT column list and the DELETE's WHERE
     * clause.
     */
    private static Object[] keyParams(LineRestrictionCustBOKey key) {
        return new Object[] { key.pkSwitch, key.lineRestriction, key.pkCustomer };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT_CUST WHERE PK_SWITCH = ? AND LCC = ? AND PK_CUSTOMER = ?",
                keyParams((LineRestrictionCustBOKey) key), "line restriction customer");
    }
}
