/*
 * Links customers to switches through IN_CUST_SWITCH rows. Reads join the switch row and its type
 * row to add the switch ID, the switch type and the host category. Child reads of a Customer
 * filter by its key and sort by switch ID. Writes touch only the two key columns.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.CustomerSwitchBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of CustomerSwitch: one IN_CUST_SWITCH row, keyed by its customer and switch; the
 * switch's ID and type are read from its IN_DSS row, its host category from its switch type.
 */
public class DBCustomerSwitch extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The LEFT JOINs keep a link whose IN_DSS or IN_DSSTYPE row is missing, and the columns
        // from the missing row come back as null.
        return "SELECT cs.PK_CUSTOMER, cs.PK_SWITCH, d.SWITCH_ID, d.SWITCHTYPE, t.HOST_CATEGORY_CODE FROM IN_CUST_SWITCH cs "
                + "LEFT JOIN IN_DSS d ON d.IN_SID = cs.PK_SWITCH LEFT JOIN IN_DSSTYPE t ON t.SWITCHTYPE = d.SWITCHTYPE";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The column is qualified with cs because of the joins, and the results are sorted by the
        // joined switch ID.
        return " WHERE cs.PK_CUSTOMER = ? ORDER BY d.SWITCH_ID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The five constructor arguments are customer, switch, switch ID, switch type and host
            // category, in select order.
            ret.add(new CustomerSwitch(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2), rset.getString(3),
                    rset.getString(4), rset.getString(5)));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CustomerSwitchBOKey key = ((CustomerSwitch) bo).getKey();
        // A link is created from the key alone.
        DBStatements.execute("INSERT INTO IN_CUST_SWITCH (PK_CUSTOMER, PK_SWITCH) VALUES (?, ?)",
                new Object[] { key.getPkCustomer(), key.getPkSwitch() }, "customer switch");
    }

    /** The row holds only its key. */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        CustomerSwitchBOKey switchKey = (CustomerSwitchBOKey) key;
        // Both key parts are required, so only the link of this customer to this switch is
        // removed.
        DBStatements.execute("DELETE FROM IN_CUST_SWITCH WHERE PK_CUSTOMER = ? AND PK_SWITCH = ?",
                new Object[] { switchKey.getPkCustomer(), switchKey.getPkSwitch() }, "customer switch");
    }
}
