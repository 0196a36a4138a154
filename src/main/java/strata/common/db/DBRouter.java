/*
 * Maps routers to X_IN_ROUTER rows. The COLUMNS list drives all three statements: the read query
 * prefixes each name with the r alias, the insert lists the names followed by ROUTER_SID, and the
 * update turns each name into a SET assignment. params supplies the values in that same order,
 * with the SID last. Reads add the customer name from AD_CUST through a correlated subquery, and
 * each loaded router is marked persistent and unmodified.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Router;
import strata.common.bo.RouterBOKey;

/**
 * Persister of Router: one X_IN_ROUTER row (NMSServiceImpl lists ROUTER_SID and NAME), with the
 * customer, flow collection address, monitored interface and the Y/N export and aggregation flags
 * the NMS property sheet edits; the customer name is read from AD_CUST.
 */
public class DBRouter extends PersisterImpl {

    /**
     * Order matters here. toBOCollection reads columns 3 onward in this order and params emits
     * values in it, so a column added here must be added at the same place in both, and the
     * INSERT's sixteen placeholders must grow to match.
     */
    private static final String COLUMNS = "NAME, PK_CUSTOMER, ELEMENT_SID, FLOW_COLLECTION_IP, MONITORED_INTERFACE, "
            + "EXPORT_DATA, SOURCE_NODE, DESTINATION_NODE, DETAIL_DEST_NODE, HOST_MATRIX, DETAIL_HOST_MATRIX, "
            + "SOURCE_TCPUDP, DESTINATION_TCPUDP, PROTOCOL, DETAIL_INTERFACE";

    @Override
    protected String getBaseReadQuery() {
        // Adding r. after each comma gives these result columns: ROUTER_SID, then the customer
        // name (null when no AD_CUST row matches), then the fifteen COLUMNS.
        return "SELECT r.ROUTER_SID, (SELECT c.CUSTOMER FROM AD_CUST c WHERE c.PK_CUSTOMER = r.PK_CUSTOMER), r."
                + COLUMNS.replace(", ", ", r.") + " FROM X_IN_ROUTER r";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The r prefix is needed because the base query aliases the table as r.
        return readSingle("r.ROUTER_SID = " + ((RouterBOKey) key).routerSid);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            Router router = new Router(DBUtil.getInteger(rset, i++));
            // The SID is kept both in the key and in a plain field, here and in create.
            router.routerSid = router.getKey().routerSid;
            router.customer = rset.getString(i++);
            router.name = rset.getString(i++);
            router.pkCustomer = DBUtil.getInteger(rset, i++);
            router.elementSid = DBUtil.getInteger(rset, i++);
            router.flowCollectionIp = rset.getString(i++);
            router.monitoredInterface = rset.getString(i++);
            router.exportData = rset.getString(i++);
            router.sourceNode = rset.getString(i++);
            router.destinationNode = rset.getString(i++);
            router.detailDestNode = rset.getString(i++);
            router.hostMatrix = rset.getString(i++);
            router.detailHostMatrix = rset.getString(i++);
            router.sourceTCPUDP = rset.getString(i++);
            router.destinationTCPUDP = rset.getString(i++);
            router.protocol = rset.getString(i++);
            router.detailInterface = rset.getString(i++);
            // The flags are set last, so that once loaded the router counts as stored and
            // unchanged.
            router.setIsPersistent(true);
            router.setIsModified(false);
            ret.add(router);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Router router = (Router) bo;
        router.getKey().routerSid = new Integer(createSID());
        router.routerSid = router.getKey().routerSid;
        DBStatements.execute("INSERT INTO X_IN_ROUTER (" + COLUMNS + ", ROUTER_SID) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(router), "router");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Replacing each comma turns "NAME, PK_CUSTOMER, ..." into "NAME = ?, PK_CUSTOMER = ?,
        // ...". The last column gets its " = ?" from the literal that follows, and ROUTER_SID, the
        // sixteenth value, fills the WHERE.
        DBStatements.execute("UPDATE X_IN_ROUTER SET " + COLUMNS.replace(",", " = ?,") + " = ? WHERE ROUTER_SID = ?",
                params((Router) bo), "router");
    }

    private static Object[] params(Router r) {
        return new Object[] { r.name, r.pkCustomer, r.elementSid, r.flowCollectionIp, r.monitoredInterface,
                r.exportData, r.sourceNode, r.destinationNode, r.detailDestNode, r.hostMatrix, r.detailHostMatrix,
                r.sourceTCPUDP, r.destinationTCPUDP, r.protocol, r.detailInterface, r.getKey().routerSid };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM X_IN_ROUTER WHERE ROUTER_SID = ?", new Object[] { ((RouterBOKey) key).routerSid },
                "router");
    }
}
