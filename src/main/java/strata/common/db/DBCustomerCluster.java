/*
 * Maps IN_CUST_CLUSTER rows to CustomerCluster objects and back, each row keyed by customer,
 * switch and cluster feature group SID. read binds the key through keyParams and builds the
 * objects in toBOCollection. create and update share one parameter array, with ACCESSIBLE first
 * and the key after it. delete binds the key exactly as read does.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerCluster;
import strata.common.bo.CustomerClusterBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of CustomerCluster: one IN_CUST_CLUSTER row, whether a customer may use a cluster feature group of a
 * switch (query tails name its columns, such as " PK_CUSTOMER = 5 AND PK_SWITCH = 7"). ACCESSIBLE is
 * a reserved word in MariaDB, so it is quoted.
 */
public class DBCustomerCluster extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // toBOCollection reads these four columns by position, so reordering them here means
        // reordering its reads as well.
        return "SELECT PK_CUSTOMER, PK_SWITCH, CLUSTER_FT_GRP_SID, \"ACCESSIBLE\" FROM IN_CUST_CLUSTER WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The placeholder order customer, switch, cluster SID must stay the same as the order
            // of the values from keyParams.
            String qry = getBaseReadQuery() + "PK_CUSTOMER = ? AND PK_SWITCH = ? AND CLUSTER_FT_GRP_SID = ?";
            stmt = DBStatements.prepare(qry, keyParams((CustomerClusterBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer cluster"));
            // No matching row raises NoSuchBOException, which names only the cluster SID. Because
            // it is not an SQLException, it is not logged here, but finally still closes the
            // statement.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBCustomerCluster.read: " + ((CustomerClusterBOKey) key).clusterSID);
            }
            // When more than one row matches, the first is returned and the rest are ignored.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerCluster.read");
            throw new PersisterException(e, "customer cluster");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(CustomerClusterBOKey key) {
        return new Object[] { key.pkCustomerID, key.pkSwitch, key.clusterSID };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            CustomerCluster cluster = new CustomerCluster(new CustomerClusterBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2),
                    DBUtil.getInteger(rset, 3)));
            // The flag is true only for the exact text "Y"; a NULL or any other value reads as
            // false.
            cluster.accessible = "Y".equals(rset.getString(4));
            ret.add(cluster);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_CUST_CLUSTER (\"ACCESSIBLE\", PK_CUSTOMER, PK_SWITCH, CLUSTER_FT_GRP_SID) "
                + "VALUES (?, ?, ?, ?)", params((CustomerCluster) bo), "customer cluster");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CUST_CLUSTER SET \"ACCESSIBLE\" = ? WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? "
                + "AND CLUSTER_FT_GRP_SID = ?", params((CustomerCluster) bo), "customer cluster");
    }

    private Object[] params(CustomerCluster cluster) {
        CustomerClusterBOKey key = (CustomerClusterBOKey) cluster.getBOKey();
        // The INSERT column list and the UPDATE's SET-then-WHERE both expect ACCESSIBLE first and
        // then customer, switch and cluster SID, so one array serves both statements.
        return new Object[] { Boolean.valueOf(cluster.accessible), key.pkCustomerID, key.pkSwitch, key.clusterSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_CUST_CLUSTER WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? AND CLUSTER_FT_GRP_SID = ?",
                keyParams((CustomerClusterBOKey) key), "customer cluster");
    }
}
