/*
 * Maps CUST_FEAT rows to CustomerFeature objects and back, each keyed by customer, switch and
 * feature code and carrying access and billing flags plus a limit and a count. read binds the key
 * through keyParams and hands the rows to toBOCollection, which walks the eight selected columns
 * with a running index. create and update share params, where the five data values come before the
 * three key values. delete uses the same key binding as read.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerFeatureBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of CustomerFeature: one CUST_FEAT row, a feature of a switch and whether a customer may
 * use it (query tails name its columns, such as " PK_CUSTOMER = 5 AND PK_SWITCH = 7"). ACCESSIBLE is a
 * reserved word in MariaDB, so it is quoted.
 */
public class DBCustomerFeature extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // toBOCollection reads these eight columns by position, starting with switch, feature code
        // and customer, which is not the order the WHERE clauses use.
        return "SELECT PK_SWITCH, FEATURE_CODE, PK_CUSTOMER, \"ACCESSIBLE\", TELCO_ACCESSIBLE, BILLABLE, FEATURE_LIMIT, "
                + "FEATURE_COUNT FROM CUST_FEAT WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The bound order is customer, switch, feature code, set by keyParams, while the
            // result starts with switch, feature code, customer; the two orders are independent.
            String qry = getBaseReadQuery() + "PK_CUSTOMER = ? AND PK_SWITCH = ? AND FEATURE_CODE = ?";
            stmt = DBStatements.prepare(qry, keyParams((CustomerFeatureBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer feature"));
            if (ret.isEmpty()) {
                // An empty result raises NoSuchBOException naming only the feature code; finally
                // closes the statement on this path too.
                throw new NoSuchBOException("DBCustomerFeature.read: " + ((CustomerFeatureBOKey) key).featureCode);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerFeature.read");
            throw new PersisterException(e, "customer feature");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(CustomerFeatureBOKey key) {
        return new Object[] { key.pkCustomerID, key.pkSwitch, key.featureCode };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // i steps once per column in the order of getBaseReadQuery, so adding or moving a
            // selected column shifts every read after it.
            int i = 1;
            Integer pkSwitch = DBUtil.getInteger(rset, i++);
            String featureCode = rset.getString(i++);
            // The key constructor takes switch, feature code, customer, the order of the first
            // three columns; for example, a row starting (7, "X", 5) gives switch 7, code "X" and
            // customer 5.
            CustomerFeature feature = new CustomerFeature(new CustomerFeatureBOKey(pkSwitch, featureCode,
                    DBUtil.getInteger(rset, i++)));
            // Each of the three flags is true only for an exact "Y"; NULL or any other text gives
            // false.
            feature.accessible = "Y".equals(rset.getString(i++));
            feature.telcoAccessible = "Y".equals(rset.getString(i++));
            feature.billable = "Y".equals(rset.getString(i++));
            feature.featureLimit = DBUtil.getInteger(rset, i++);
            feature.featureCount = DBUtil.getInteger(rset, i++);
            ret.add(feature);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO CUST_FEAT (\"ACCESSIBLE\", TELCO_ACCESSIBLE, BILLABLE, FEATURE_LIMIT, FEATURE_COUNT, "
                + "PK_CUSTOMER, PK_SWITCH, FEATURE_CODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", params((CustomerFeature) bo),
                "customer feature");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE CUST_FEAT SET \"ACCESSIBLE\" = ?, TELCO_ACCESSIBLE = ?, BILLABLE = ?, FEATURE_LIMIT = ?, "
                + "FEATURE_COUNT = ? WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? AND FEATURE_CODE = ?",
                params((CustomerFeature) bo), "customer feature");
    }

    private Object[] params(CustomerFeature feature) {
        CustomerFeatureBOKey key = (CustomerFeatureBOKey) feature.getBOKey();
        // Five data values come first to match the INSERT column list and the UPDATE's SET clause,
        // and the three key values come last for the INSERT's remaining columns or the UPDATE's
        // WHERE.
        return new Object[] { Boolean.valueOf(feature.accessible), Boolean.valueOf(feature.telcoAccessible),
                Boolean.valueOf(feature.billable), feature.featureLimit, feature.featureCount, key.pkCustomerID,
                key.pkSwitch, key.featureCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM CUST_FEAT WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? AND FEATURE_CODE = ?",
                keyParams((CustomerFeatureBOKey) key), "customer feature");
    }
}
