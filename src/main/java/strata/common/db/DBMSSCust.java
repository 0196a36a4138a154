/*
 * Stores the customers of MSS groups; each row is a key of group name, switch and customer. An MSS
 * reads its list through the child tail and setter here, bound to its name and switch. Other
 * callers pass a free condition to read(String), which runs it as plain text against the same
 * SELECT. Create and delete bind the three key values in one fixed order.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.MSS;
import strata.common.bo.MSSCust;
import strata.common.bo.MSSCustBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of MSSCust: one IN_MSS_CUST row, a customer of an MSS group (query tails name its
 * columns, such as "pk_customer = 5"). The row is all key, so an update has nothing to change.
 */
public class DBMSSCust extends PersisterImpl {

    /**
     * No WHERE here: the child tail and read(String) each add their own.
     */
    private static final String BASE_QUERY = "SELECT MSS_GRP_NAME, PK_SWITCH, PK_CUSTOMER FROM IN_MSS_CUST";

    @Override
    protected String getBaseReadQuery() {
        return BASE_QUERY;
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE MSS_GRP_NAME = ? AND PK_SWITCH = ? ORDER BY PK_CUSTOMER";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        MSS mss = (MSS) parentBO;
        setObject(ps, 1, mss.getKey().MSSGroupName, Types.VARCHAR);
        // Group name goes first and switch second, matching the child tail's placeholders.
        setObject(ps, 2, mss.getKey().pkSwitch, Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            // For the tail "pk_customer = 5", this runs BASE_QUERY plus " WHERE pk_customer = 5"
            // on a new Statement, which finally closes.
            return toBOCollection(DBUtil.executeQuery(stmt, BASE_QUERY + " WHERE " + queryTail, "MSS customer"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBMSSCust.read");
            throw new PersisterException(e, "MSS customer");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            MSSCust cust = new MSSCust();
            // A fresh key is built for each row and set on the customer; the three columns fill it
            // completely.
            MSSCustBOKey key = new MSSCustBOKey();
            key.MSSGroupName = rset.getString(1);
            key.pkSwitch = DBUtil.getInteger(rset, 2);
            key.pkCustomer = DBUtil.getInteger(rset, 3);
            cust.setBOKey(key);
            ret.add(cust);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_MSS_CUST (MSS_GRP_NAME, PK_SWITCH, PK_CUSTOMER) VALUES (?, ?, ?)",
                keyParams(((MSSCust) bo).getKey()), "MSS customer");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    /**
     * The order name, switch, customer matches both the INSERT column list and the DELETE's WHERE
     * clause.
     */
    private static Object[] keyParams(MSSCustBOKey key) {
        return new Object[] { key.MSSGroupName, key.pkSwitch, key.pkCustomer };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_MSS_CUST WHERE MSS_GRP_NAME = ? AND PK_SWITCH = ? AND PK_CUSTOMER = ?",
                keyParams((MSSCustBOKey) key), "MSS customer");
    }
}
