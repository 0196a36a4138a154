/*
 * Persists device pools across two tables: AD_DEVPOOL holds each pool's key and name, and
 * AD_PHYPOOL links a pool to physical devices with an ORDER_OF_USE position. A pool member is a
 * String array whose element 1 is the physical device key. read fills elements 0 to 2 with the
 * pool key, device key and device name from a join with AD_PHYDEV. create and update number
 * members from 1 in iteration order, and update replaces all links by deleting and reinserting
 * them. delete removes the links before the pool row. All SQL is built as text through DBUtil
 * helpers and run on the connection from getJDBCConnection.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DevicePool;
import strata.common.bo.DevicePoolBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

public class DBDevicePool extends PersisterImpl {

    @Override
    public void create(BO bo) throws PersisterException {

        DevicePool devicePool = (DevicePool) bo;
        DevicePoolBOKey key = devicePool.getKey();

        // The generated key is written into the pool's own key object before the insert, so the
        // caller holds the new key once create returns.
        key.pkDevPool = new Integer(DBUtil.getNextInSequence("C3_SID",
                getJDBCConnection()));
        StringBuffer qry = new StringBuffer();
        qry.append("INSERT INTO AD_DEVPOOL ( PK_DEVPOOL, DEVPOOL_NAME ");
        qry.append(") VALUES (");
        // The pattern is qc for every value except the last and q for the final one.
        qry.append(DBUtil.qc(key.pkDevPool));
        qry.append(DBUtil.q(devicePool.getPoolName()));
        qry.append(")");
        DBUtil.executeCommand(getJDBCConnection(), qry.toString(), "devicePool");

        // The position comes from iteration order; for example, three members are inserted with
        // ORDER_OF_USE 1, 2 and 3.
        int i = 1;
        Iterator iter = devicePool.getPoolMembers().iterator();
        while (iter.hasNext()) {
            String pd[] = (String[]) iter.next();
            qry.setLength(0);
            qry.append(" INSERT INTO AD_PHYPOOL ( PK_DEVPOOL, PK_PHYDEV, ");
            qry.append("ORDER_OF_USE ) VALUES ( ");
            qry.append(DBUtil.qc(key.pkDevPool));
            // Only element 1 of a member array is stored; elements 0 and 2 are ignored when
            // writing.
            qry.append(DBUtil.qc(pd[1]));
            qry.append(DBUtil.q(i++));
            qry.append(")");
            DBUtil.executeCommand(getJDBCConnection(), qry.toString(),
                    "devicePool");
        }
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key value is appended unquoted after pk_devpool to form a condition for readSingle.
        return readSingle("pk_devpool = "
                + ((DevicePoolBOKey) key).pkDevPool);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        ResultSet rset = null;
        Statement stmt1 = null;
        ResultSet rset1 = null;

        BOCollection retCollection = new BOCollection();
        // The queryTail argument follows "where" directly, so callers pass only a condition, such
        // as "pk_devpool = 5".
        String qry = "SELECT pk_devpool, devpool_name FROM ad_devpool where "
                + queryTail;

        try {
            stmt = getJDBCConnection().createStatement();
            rset = DBUtil.executeQuery(stmt, qry, "devicePool");

            while (rset.next()) {

                int i = 1;
                // Columns are read by position with a running index, so the index must follow the
                // SELECT column order.
                DevicePool devicePool = new DevicePool(DBUtil.getInteger(rset,
                        i++));
                devicePool.poolName = rset.getString(i++);

                try {
                    StringBuffer q = new StringBuffer();
                    q.append("SELECT p.PK_DEVPOOL, p.PK_PHYDEV, ");
                    q.append("d.PHY_DEV_NAME FROM AD_PHYPOOL p,AD_PHYDEV d");
                    q.append(" WHERE p.PK_DEVPOOL = "
                            + devicePool.getKey().pkDevPool);
                    q.append(" AND p.PK_PHYDEV = d.PK_PHYDEV");
                    // A single member statement is reused across pools; the previous one is closed
                    // before the next is created, so at most one stays open.
                    if (stmt1 != null) {
                        stmt1.close();
                    }
                    stmt1 = getJDBCConnection().createStatement();
                    rset1 = DBUtil.executeQuery(stmt1, q.toString(),
                            "devicePool");
                    while (rset1.next()) {
                        // Array order is pool key, device key, device name, which keeps the device
                        // key at element 1 as create and update expect.
                        String pd[] = new String[] { rset1.getString(1),
                                rset1.getString(2), rset1.getString(3) };
                        devicePool.add(pd);
                    }

                } catch (Exception e) {
                    // Any failure while loading members is logged and rethrown as a
                    // PersisterException without the original exception attached.
                    Log.error(e, "Exception in DBDevicePool.read");
                    throw new PersisterException("devicePool");
                }

                retCollection.add(devicePool);
            }
        } catch (SQLException e) {
            Log.error(e, "C3CE00338-SQLException in DBDevicePool.read");
            throw new PersisterException(e, "devicePool");
        } finally {
            // Errors while closing are swallowed so they do not replace the returned collection or
            // an exception already thrown.
            try {
                stmt.close();
                stmt1.close();
            } catch (Exception e) {
            }
        }
        return retCollection;
    }

    @Override
    public void update(BO bo) throws PersisterException {

        DevicePool devicePool = (DevicePool) bo;
        DevicePoolBOKey key = devicePool.getKey();

        StringBuffer qry = new StringBuffer();
        qry.append(" UPDATE AD_DEVPOOL SET DEVPOOL_NAME = ");
        qry.append(DBUtil.q(devicePool.getPoolName()));
        qry.append(" WHERE PK_DEVPOOL = ");
        // The key is appended here without DBUtil quoting, while the member delete below passes it
        // through DBUtil.q.
        qry.append(devicePool.getKey().pkDevPool);
        DBUtil.executeCommand(getJDBCConnection(), qry.toString(), "devicePool");

        // All existing links are removed first, so the reinsert below replaces the membership and
        // renumbers ORDER_OF_USE from 1.
        String q = "DELETE FROM AD_PHYPOOL WHERE PK_DEVPOOL = "
                + DBUtil.q(key.pkDevPool);
        DBUtil.executeCommand(getJDBCConnection(), q, "devicePool");

        int i = 1;
        Iterator iter = devicePool.getPoolMembers().iterator();
        while (iter.hasNext()) {
            String pd[] = (String[]) iter.next();
            qry.setLength(0);
            qry.append("INSERT INTO AD_PHYPOOL ( PK_DEVPOOL, PK_PHYDEV, ");
            qry.append("ORDER_OF_USE ) VALUES ( ");
            qry.append(DBUtil.qc(key.pkDevPool));
            qry.append(DBUtil.qc(pd[1]));
            qry.append(DBUtil.q(i++));
            qry.append(")");
            DBUtil.executeCommand(getJDBCConnection(), qry.toString(),
                    "devicePool");
        }
    }

    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        DevicePoolBOKey devicePoolKey = (DevicePoolBOKey) key;

        // Pool members first, then the pool itself
        try {
            // If this link delete fails, the method stops before touching the pool row and throws
            // without the cause attached.
            String qry2 = " DELETE FROM AD_PHYPOOL WHERE PK_DEVPOOL = "
                    + DBUtil.q(devicePoolKey.pkDevPool);
            DBUtil.executeCommand(getJDBCConnection(), qry2, "Device Pool");
        } catch (Exception e) {
            throw new PersisterException("Unable to delete Device Pool");
        }

        try {
            // The pool row is deleted only after its AD_PHYPOOL links are gone.
            String qry = " DELETE FROM AD_DEVPOOL WHERE PK_DEVPOOL = "
                    + DBUtil.q(devicePoolKey.pkDevPool);
            DBUtil.executeCommand(getJDBCConnection(), qry, "Device Pool");
        } catch (Exception e) {
            Log.error(e, "C3CE00339-Exception in DBDevicePool.delete");
            throw new PersisterException("devicePool");
        }
    }
}
