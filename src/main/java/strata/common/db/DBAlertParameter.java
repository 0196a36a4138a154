/*
 * Keeps a customer's alert settings, one SM_ALERT row per customer, switch and day of week,
 * holding an expected call count and a threshold percent. Rows are read as children of a Customer,
 * sorted by switch and then by day. They are joined to the switch and customer tables for display
 * names. Create, update and delete locate a row by the three key columns, and the count, threshold
 * and day are bound as strings, so str converts each Integer and keeps null as null.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.AlertParameter;
import strata.common.bo.AlertParameterBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of AlertParameter: the expected call count and threshold of a customer's calls on a
 * switch for one day of the week, one SM_ALERT row keyed by customer, switch and day (DOW, 0 for
 * Sunday), read as children of the customer. The customer writes its alert parameters anew with
 * each store (DBCustomer.update), as its property sheet replaces a switch's seven days.
 */
public class DBAlertParameter extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Both joins are LEFT, so an alert whose switch or customer has no match still yields a
        // row, with SWITCH_ID or CUSTOMER null.
        return "SELECT a.PK_CUSTOMER, a.PK_SWITCH, a.DOW, a.EXPECTED_CALL_COUNT, a.THRESHOLD_PERCENT, d.SWITCH_ID, "
                + "c.CUSTOMER FROM SM_ALERT a LEFT JOIN IN_DSS d ON d.IN_SID = a.PK_SWITCH "
                + "LEFT JOIN AD_CUST c ON c.PK_CUSTOMER = a.PK_CUSTOMER WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "a.PK_CUSTOMER = ? ORDER BY a.PK_SWITCH, a.DOW";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The first three columns, customer, switch and day, are passed to the constructor in
            // that order.
            AlertParameter alert = new AlertParameter(DBUtil.getInteger(rset, i++), DBUtil.getInteger(rset, i++),
                    DBUtil.getInteger(rset, i++));
            alert.pkCustomerID = alert.getKey().pkCustomer;
            String count = rset.getString(i++);
            // The count column is text: a null becomes 0, and other values are trimmed before
            // parsing, so " 120 " gives 120; text that is not a whole number makes Integer.valueOf
            // throw NumberFormatException.
            alert.callCount = count == null ? new Integer(0) : Integer.valueOf(count.trim());
            String threshold = rset.getString(i++);
            alert.threshold = threshold == null ? new Integer(0) : Integer.valueOf(threshold.trim());
            String switchId = rset.getString(i++);
            alert.customer = rset.getString(i++);
            // Without a switch ID, the customer name stands in as the switch name.
            alert.switchName = switchId == null ? alert.customer : switchId;
            ret.add(alert);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AlertParameter alert = (AlertParameter) bo;
        AlertParameterBOKey key = alert.getKey();
        DBStatements.execute("INSERT INTO SM_ALERT (EXPECTED_CALL_COUNT, THRESHOLD_PERCENT, PK_CUSTOMER, PK_SWITCH, DOW) "
                + "VALUES (?, ?, ?, ?, ?)", new Object[] { str(alert.callCount), str(alert.threshold), key.pkCustomer,
                key.pkSwitch, str(key.doW) }, "alert parameter");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        AlertParameter alert = (AlertParameter) bo;
        AlertParameterBOKey key = alert.getKey();
        // The array follows the SQL: the two SET values first, then the customer, switch and day
        // of the WHERE.
        DBStatements.execute("UPDATE SM_ALERT SET EXPECTED_CALL_COUNT = ?, THRESHOLD_PERCENT = ? WHERE PK_CUSTOMER = ? "
                + "AND PK_SWITCH = ? AND DOW = ?", new Object[] { str(alert.callCount), str(alert.threshold),
                key.pkCustomer, key.pkSwitch, str(key.doW) }, "alert parameter");
    }

    private static String str(Integer value) {
        return value == null ? null : value.toString();
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        AlertParameterBOKey alertKey = (AlertParameterBOKey) key;
        DBStatements.execute("DELETE FROM SM_ALERT WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? AND DOW = ?",
                new Object[] { alertKey.pkCustomer, alertKey.pkSwitch, str(alertKey.doW) }, "alert parameter");
    }
}
