/*
 * Maps each speed call group customer to one IN_SC_GRP_CUST row through the PersisterImpl hooks. A
 * group's customers are read by joining the base query to the child tail, which binds the parent
 * group's SID and orders by customer, and toBOCollection builds one SpeedCallGroupCustomer per
 * row. create and delete work only on the two key columns through DBStatements.execute, and update
 * runs nothing.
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
import strata.common.bo.SpeedCallGroup;
import strata.common.bo.SpeedCallGroupCustomer;
import strata.common.bo.SpeedCallGroupCustomerBOKey;

/**
 * Persister of SpeedCallGroupCustomer: one IN_SC_GRP_CUST row, a customer of its SpeedCallGroup.
 * The row is all key, so an update has nothing to change.
 */
public class DBSpeedCallGroupCustomer extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SC_GRP_SID, PK_CUSTOMER FROM IN_SC_GRP_CUST";
    }

    @Override
    protected String getChildReadQueryTail() {
        // This tail is added to the base query when a SpeedCallGroup reads its children, and its
        // single placeholder is bound by setChildReadParameters.
        return " WHERE SC_GRP_SID = ? ORDER BY PK_CUSTOMER";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a SpeedCallGroup, or the cast throws ClassCastException; its SID
        // binds the tail's only placeholder as an INTEGER.
        setObject(ps, 1, ((SpeedCallGroup) parentBO).getKey().scGrpSID, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SpeedCallGroupCustomer member = new SpeedCallGroupCustomer();
            // Columns are read by position in the order of the base query: 1 is SC_GRP_SID and 2
            // is PK_CUSTOMER.
            member.scGrpSID = DBUtil.getInteger(rset, 1);
            member.propagateParentSID();
            member.getKey().pkCustomer = DBUtil.getInteger(rset, 2);
            ret.add(member);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SpeedCallGroupCustomerBOKey key = ((SpeedCallGroupCustomer) bo).getKey();
        DBStatements.execute("INSERT INTO IN_SC_GRP_CUST (SC_GRP_SID, PK_CUSTOMER) VALUES (?, ?)",
                new Object[] { key.scGrpSID, key.pkCustomer }, "speed call group customer");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        SpeedCallGroupCustomerBOKey k = (SpeedCallGroupCustomerBOKey) key;
        // Only the row matching both key columns is removed; a key with no row deletes nothing,
        // and the returned count is not checked.
        DBStatements.execute("DELETE FROM IN_SC_GRP_CUST WHERE SC_GRP_SID = ? AND PK_CUSTOMER = ?",
                new Object[] { k.scGrpSID, k.pkCustomer }, "speed call group customer");
    }
}
