/*
 * Maps IN_CUST_BFG rows to CustomerBFG objects and back, each row keyed by customer, switch and
 * BRCS feature group SID. read binds those three through keyParams, runs the base query and turns
 * the rows into objects in toBOCollection. create and update share params, which puts the
 * ACCESSIBLE flag ahead of the three key values. delete reuses keyParams, so read and delete bind
 * the key in the same customer, switch, SID order.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerBFG;
import strata.common.bo.CustomerBFGBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of CustomerBFG: one IN_CUST_BFG row, whether a customer may use a BRCS feature group of a
 * switch (query tails name its columns, such as " PK_CUSTOMER = 5 AND PK_SWITCH = 7"). ACCESSIBLE is
 * a reserved word in MariaDB, so it is quoted.
 */
public class DBCustomerBFG extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column order here fixes positions 1 to 4 that toBOCollection reads, and the string
        // ends in WHERE so that read can append its key conditions.
        return "SELECT PK_CUSTOMER, PK_SWITCH, BRCS_FT_GRP_SID, \"ACCESSIBLE\" FROM IN_CUST_BFG WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The three placeholders are bound in keyParams order (customer, switch, SID), so a
            // change to either this tail or keyParams needs the same change in the other.
            String qry = getBaseReadQuery() + "PK_CUSTOMER = ? AND PK_SWITCH = ? AND BRCS_FT_GRP_SID = ?";
            stmt = DBStatements.prepare(qry, keyParams((CustomerBFGBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer BFG"));
            // An empty result is the only case that raises NoSuchBOException, and its message
            // names just the feature group SID. It is thrown inside try, so it skips the
            // SQLException handler but still passes through finally, which closes the statement.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBCustomerBFG.read: " + ((CustomerBFGBOKey) key).bfgSID);
            }
            // If several rows match, the first one in the result is returned.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerBFG.read");
            throw new PersisterException(e, "customer BFG");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(CustomerBFGBOKey key) {
        return new Object[] { key.pkCustomerID, key.pkSwitch, key.bfgSID };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            CustomerBFG bfg = new CustomerBFG(new CustomerBFGBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2),
                    DBUtil.getInteger(rset, 3)));
            // Only an exact "Y" makes the flag true; "N", any other text or SQL NULL leaves it
            // false.
            bfg.accessible = "Y".equals(rset.getString(4));
            ret.add(bfg);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_CUST_BFG (\"ACCESSIBLE\", PK_CUSTOMER, PK_SWITCH, BRCS_FT_GRP_SID) "
                + "VALUES (?, ?, ?, ?)", params((CustomerBFG) bo), "customer BFG");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CUST_BFG SET \"ACCESSIBLE\" = ? WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? "
                + "AND BRCS_FT_GRP_SID = ?", params((CustomerBFG) bo), "customer BFG");
    }

    private Object[] params(CustomerBFG bfg) {
        CustomerBFGBOKey key = (CustomerBFGBOKey) bfg.getBOKey();
        // This order suits both statements: the INSERT lists ACCESSIBLE first, and the UPDATE sets
        // it before its WHERE, so the three key values bind last in each.
        return new Object[] { Boolean.valueOf(bfg.accessible), key.pkCustomerID, key.pkSwitch, key.bfgSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_CUST_BFG WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? AND BRCS_FT_GRP_SID = ?",
                keyParams((CustomerBFGBOKey) key), "customer BFG");
    }
}
