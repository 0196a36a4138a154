/*
 * Maps CUST_FEAT_PKG rows to CustomerFeaturePackage objects and back, each keyed by feature
 * package SID and customer and carrying a limit and a count. Reads join the package table for its
 * name and category, and toBOCollection fills those too, but create and update write only the
 * limit and the count, through the shared params array. read and delete bind the key through
 * keyParams in package, customer order.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerFeaturePackage;
import strata.common.bo.CustomerFeaturePackageBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of CustomerFeaturePackage: one CUST_FEAT_PKG row, read as "a" with the name and category
 * of its voice feature package (IN_FT_PKG) (query tails name its columns, such as
 * " a.PK_CUSTOMER = 5").
 */
public class DBCustomerFeaturePackage extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // With the LEFT JOIN, a CUST_FEAT_PKG row still comes back when no IN_FT_PKG row matches
        // it; its name and category columns are then NULL.
        return "SELECT a.FT_PKG_SID, a.PK_CUSTOMER, a.PACKAGE_LIMIT, a.PACKAGE_COUNT, b.NAME, b.CATEGORY "
                + "FROM CUST_FEAT_PKG a LEFT JOIN IN_FT_PKG b ON b.FT_PKG_SID = a.FT_PKG_SID WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Both conditions are qualified with a because the joined table also has an FT_PKG_SID
            // column.
            String qry = getBaseReadQuery() + "a.FT_PKG_SID = ? AND a.PK_CUSTOMER = ?";
            stmt = DBStatements.prepare(qry, keyParams((CustomerFeaturePackageBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer feature package"));
            if (ret.isEmpty()) {
                // No row gives NoSuchBOException naming only the package SID; finally still closes
                // the statement.
                throw new NoSuchBOException("DBCustomerFeaturePackage.read: " + ((CustomerFeaturePackageBOKey) key).pkgSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerFeaturePackage.read");
            throw new PersisterException(e, "customer feature package");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(CustomerFeaturePackageBOKey key) {
        return new Object[] { key.pkgSID, key.pkCustomerID };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            CustomerFeaturePackage cfp = new CustomerFeaturePackage(new CustomerFeaturePackageBOKey(
                    DBUtil.getInteger(rset, i++), DBUtil.getInteger(rset, i++)));
            cfp.packageLimit = DBUtil.getInteger(rset, i++);
            cfp.packageCount = DBUtil.getInteger(rset, i++);
            // Name and category come from the joined table only; nothing in this persister writes
            // them back.
            cfp.packageName = rset.getString(i++);
            cfp.packageCategory = rset.getString(i++);
            ret.add(cfp);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO CUST_FEAT_PKG (PACKAGE_LIMIT, PACKAGE_COUNT, FT_PKG_SID, PK_CUSTOMER) "
                + "VALUES (?, ?, ?, ?)", params((CustomerFeaturePackage) bo), "customer feature package");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE CUST_FEAT_PKG SET PACKAGE_LIMIT = ?, PACKAGE_COUNT = ? WHERE FT_PKG_SID = ? "
                + "AND PK_CUSTOMER = ?", params((CustomerFeaturePackage) bo), "customer feature package");
    }

    private Object[] params(CustomerFeaturePackage cfp) {
        CustomerFeaturePackageBOKey key = (CustomerFeaturePackageBOKey) cfp.getBOKey();
        // Limit and count come first for the INSERT columns or the UPDATE's SET, and then package
        // and customer for the INSERT key columns or the UPDATE's WHERE.
        return new Object[] { cfp.packageLimit, cfp.packageCount, key.pkgSID, key.pkCustomerID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM CUST_FEAT_PKG WHERE FT_PKG_SID = ? AND PK_CUSTOMER = ?",
                keyParams((CustomerFeaturePackageBOKey) key), "customer feature package");
    }
}
