/*
 * Maps physical device rows to PhysicalDevice objects and writes them back. The device's
 * in-service flag is stored as 1 or 0 in IN_SERVICE. The single params method feeds both insert
 * and update, with the key last.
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
import strata.common.bo.PhysicalDevice;
import strata.common.bo.PhysicalDeviceBOKey;

/**
 * Persister of PhysicalDevice: one AD_PHYDEV row (the admin list reads PK_PHYDEV, PHY_DEV_NAME and
 * DESCRIPTION; the type is one of AD_PDEVTYPE.PHYDEVTYPE); IN_SERVICE holds 1 for a device in service.
 */
public class DBPhysicalDevice extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // There is no WHERE clause here, so read(String) adds one.
        return "SELECT PK_PHYDEV, PHY_DEV_NAME, PHYDEVTYPE, IN_SERVICE, DESCRIPTION, MAX_SPEED FROM AD_PHYDEV";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The caller passes only the condition, such as "PHYDEVTYPE = 'X'", with no leading WHERE.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key value is joined into the condition text as it stands.
        return readSingle("PK_PHYDEV = " + ((PhysicalDeviceBOKey) key).pkPhysicalDevice);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read by position in the order of getBaseReadQuery.
            int i = 1;
            PhysicalDevice device = new PhysicalDevice(DBUtil.getInteger(rset, i++));
            device.deviceName = rset.getString(i++);
            device.deviceType = rset.getString(i++);
            // Only a stored value of exactly 1 counts as in service.
            device.inService = rset.getInt(i++) == 1;
            device.description = rset.getString(i++);
            device.maxSpeed = rset.getString(i++);
            // Each device is flagged as persistent and unmodified, so a device just read counts as
            // stored and unchanged.
            device.setIsPersistent(true);
            device.setIsModified(false);
            ret.add(device);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        PhysicalDevice device = (PhysicalDevice) bo;
        // A new key from createSID is always assigned, replacing any key the device already holds.
        device.getKey().pkPhysicalDevice = new Integer(createSID());
        DBStatements.execute("INSERT INTO AD_PHYDEV (PHY_DEV_NAME, PHYDEVTYPE, IN_SERVICE, DESCRIPTION, MAX_SPEED, "
                + "PK_PHYDEV) VALUES (?, ?, ?, ?, ?, ?)", params(device), "physical device");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_PHYDEV SET PHY_DEV_NAME = ?, PHYDEVTYPE = ?, IN_SERVICE = ?, DESCRIPTION = ?, "
                + "MAX_SPEED = ? WHERE PK_PHYDEV = ?", params((PhysicalDevice) bo), "physical device");
    }

    private static Object[] params(PhysicalDevice device) {
        // The flag is written as 1 or 0, the reverse of the read, and the key comes last to fill
        // the insert's PK_PHYDEV column or the update's WHERE clause.
        return new Object[] { device.deviceName, device.deviceType, new Integer(device.inService ? 1 : 0),
                device.description, device.maxSpeed, device.getKey().pkPhysicalDevice };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM AD_PHYDEV WHERE PK_PHYDEV = ?",
                new Object[] { ((PhysicalDeviceBOKey) key).pkPhysicalDevice }, "physical device");
    }
}
