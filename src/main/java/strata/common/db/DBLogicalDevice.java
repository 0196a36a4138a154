/*
 * Moves logical devices between AD_LOGDEV rows and LogicalDevice objects. A new device gets its
 * primary key from the C3_SID sequence before the insert. Create and update share one parameter
 * array whose last entry is that key. Reads by key bind it as a parameter, and reads by condition
 * append the caller's tail to the same SELECT. Both pass the rows to toBOCollection, which marks
 * each result persistent.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.LogicalDevice;
import strata.common.bo.LogicalDeviceBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of LogicalDevice: one AD_LOGDEV row (a mail server, printer or other device of a
 * customer or switch). Query tails name the table as "a" (EmailAdminServiceImpl reads
 * "a.PK_LOGDEV").
 */
public class DBLogicalDevice extends PersisterImpl {

    /**
     * Ends with WHERE so every read supplies only a condition; the column order here fixes the
     * indexes toBOCollection reads.
     */
    private static final String READ_QUERY = "SELECT a.PK_LOGDEV, a.LOGDEVTYPE, a.LOG_DEV_NAME, a.DESCRIPTION, "
            + "a.PK_CUSTOMER, a.PK_SWITCH FROM AD_LOGDEV a WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        LogicalDevice device = (LogicalDevice) bo;
        // The key is set on the passed-in device before the insert, so the caller sees the new
        // PK_LOGDEV once create returns. The sequence is read over this persister's own
        // connection.
        device.getKey().pkLogicalDevice = new Integer(DBUtil.getNextInSequence("C3_SID", getJDBCConnection()));
        DBStatements.execute("INSERT INTO AD_LOGDEV (LOGDEVTYPE, LOG_DEV_NAME, DESCRIPTION, PK_CUSTOMER, PK_SWITCH, PK_LOGDEV) "
                + "VALUES (?, ?, ?, ?, ?, ?)", params(device), "logical device");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_LOGDEV SET LOGDEVTYPE = ?, LOG_DEV_NAME = ?, DESCRIPTION = ?, PK_CUSTOMER = ?, "
                + "PK_SWITCH = ? WHERE PK_LOGDEV = ?", params((LogicalDevice) bo), "logical device");
    }

    /**
     * The key comes last because it is the final INSERT column and the UPDATE's WHERE value, so
     * one array serves both statements.
     */
    private static Object[] params(LogicalDevice device) {
        return new Object[] { device.logDevType, device.logDevName, device.description, device.pkCustomer,
                device.pkSwitch, device.getKey().pkLogicalDevice };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        Integer pk = ((LogicalDeviceBOKey) key).pkLogicalDevice;
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "a.PK_LOGDEV = ?";
            stmt = DBStatements.prepare(qry, new Object[] { pk });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "logical device"));
            // No row gives NoSuchBOException showing the key value; when several rows match, the
            // first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBLogicalDevice.read: PK_LOGDEV = " + pk);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBLogicalDevice.read");
            throw new PersisterException(e, "logical device");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            // A plain Statement is used because the tail is free text without placeholders. For
            // example, the tail "a.PK_CUSTOMER = 7" reads that customer's devices.
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "logical device"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBLogicalDevice.read");
            throw new PersisterException(e, "logical device");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            LogicalDevice device = new LogicalDevice(DBUtil.getInteger(rset, 1));
            device.logDevType = rset.getString(2);
            device.logDevName = rset.getString(3);
            device.description = rset.getString(4);
            device.pkCustomer = DBUtil.getInteger(rset, 5);
            device.pkSwitch = DBUtil.getInteger(rset, 6);
            // Marked persistent because each object built here comes from a row already in the
            // table.
            device.setIsPersistent(true);
            ret.add(device);
        }
        // The result set is closed before returning, so callers get only the built collection.
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        DBStatements.execute("DELETE FROM AD_LOGDEV WHERE PK_LOGDEV = ?",
                new Object[] { ((LogicalDeviceBOKey) key).pkLogicalDevice }, "logical device");
    }
}
